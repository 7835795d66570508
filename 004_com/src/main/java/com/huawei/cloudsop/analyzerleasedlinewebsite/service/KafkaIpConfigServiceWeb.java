/*
 * Exposes a POST that takes a list of KafkaConfig entries and a paged GET that returns
 * KafkaIpConfigRsp, both under /analyzerleasedlinewebsite/v1/kafkaipconfigserviceweb. Each
 * forwards directly to the injected delegate with no checks of its own.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.KafkaIpConfigServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.KafkaConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.KafkaIpConfigRsp;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to KafkaIpConfigServiceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/kafkaipconfigserviceweb")
@Target(value = {
    "KafkaIpConfigServiceWeb"
}    )
public class KafkaIpConfigServiceWeb {
    // Injected by Spring. The handlers fail on a null delegate if the class is created with new.
    @Autowired
    private KafkaIpConfigServiceWebDelegate delegate;

    // The JSON body must be an array of objects with kafkaIp and owner, bound to
    // List<KafkaConfig>. Because the method returns void, success sends no payload and failure
    // surfaces only as a ServiceException.
    @POST
    @Path("/configKafkaIp")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void configKafkaIp(HttpContext context, List<KafkaConfig> kafkaConfigs)
        throws ServiceException
    {
        delegate.configKafkaIp(context, kafkaConfigs);
    }

    // pageNum and pageSize are primitive ints, so they can never be null, and no range check
    // happens here. For example, pageNum=1&pageSize=20 reaches getKafkaConfig as 1 and 20.
    @GET
    @Path("/getKafkaConfig")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public KafkaIpConfigRsp getKafkaConfig(HttpContext context, @QueryParam("pageNum") int pageNum, @QueryParam("pageSize") int pageSize)
        throws ServiceException
    {
        return delegate.getKafkaConfig(context, pageNum, pageSize);
    }
}
