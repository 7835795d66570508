/*
 * Accepts a POST that carries only a period in its path and passes that period, as bound, to an
 * injected delegate.
 */
package com.huawei.cloudsop.perfolapservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.NBITextExportTaskHandlerDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Called by the cron service at each period of the NBI text export; period 0 reloads the configuration.
 */
@Service
@Path("/perfolapservice/v1/nbi/text/export-tasks")
@Target(value = {
    "NBITextExportTaskHandler"
}    )
public class NBITextExportTaskHandler {
    @Autowired
    private NBITextExportTaskHandlerDelegate delegate;

    // Binds the last path segment to an int. The method returns nothing and declares no media
    // types, so the caller gets no result body from it.
    @POST
    @Path("/{period}")
    public void handle(HttpContext context, @PathParam("period") int period)
        throws ServiceException
    {
        delegate.handle(context, period);
    }
}
