/*
 * Publishes eighteen monitoring-resource endpoints under
 * /trafficcollectorwebsite/v1/trafficcollectorwebsiteresservice, each mapped one to one onto the
 * same-named TrafficCollectorWebsiteResServiceDelegate method. The four POST handlers take the
 * whole request body as a raw String rather than a bound model, so its JSON is parsed further
 * down. The GET handlers take only query parameters. Results are the website model subclasses,
 * which extend automonitor, sysconfig or trafficcollectorservice models and ignore unknown JSON
 * properties on read. No state is kept besides the injected delegate.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.TrafficCollectorWebsiteResServiceDelegate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonFailureDetails;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonitoringResInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonitoringResInfoList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonitoringStatus;
import com.huawei.cloudsop.trafficcollectorwebsite.model.CustomAutoMonResDetailRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ErrorInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.SessionStatistics;
import com.huawei.cloudsop.trafficcollectorwebsite.model.Solutions;
import com.huawei.cloudsop.trafficcollectorwebsite.model.UTrafficInstance;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorWebsiteResServiceDelegate.
 */
@Service
@Path("/trafficcollectorwebsite/v1/trafficcollectorwebsiteresservice")
@Target(value = {
    "TrafficCollectorWebsiteResService"
}    )
public class TrafficCollectorWebsiteResService {
    // Injected by Spring; all eighteen handlers depend on it.
    @Autowired
    private TrafficCollectorWebsiteResServiceDelegate delegate;

    // The POST body moniReq is passed on unparsed, and the Integer result is returned as the JSON
    // body.
    @POST
    @Path("/autoMonitoring")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer autoMonitoring(HttpContext ctx, String moniReq)
        throws ServiceException
    {
        return delegate.autoMonitoring(ctx, moniReq);
    }

    // resSpecIDList is one query string, not a repeated parameter, so any splitting happens in the
    // delegate.
    @GET
    @Path("/checkForFilter")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Boolean checkForFilter(HttpContext context, @QueryParam("resSpecIDList") String resSpecIDList)
        throws ServiceException
    {
        return delegate.checkForFilter(context, resSpecIDList);
    }

    // The raw body soln goes on as text; the ErrorInfo answer carries an int code and a message.
    @POST
    @Path("/configProperties")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ErrorInfo configProperties(HttpContext ctx, String soln)
        throws ServiceException
    {
        return delegate.configProperties(ctx, soln);
    }

    // Same contract as configProperties, but the body is named solList.
    @POST
    @Path("/configResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ErrorInfo configResource(HttpContext ctx, String solList)
        throws ServiceException
    {
        return delegate.configResource(ctx, solList);
    }

    // Same shape as autoMonitoring, with a raw body in and an Integer out, served at a separate
    // path.
    @POST
    @Path("/custommonitor")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer custommonitor(HttpContext ctx, String moniReq)
        throws ServiceException
    {
        return delegate.custommonitor(ctx, moniReq);
    }

    // Returns a plain String, so the body is whatever text the delegate produces.
    @GET
    @Path("/getOperationDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getOperationDetails(HttpContext ctx, @QueryParam("resSpecID") String resSpecID)
        throws ServiceException
    {
        return delegate.getOperationDetails(ctx, resSpecID);
    }

    // solId and resId are primitive ints bound from the query string.
    @GET
    @Path("/getProperties")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Solutions getProperties(HttpContext ctx, @QueryParam("solId") int solId, @QueryParam("resId") int resId)
        throws ServiceException
    {
        return delegate.getProperties(ctx, solId, resId);
    }

    // page and length are primitive ints; operationType is a String here but an int in
    // getResources.
    @GET
    @Path("/getResourceDetailsFailure")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonFailureDetails> getResourceDetailsFailure(HttpContext context, @QueryParam("resSpecID") String resSpecID, @QueryParam("operationType") String operationType, @QueryParam("filter") String filter, @QueryParam("page") int page, @QueryParam("length") int length)
        throws ServiceException
    {
        return delegate.getResourceDetailsFailure(context, resSpecID, operationType, filter, page, length);
    }

    // Takes the same arguments as getResourceDetailsFailure but returns AutoMonitoringResInfo rows
    // instead of failure details.
    @GET
    @Path("/getResourceDetailsSuccess")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(HttpContext context, @QueryParam("resSpecID") String resSpecID, @QueryParam("operationType") String operationType, @QueryParam("filter") String filter, @QueryParam("page") int page, @QueryParam("length") int length)
        throws ServiceException
    {
        return delegate.getResourceDetailsSuccess(context, resSpecID, operationType, filter, page, length);
    }

    // Pages by the itrPos string and displayLength instead of page and length, and answers with a
    // single CustomAutoMonResDetailRsp.
    @GET
    @Path("/getResources")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public CustomAutoMonResDetailRsp getResources(HttpContext context, @QueryParam("resSpecID") String resSpecID, @QueryParam("operationType") int operationType, @QueryParam("filter") String filter, @QueryParam("itrPos") String itrPos, @QueryParam("displayLength") int displayLength)
        throws ServiceException
    {
        return delegate.getResources(context, resSpecID, operationType, filter, itrPos, displayLength);
    }

    // Takes no parameters besides the context and returns a list of Solutions.
    @GET
    @Path("/getResspecs")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<Solutions> getResspecs(HttpContext ctx)
        throws ServiceException
    {
        return delegate.getResspecs(ctx);
    }

    // resSpecList arrives as one string; getuTrafficSessionStats below takes the same argument and
    // returns UTrafficInstance rows instead.
    @GET
    @Path("/getSessionStats")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SessionStatistics> getSessionStats(HttpContext context, @QueryParam("resSpecList") String resSpecList)
        throws ServiceException
    {
        return delegate.getSessionStats(context, resSpecList);
    }

    // Reads resSpecIDList the same way as checkForFilter but returns a list of
    // AutoMonitoringStatus.
    @GET
    @Path("/getStatusInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringStatus> getStatusInfo(HttpContext ctx, @QueryParam("resSpecIDList") String resSpecIDList)
        throws ServiceException
    {
        return delegate.getStatusInfo(ctx, resSpecIDList);
    }

    // The total, non-monitored and monitored queries share resSpecID, filter, page and length, and
    // wrap their rows in AutoMonitoringResInfoList.
    @GET
    @Path("/getTotalResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoMonitoringResInfoList getTotalResourceDetails(HttpContext ctx, @QueryParam("resSpecID") String resSpecID, @QueryParam("filter") String filter, @QueryParam("page") int page, @QueryParam("length") int length)
        throws ServiceException
    {
        return delegate.getTotalResourceDetails(ctx, resSpecID, filter, page, length);
    }

    // Same arguments as getTotalResourceDetails, but returns a bare list of rows instead of the
    // list wrapper.
    @GET
    @Path("/getMisaraResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringResInfo> getMisaraResourceDetails(HttpContext ctx, @QueryParam("resSpecID") String resSpecID, @QueryParam("filter") String filter, @QueryParam("page") int page, @QueryParam("length") int length)
        throws ServiceException
    {
        return delegate.getMisaraResourceDetails(ctx, resSpecID, filter, page, length);
    }

    @GET
    @Path("/getnonMonitoredResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoMonitoringResInfoList getnonMonitoredResourceDetails(HttpContext ctx, @QueryParam("resSpecID") String resSpecID, @QueryParam("filter") String filter, @QueryParam("page") int page, @QueryParam("length") int length)
        throws ServiceException
    {
        return delegate.getnonMonitoredResourceDetails(ctx, resSpecID, filter, page, length);
    }

    @GET
    @Path("/getuTrafficSessionStats")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<UTrafficInstance> getuTrafficSessionStats(HttpContext ctx, @QueryParam("resSpecList") String resSpecList)
        throws ServiceException
    {
        return delegate.getuTrafficSessionStats(ctx, resSpecList);
    }

    // Counterpart of getnonMonitoredResourceDetails, with identical parameters and result type.
    @GET
    @Path("/getMonitoredResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoMonitoringResInfoList getMonitoredResourceDetails(HttpContext ctx, @QueryParam("resSpecID") String resSpecID, @QueryParam("filter") String filter, @QueryParam("page") int page, @QueryParam("length") int length)
        throws ServiceException
    {
        return delegate.getMonitoredResourceDetails(ctx, resSpecID, filter, page, length);
    }
}
