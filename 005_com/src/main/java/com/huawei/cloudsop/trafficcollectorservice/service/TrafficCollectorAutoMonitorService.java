/*
 * Maps twenty REST endpoints, sixteen GET and four POST, for auto-monitoring queries and
 * configuration onto one injected delegate. Every handler passes its query parameters unchanged
 * and returns the delegate's result as JSON, so the class holds no state and imposes no call
 * order. Depending on the endpoint, resource-specification IDs arrive as an int, a single String
 * or an unsplit list string.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorAutoMonitorServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonFailureDetails;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonitoringResInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonitoringResInfoList;
import com.huawei.cloudsop.trafficcollectorservice.model.AutoMonitoringStatus;
import com.huawei.cloudsop.trafficcollectorservice.model.CustomAutoMonResDetailRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.ErrorInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.OperationMap;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryResConditionParam;
import com.huawei.cloudsop.trafficcollectorservice.model.SessionStatistics;
import com.huawei.cloudsop.trafficcollectorservice.model.UTrafficInstance;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to TrafficCollectorAutoMonitorServiceDelegate.
 */
@Service
@Path("/misara/sysconfig/automonitor")
@Target(value = {
    "TrafficCollectorAutoMonitorService"
}    )
public class TrafficCollectorAutoMonitorService {
    // Spring fills this field by injection. Every handler below dereferences it directly, so a
    // manually constructed instance fails with NullPointerException on the first call.
    @Autowired
    private TrafficCollectorAutoMonitorServiceDelegate delegate;

    // resSpecIDList arrives as one unsplit string, and any splitting into IDs happens in the
    // delegate. The boxed Boolean is returned as the delegate gives it.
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

    // Takes its input, soln, from the query string rather than a body, although the method is
    // POST. The delegate's ErrorInfo is the whole reply.
    @POST
    @Path("/configPoperties")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ErrorInfo configProperties(HttpContext context, @QueryParam("soln") String soln)
        throws ServiceException
    {
        return delegate.configProperties(context, soln);
    }

    // Same shape as configProperties: one query-string value, solList, forwarded unparsed, with an
    // ErrorInfo returned.
    @POST
    @Path("/configResource")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ErrorInfo configResource(HttpContext context, @QueryParam("solList") String solList)
        throws ServiceException
    {
        return delegate.configResource(context, solList);
    }

    // resSpecID is read from the query string as a String and forwarded, and the delegate builds
    // the OperationMap that is returned.
    @GET
    @Path("/getOperationInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public OperationMap getOperationDetails(HttpContext context, @QueryParam("resSpecID") String resSpecID)
        throws ServiceException
    {
        return delegate.getOperationDetails(context, resSpecID);
    }

    // The simple name Solutions refers to the imported sysconfig emsconfig class, so the return
    // type is written with its full package. Shortening it would switch the response type. Both
    // solId and resId come from the query string.
    @GET
    @Path("/getProp")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public com.huawei.cloudsop.trafficcollectorservice.model.Solutions propertyDetails(HttpContext context, @QueryParam("solId") String solId, @QueryParam("resId") String resId)
        throws ServiceException
    {
        return delegate.propertyDetails(context, solId, resId);
    }

    // Takes nothing besides the context and returns the delegate's list of model Solutions, also
    // fully qualified because of the imported Solutions.
    @GET
    @Path("/getRes")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<com.huawei.cloudsop.trafficcollectorservice.model.Solutions> resourceDetails(HttpContext context)
        throws ServiceException
    {
        return delegate.resourceDetails(context);
    }

    // The whole QueryResConditionParam is bound from a single query parameter named
    // queryResConditionParam. The framework's parameter conversion decides how that string becomes
    // the object.
    @GET
    @Path("/getResourceDetailsFailure")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonFailureDetails> getResourceDetailsFailure(HttpContext context, @QueryParam("queryResConditionParam") QueryResConditionParam queryResConditionParams)
        throws ServiceException
    {
        return delegate.getResourceDetailsFailure(context, queryResConditionParams);
    }

    // Shares the query parameter and its binding with getResourceDetailsFailure but is mapped to
    // getResourceDetailsSuccess, and it answers with AutoMonitoringResInfo entries instead of
    // failure details.
    @GET
    @Path("/getResourceDetailsSuccess")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringResInfo> getResourceDetails(HttpContext context, @QueryParam("queryResConditionParam") QueryResConditionParam queryResConditionParams)
        throws ServiceException
    {
        return delegate.getResourceDetails(context, queryResConditionParams);
    }

    // The query name is resSpecID while the Java parameter is resspecid. Binding follows the
    // annotation value, so renaming the parameter is harmless, but changing the annotation breaks
    // callers.
    @GET
    @Path("/getSessionID")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer getSessionIDOfResource(HttpContext context, @QueryParam("resSpecID") String resspecid)
        throws ServiceException
    {
        return delegate.getSessionIDOfResource(context, resspecid);
    }

    // Takes the same unsplit resSpecIDList string as checkForFilter and returns the delegate's
    // SessionStatistics list.
    @GET
    @Path("/getSessionStatistics")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<SessionStatistics> getSessionStatistics(HttpContext context, @QueryParam("resSpecIDList") String resSpecIDList)
        throws ServiceException
    {
        return delegate.getSessionStatistics(context, resSpecIDList);
    }

    // Uses the same input form as getSessionStatistics and replies with the delegate's list of
    // AutoMonitoringStatus.
    @GET
    @Path("/getStatusInfo")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringStatus> getStatusInfo(HttpContext context, @QueryParam("resSpecIDList") String resSpecIDList)
        throws ServiceException
    {
        return delegate.getStatusInfo(context, resSpecIDList);
    }

    // resSpecID is bound as a primitive int, while pageNo and displayLength stay strings for the
    // delegate to interpret. For example, ?resSpecID=7&pageNo=2&displayLength=50 passes 7, "2" and
    // "50".
    @GET
    @Path("/getTotalResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoMonitoringResInfoList getTotalResourceDetails(HttpContext context, @QueryParam("resSpecID") int resSpecID, @QueryParam("pageNo") String pageNo, @QueryParam("displayLength") String displayLength, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getTotalResourceDetails(context, resSpecID, pageNo, displayLength, filter);
    }

    // Takes resSpecID as an int, like getTotalResourceDetails, but has no paging or filter and
    // returns a plain list instead of an AutoMonitoringResInfoList.
    @GET
    @Path("/getMisaraResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringResInfo> getMisaraResourceDetails(HttpContext context, @QueryParam("resSpecID") int resSpecID)
        throws ServiceException
    {
        return delegate.getMisaraResourceDetails(context, resSpecID);
    }

    // Unlike getMisaraResourceDetails, resSpecID stays a String here. It is forwarded with pageNo,
    // displayLength and filter in that order.
    @GET
    @Path("/getMisaraResourceDetailsBatch")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(HttpContext context, @QueryParam("resSpecID") String resSpecID, @QueryParam("pageNo") String pageNo, @QueryParam("displayLength") String displayLength, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getMisaraResourceDetailsBatch(context, resSpecID, pageNo, displayLength, filter);
    }

    // Reads the same resSpecIDList string form as getSessionStatistics but returns
    // UTrafficInstance entries from the delegate.
    @GET
    @Path("/getMisaraSessionStatistics")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<UTrafficInstance> getMisaraSessionStatistics(HttpContext context, @QueryParam("resSpecIDList") String resSpecIDList)
        throws ServiceException
    {
        return delegate.getMisaraSessionStatistics(context, resSpecIDList);
    }

    // Has the same four query parameters and types as getTotalResourceDetails and
    // getMonitoredResourceDetails; only the delegate method differs.
    @GET
    @Path("/getnonMonitoredResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoMonitoringResInfoList getnonMonitoredResourceDetails(HttpContext context, @QueryParam("resSpecID") int resSpecID, @QueryParam("pageNo") String pageNo, @QueryParam("displayLength") String displayLength, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getnonMonitoredResourceDetails(context, resSpecID, pageNo, displayLength, filter);
    }

    // strRequest is read from the query parameter named request, not from a body, and forwarded
    // unparsed. The boxed Integer reply comes from the delegate.
    @POST
    @Path("/initstartstop")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer autoMonitoring(HttpContext context, @QueryParam("request") String strRequest)
        throws ServiceException
    {
        return delegate.autoMonitoring(context, strRequest);
    }

    // Binds request exactly as autoMonitoring does and forwards it to a different delegate method.
    @POST
    @Path("/customAutoMonitor")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Integer processCustomAutoMonReq(HttpContext context, @QueryParam("request") String strRequest)
        throws ServiceException
    {
        return delegate.processCustomAutoMonReq(context, strRequest);
    }

    // Uses the queryResConditionParam binding of the success and failure queries but returns one
    // CustomAutoMonResDetailRsp rather than a list.
    @GET
    @Path("/getResources")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public CustomAutoMonResDetailRsp getResources(HttpContext context, @QueryParam("queryResConditionParam") QueryResConditionParam queryResConditionParams)
        throws ServiceException
    {
        return delegate.getResources(context, queryResConditionParams);
    }

    // The last of the three paged, int-keyed queries, forwarding resSpecID, pageNo, displayLength
    // and filter in that order.
    @GET
    @Path("/getMonitoredResourceDetails")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AutoMonitoringResInfoList getMonitoredResourceDetails(HttpContext context, @QueryParam("resSpecID") int resSpecID, @QueryParam("pageNo") String pageNo, @QueryParam("displayLength") String displayLength, @QueryParam("filter") String filter)
        throws ServiceException
    {
        return delegate.getMonitoredResourceDetails(context, resSpecID, pageNo, displayLength, filter);
    }
}
