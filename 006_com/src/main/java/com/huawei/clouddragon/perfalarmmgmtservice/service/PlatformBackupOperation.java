/*
 * Receives backup notifications under /perfalarmmgmtservice/v1/backup. A begin notice returns a
 * BackupBeginNotifyResponse, and a complete notice returns nothing. Each request object is bound
 * from the JSON body and handed to the injected delegate. This class keeps nothing between the two
 * calls.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.PlatformBackupOperationDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyRequest;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupBeginNotifyResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.BackupCompleteNotifyRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of PlatformBackupOperation: each operation only forwards to PlatformBackupOperationDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/backup")
@Target(value = {
    "PlatformBackupOperation"
}    )
public class PlatformBackupOperation {
    // Injected by Spring; both notification endpoints use it.
    @Autowired
    private PlatformBackupOperationDelegate delegate;

    // backupBeginNotifyRequest has no @QueryParam, so it comes from the JSON body. The delegate's
    // response is returned as JSON.
    @POST
    @Path("/backupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse backupBeginNotify(HttpContext context, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.backupBeginNotify(context, backupBeginNotifyRequest);
    }

    // The void return means the caller gets no body. A failure can only show up as a
    // ServiceException from the delegate.
    @POST
    @Path("/backupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void backupCompleteNotify(HttpContext context, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.backupCompleteNotify(context, backupCompleteNotifyRequest);
    }
}
