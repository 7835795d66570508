package com.misara.app.automonitor.res;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.model.AutoMonitoringResInfoList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.SessionStatistics;
import com.huawei.cloudsop.trafficcollectorwebsite.model.UTrafficInstance;
import com.puer.framework.base.service.IResource;
import com.misara.app.automonitor.inf.AutoMonitorService;
import com.misara.app.automonitor.model.AutoMonFailureDetails;
import com.misara.app.automonitor.model.AutoMonitorOprMsg;
import com.misara.app.automonitor.model.AutoMonitoringResInfo;
import com.misara.app.automonitor.model.AutoMonitoringStatus;
import com.misara.app.automonitor.model.ErrorInfo;
import com.misara.app.automonitor.model.Solutions;

import java.util.List;
import java.util.Map;

/**
 * Resource class 
 * This class contains API's for the following auto-monitor operations: getting
 * the supported solutions and their properties, configuring properties and resources,
 * triggering auto monitoring, session statistics, operation details, status of the NE's,
 * monitoredresourcedetails,unmonitoredresourcedetails,
 * totalresourcedetails ,success and failure information.
 */
@Path("/misara/app/automonitor")
@Target("misara_app_automonitor")
public class AutoMonitorROA extends IResource<AutoMonitorService> {

    private static final String MISARA_APP_AUTOMONITOR = "/misara/app/automonitor";

    @Override
    public String getResUri() {
        // Returns the constant instead of reading the annotation, so changing one without the
        // other makes the two paths disagree.
        return MISARA_APP_AUTOMONITOR;
    }

    /**
     * API to get the list of solutions supported 
     * @return : List of solutions
     * @throws ServiceException
     */ 
    @GET
    @Path("getResspecs")
    @Produces("application/json")
    public List<Solutions> getResspecs() throws ServiceException {
        // Every endpoint here only delegates to the service, so validation and error mapping live
        // there, not in this resource.
        return service.getResspecs();
    }

    /**
     * API to get the properties of the given solutions
     * @param SOLUTIONID : Id of the solution
     * @param RESOURCEID : Id of the resource
     * @return: List of the properties
     */
    @GET
    @Path("getPoperties")
    @Produces("application/json")

    public Solutions getProperties(@QueryParam(value = "solId") int SOLUTIONID,
        @QueryParam(value = "resId") int RESOURCEID) {
        // Both ids are primitive ints, so a request that omits solId or resId cannot pass null
        // here; the framework must convert or reject it before the call.
        return service.getProperties(SOLUTIONID, RESOURCEID);
    }

    /**
     * API to configure the properties of the given resource specification
     */
    @POST

    @Path("configPoperties")
    @Produces("application/json")
    public ErrorInfo configProperties(@QueryParam(value = "soln") String SOLNITEM,
        HttpContext httpContext) {
        // The path keeps the spelling "configPoperties" and the service method is named
        // cofigProperties; clients call that exact path, so renaming either breaks callers.
        return service.cofigProperties(SOLNITEM, httpContext);
    }

    /**
     * API to configure resource specification
     * @param SOLUTIONSITEM : ResourceID,Properties and value 
     * @param httpContext : Request context
     * @return : Success or failure
     */
    @POST

    @Path("configResource")
    @Produces("application/json")
    public ErrorInfo configResource(@QueryParam(value = "solList") String SOLUTIONSITEM,
        HttpContext httpContext) {
        // The solution list arrives as one query string and is passed on unparsed; the service
        // owns its format.
        return service.configResource(SOLUTIONSITEM, httpContext);
    }

    /**
     * API to trigger auto monitoring of resources
     * @return : Session id
     */
    @POST
    @Path("automonitor")
    @Produces("application/json")
    
 public Integer autoMonitoring(@QueryParam(value = "moniReq") String MONITOR,
    HttpContext httpContext) {
        // Returns a boxed Integer, so the service may return null and the response then carries no
        // session id.
        return service.initMonitor(MONITOR, httpContext);
    }

    /**
     * API to get the session ID of the given resource specification
     * @return : Session ID
     * @throw: ServiceException
     */
    @GET
    @Path("getSessionID")
    @Produces("application/json")
    public int getSessionIDOfResource(@QueryParam(value = "resSpecID") String resSpecIDParam)
        throws ServiceException {
        // Returns a primitive int, so the service result cannot be null for this endpoint.
        return service.getSessionIDOfResource(resSpecIDParam);
    }

    /**
     * API to get the session statistics of the given resource specifications
     * @return: Session statistics
     * @throws ServiceException
     */
    @GET
    @Path("getSessionStats")
    @Produces("application/json")
    public List<SessionStatistics> getSessionStats(@QueryParam(value = "resSpecList") String resSpecListParam)
        throws ServiceException {
        // The spec list is forwarded as one raw string; splitting it is left to the service.
        return service.getSessionStats(resSpecListParam);
    }

    /**
     * API to get the status of the Nes and other details present in the u'traffic like networkresourcespec name and solutionspecname 
     * @return: Resourcespecid of the Nes and the other details of the Nes
     * @throws: ServiceException 
     */
    @GET
    @Path("getuTrafficstats")
    @Produces("application/json")
    public List<UTrafficInstance> getuTrafficSessionStats(
        @QueryParam(value = "resSpecList") String resSpecListParam) throws ServiceException {
        // Uses the same resSpecList query name as getSessionStats, so both endpoints accept the
        // same input string.
        return service.getuTrafficSessionStats(resSpecListParam);
    }

    /**
     * API to get all the successed and failed operations of all nes in a particular session
     * @return: Operation messages grouped by key
     * @throws ServiceException
     */
    @GET
    @Path("getOperationInfo")
    @Produces("application/json")
    public Map<String, List<AutoMonitorOprMsg>> getOperationDetails(
        @QueryParam(value = "resSpecID") String resSpecIDParam) throws ServiceException {
        // The map groups operation messages under string keys chosen by the service.
        return service.getOprMsgDetails(resSpecIDParam);
    }

    /**
     * API to get all the ResourceSpecID's of the NE's which are in monitoring and the status of the NE's
     * @return : ResourceSpecID of the Nes and the status of the NE's
     * @throws ServiceException
     */
    @GET
    @Path("getStatusInfo")
    @Produces("application/json")
    public List<AutoMonitoringStatus> getStatusInfo(
        @QueryParam(value = "resSpecIDList") String resSpecIDListParam) throws ServiceException {
        // Here the query name is resSpecIDList, not resSpecList as in the statistics endpoints.
        return service.getStatusInfo(resSpecIDListParam);
    }

    /**
     * API to return the details of the successfully monitored Nes
     * @param: page: current page.
     * @param: pageSize: table page size.
     * @return: Details of successfully monitored Nes
     * @throws ServiceException
     */
    @GET
    @Path("getMisaraResourceDetails")
    @Produces("application/json")
    public List<AutoMonitoringResInfo> getMisaraResourceDetails(
        @QueryParam(value = "resSpecID") String resSpecIDParam,
        @QueryParam(value = "filter") String sessionFilter, @QueryParam(value = "page") int page,
        @QueryParam(value = "length") int pageSize) throws ServiceException {
        // Paging arrives as page and the query name "length", mapped to pageSize; both are
        // primitive ints, so they are never null.
        return service.getMisaraResourceDetails(resSpecIDParam, sessionFilter, page, pageSize);
    }

    /**
     * API will return the details of the non-monitored resources
     * @throws ServiceException
     */
    @GET
    @Path("getnonMonitoredResourceDetails")
    @Produces("application/json")
    public AutoMonitoringResInfoList getnonMonitoredResourceDetails(
        @QueryParam(value = "resSpecID") String resSpecIDParam,
        @QueryParam(value = "filter") String sessionFilter, @QueryParam(value = "page") int page,
        @QueryParam(value = "length") int pageSize) throws ServiceException {
        // Same paging and filter parameters as getMisaraResourceDetails, but the result is a
        // wrapping list type.
        return service.getnonMonitoredResourceDetails(resSpecIDParam, sessionFilter, page, pageSize);
    }

    /**
     *  API will return the details of the user Nes
     * @return AutoMonitoringResInfoList(Total Resource details)
     * @throw:ServiceException
     * @param: page: current page.
     * @param: pageSize: table page size.
     * @return all the details of the user Nes
     */
    @GET
    @Path("getTotalResourceDetails")
    @Produces("application/json")
    public AutoMonitoringResInfoList getTotalResourceDetails(
        @QueryParam(value = "resSpecID") String resSpecIDParam,
        @QueryParam(value = "filter") String sessionFilter, @QueryParam(value = "page") int page,
        @QueryParam(value = "length") int pageSize) throws ServiceException {
        // Shares the parameter set of the other resource detail endpoints; only the service call
        // differs.
        return service.getTotalResourceDetails(resSpecIDParam, sessionFilter, page, pageSize);
    }

    /**
     * API to get the information of the monitored resources
     * @param resSpecIDParam : Resource specification ID
     * @param sessionFilter : Filter
     * @param page : current page.
     * @param pageSize : table page size.
     * @return : Monitored resource details
     */ 
    @GET
    @Path("getMonitoredResourceDetails")
    @Produces("application/json")
    public AutoMonitoringResInfoList getMonitoredResourceDetails(
        @QueryParam(value = "resSpecID") String resSpecIDParam,
        @QueryParam(value = "filter") String sessionFilter, @QueryParam(value = "page") int page,
        @QueryParam(value = "length") int pageSize) throws ServiceException {
        // Returns the same list type as the non-monitored and total variants.
        return service.getMonitoredResourceDetails(resSpecIDParam, sessionFilter, page, pageSize);
    }

    /**
     * API will return the details of the successfully monitored Nes
     * @param:Session-id
     * @param: operation type
     * @param:filter
     * @param: page: current page.
     * @param: pageSize: table page size.
     * @return: Details of successfully monitored Nes
     * @throws ServiceException
     */
    @GET
    @Path("getResourceDetailsSuccess")
    @Produces("application/json")
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(
        @QueryParam(value = "resSpecID") String resSpecID,
        @QueryParam(value = "operationType") String operationType,
        @QueryParam(value = "filter") String filter, @QueryParam(value = "page") int page,
        @QueryParam(value = "length") int pageSize) throws ServiceException {
        // operationType and filter are passed through as strings; the service decides their
        // meaning.
        return service.getResourceDetailsSuccess(resSpecID, operationType, filter, page, pageSize);
    }

    /**
     * API will return the details of the failed Nes
     * @param:Session-id
     * @param: operation type
     * @param:filter
     * @param: page: current page.
     * @param: pageSize: table page size.
     * @return: Details of failed Nes
     * @throws ServiceException
     */
    @GET
    @Path("getResourceDetailsFailure")
    @Produces("application/json")
    public List<AutoMonFailureDetails> getResourceDetailsFailure(
        @QueryParam(value = "resSpecID") String resSpecID,
        @QueryParam(value = "operationType") String operationType,
        @QueryParam(value = "filter") String filter, @QueryParam(value = "page") int page,
        @QueryParam(value = "length") int pageSize) throws ServiceException {
        // Mirrors getResourceDetailsSuccess but returns failure detail records.
        return service.getResourceDetailsFailure(resSpecID, operationType, filter, page, pageSize);
    }

    /**
     * Check whether filter is enabled or not
     * @param resSpecIDListParam
     * @return true if the filter is enabled
     */
    @GET
    @Path("checkForFilter")
    @Produces("application/json")
    public boolean checkForFilter(@QueryParam(value = "resSpecIDList") String resSpecIDListParam) {
        // Returns a bare boolean as the JSON body.
        return service.checkForFilter(resSpecIDListParam);
    }
}
