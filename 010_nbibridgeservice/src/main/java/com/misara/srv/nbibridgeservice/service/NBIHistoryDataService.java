/*
 * Accepts history-data queries as a JSON body at POST /v1/performance/historydata/data. It binds
 * the body to NBIHistoryDQRequest and returns the delegate's NBIHistoryDQResponse serialized as
 * JSON.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.NBIHistoryDataServiceDelegate;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQRequest;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQResponse;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/v1/performance/historydata/data")
@Target(value = {
    "NBIHistoryDataService"
}    )
public class NBIHistoryDataService {
    @Autowired
    private NBIHistoryDataServiceDelegate delegate;

    // @NotNull rejects a missing body, and @Valid cascades into whatever constraints
    // NBIHistoryDQRequest declares on its own fields. The request object reaches the delegate
    // untouched, and the delegate's response is returned as is.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public NBIHistoryDQResponse getHistoryData(HttpContext context, @Valid
@NotNull NBIHistoryDQRequest request)
        throws ServiceException
    {
        return delegate.getHistoryData(context, request);
    }
}
