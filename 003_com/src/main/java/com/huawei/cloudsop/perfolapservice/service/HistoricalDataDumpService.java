/*
 * Exposes the historical data query as one JSON POST on the class path. Each call is handed, with
 * its request context, to an injected delegate. The method returns whatever the delegate builds
 * and does not catch its ServiceException.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.HistoricalDataDumpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasInput;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasOutput;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Historical data of the NBI in its input/output form.
 */
@Service
@Path("/perfolapservice/v1/historicaldata")
@Target(value = {
    "HistoricalDataDumpService"
}    )
public class HistoricalDataDumpService {
    @Autowired
    private HistoricalDataDumpServiceDelegate delegate;

    // With no path of its own, this POST answers at the class path itself.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public QueryHistoryPmDatasOutput getHistoricalData(HttpContext context, QueryHistoryPmDatasInput queryHistoryPmDatas)
        throws ServiceException
    {
        // Nothing is checked here, so a null or empty body reaches the delegate as bound.
        return delegate.getHistoricalData(context, queryHistoryPmDatas);
    }
}
