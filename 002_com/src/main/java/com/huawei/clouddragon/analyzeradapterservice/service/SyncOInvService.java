/*
 * Starts and reads inventory synchronisation under /analyzeradapterservice/v1/synctask. POST calls
 * below /action start a full sync, an incremental sync or a WebSocket connection, and GET calls
 * below /syncall read detail and status. Each handler passes only its context to the injected
 * delegate, which is the class's only state.
 */
package com.huawei.clouddragon.analyzeradapterservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.SyncDetail;
import com.huawei.clouddragon.analyzeradapterservice.model.SyncStatus;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to SyncOInvServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzeradapterservice/v1/synctask")
@Target(value = {
    "SyncOInvService"
}    )
public class SyncOInvService {
    @Autowired
    private SyncOInvServiceDelegate delegate;

    // This is the only trigger that returns a value: the String from the delegate is passed back
    // unchanged, while the other two triggers return nothing.
    @POST
    @Path("/action/syncall")
    @Produces({
        "application/json"
    })
    public String syncAllOInv(HttpContext context)
        throws ServiceException
    {
        return delegate.syncAllOInv(context);
    }

    @POST
    @Path("/action/syncincr")
    @Produces({
        "application/json"
    })
    public void syncIncrOInv(HttpContext context)
        throws ServiceException
    {
        delegate.syncIncrOInv(context);
    }

    @POST
    @Path("/action/websocket")
    @Produces({
        "application/json"
    })
    public void openWSConnection(HttpContext context)
        throws ServiceException
    {
        delegate.openWSConnection(context);
    }

    // Both reads under /syncall return the delegate's list or status object as built, with no copy
    // made here.
    @GET
    @Path("/syncall/detail")
    @Produces({
        "application/json"
    })
    public List<SyncDetail> getSyncAllDetail(HttpContext context)
        throws ServiceException
    {
        return delegate.getSyncAllDetail(context);
    }

    @GET
    @Path("/syncall/status")
    @Produces({
        "application/json"
    })
    public SyncStatus getSyncAllStatus(HttpContext context)
        throws ServiceException
    {
        return delegate.getSyncAllStatus(context);
    }
}
