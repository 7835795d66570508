/*
 * Offers write and read of the Kafka address configuration as JSON lists of KafkaConfig under
 * /analyzeradapterservice/v1/kafkaip. Both handlers hand their arguments to the injected delegate,
 * the class's only state, and let any ServiceException pass through.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.KafkaIpConfigServiceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.KafkaConfig;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to KafkaIpConfigServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/kafkaip")
@Target(value = {
    "KafkaIpConfigService"
}    )
public class KafkaIpConfigService {
    @Autowired
    private KafkaIpConfigServiceDelegate delegate;

    // Shares the /config path with getKafkaConfig, and only the HTTP method tells the two apart.
    // The whole list, including an empty or null one, goes to the delegate unchecked.
    @POST
    @Path("/config")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void configKafkaIp(HttpContext context, List<KafkaConfig> kafkaConfigList)
        throws ServiceException
    {
        delegate.configKafkaIp(context, kafkaConfigList);
    }

    // Returns whatever list the delegate builds, with no copying or filtering here.
    @GET
    @Path("/config")
    @Produces({
        "application/json"
    })
    public List<KafkaConfig> getKafkaConfig(HttpContext context)
        throws ServiceException
    {
        return delegate.getKafkaConfig(context);
    }
}
