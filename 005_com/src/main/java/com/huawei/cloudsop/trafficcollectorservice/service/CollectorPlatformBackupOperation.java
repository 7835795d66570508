/*
 * Exposes begin and complete notification routes under one base path for ten backup targets:
 * bulkcollector, pmdata, pmnbi, provision, qxcollector, rtpcollector, snmpcollector, tca,
 * telemetry and transit. Each target has a pair of POST handlers taking a JSON body; the begin
 * handler returns the delegate's BackupBeginNotifyResponse, while the complete handler returns
 * nothing. The class keeps no state besides the injected delegate, and no handler catches, checks
 * or changes anything, so the parsed request and any ServiceException pass through unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.CollectorPlatformBackupOperationDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupCompleteNotifyRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to CollectorPlatformBackupOperationDelegate.
 */
@Service
@Path("/trafficcollectorservice/v1/collectorplatformbackupoperation")
@Target(value = {
    "CollectorPlatformBackupOperation"
}    )
public class CollectorPlatformBackupOperation {
    // Spring injects this into the @Service bean; every handler dereferences it, so an instance
    // made with new instead of taken from the Spring context fails with a NullPointerException on
    // the first call.
    @Autowired
    private CollectorPlatformBackupOperationDelegate delegate;

    // POST bulkcollectorBackupBeginNotify: passes the HTTP context and parsed
    // BackupBeginNotifyRequest to the delegate and returns its response as the JSON result.
    @POST
    @Path("/bulkcollectorBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse bulkcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.bulkcollectorBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST bulkcollectorBackupCompleteNotify: hands the completion request to the delegate and
    // returns no value; a ServiceException from the delegate propagates.
    @POST
    @Path("/bulkcollectorBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void bulkcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.bulkcollectorBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST pmdataBackupBeginNotify: same shape as the bulkcollector begin route, returning the
    // delegate's BackupBeginNotifyResponse without inspecting it.
    @POST
    @Path("/pmdataBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse pmdataBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.pmdataBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST pmdataBackupCompleteNotify: passes the BackupCompleteNotifyRequest through and returns
    // nothing to the caller.
    @POST
    @Path("/pmdataBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void pmdataBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.pmdataBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST pmnbiBackupBeginNotify: forwards context and request, and the delegate's response
    // object, null included, is what the route returns.
    @POST
    @Path("/pmnbiBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse pmnbiBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.pmnbiBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST pmnbiBackupCompleteNotify: void counterpart of the pmnbi begin route; errors surface
    // only as the delegate's ServiceException.
    @POST
    @Path("/pmnbiBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void pmnbiBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.pmnbiBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST provisionBackupBeginNotify: begin notice for provision, answered with whatever
    // BackupBeginNotifyResponse the delegate builds.
    @POST
    @Path("/provisionBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse provisionBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.provisionBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST provisionBackupCompleteNotify: completion notice for provision, passed to the delegate
    // with no return value.
    @POST
    @Path("/provisionBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void provisionBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.provisionBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST qxcollectorBackupBeginNotify: request and context go straight to the matching delegate
    // method, whose result is returned.
    @POST
    @Path("/qxcollectorBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse qxcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.qxcollectorBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST qxcollectorBackupCompleteNotify: completion request handed on; nothing is returned or
    // checked here.
    @POST
    @Path("/qxcollectorBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void qxcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.qxcollectorBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST rtpcollectorBackupBeginNotify: returns the delegate's BackupBeginNotifyResponse for the
    // rtpcollector begin notice.
    @POST
    @Path("/rtpcollectorBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse rtpcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.rtpcollectorBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST rtpcollectorBackupCompleteNotify: void route whose only effect is the delegate call.
    @POST
    @Path("/rtpcollectorBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void rtpcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.rtpcollectorBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST snmpcollectorBackupBeginNotify: forwards the begin request and returns the delegate's
    // response as given.
    @POST
    @Path("/snmpcollectorBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse snmpcollectorBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.snmpcollectorBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST snmpcollectorBackupCompleteNotify: hands the completion request to the delegate and
    // returns nothing.
    @POST
    @Path("/snmpcollectorBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void snmpcollectorBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.snmpcollectorBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST tcaBackupBeginNotify: begin notice for tca, answered with the delegate's
    // BackupBeginNotifyResponse.
    @POST
    @Path("/tcaBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse tcaBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.tcaBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST tcaBackupCompleteNotify: completion notice for tca, passed on with no result.
    @POST
    @Path("/tcaBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void tcaBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.tcaBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST telemetryBackupBeginNotify: forwards context and request; the delegate's response is
    // returned without change.
    @POST
    @Path("/telemetryBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse telemetryBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.telemetryBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST telemetryBackupCompleteNotify: void route; a ServiceException from the delegate reaches
    // the caller unchanged.
    @POST
    @Path("/telemetryBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void telemetryBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.telemetryBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }

    // POST transitBackupBeginNotify: last begin route, same pattern of returning the delegate's
    // BackupBeginNotifyResponse.
    @POST
    @Path("/transitBackupBeginNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BackupBeginNotifyResponse transitBackupBeginNotify(HttpContext httpRequestConext, BackupBeginNotifyRequest backupBeginNotifyRequest)
        throws ServiceException
    {
        return delegate.transitBackupBeginNotify(httpRequestConext, backupBeginNotifyRequest);
    }

    // POST transitBackupCompleteNotify: last completion route, passing the request to the delegate
    // with no return value.
    @POST
    @Path("/transitBackupCompleteNotify")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void transitBackupCompleteNotify(HttpContext httpRequestConext, BackupCompleteNotifyRequest backupCompleteNotifyRequest)
        throws ServiceException
    {
        delegate.transitBackupCompleteNotify(httpRequestConext, backupCompleteNotifyRequest);
    }
}
