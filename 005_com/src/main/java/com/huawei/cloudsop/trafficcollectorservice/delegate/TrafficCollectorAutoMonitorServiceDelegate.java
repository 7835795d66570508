/*
 * Declares the auto-monitoring operations: filter checks, property and resource configuration,
 * resource and session queries, status lookups, and handling of raw auto-monitoring requests. Each
 * method takes the request HttpContext first. Every method declares ServiceException except
 * getOperationDetails, processCustomAutoMonReq and getResources. The paged resource queries share
 * pageNo, displayLength and filter String arguments, but resSpecID is an int in some methods and a
 * String in others.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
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

import java.util.List;

/**
 * REST operations of the TrafficCollectorAutoMonitorService resource, served by TrafficCollectorAutoMonitorServiceDelegateImpl.
 */
public interface TrafficCollectorAutoMonitorServiceDelegate {
    /**
     * resSpecIDList is one String rather than a list, so the implementation decides how it is
     * split.
     */
    Boolean checkForFilter(HttpContext context, String resSpecIDList) throws ServiceException;

    ErrorInfo configProperties(HttpContext context, String soln) throws ServiceException;

    ErrorInfo configResource(HttpContext context, String solList) throws ServiceException;

    OperationMap getOperationDetails(HttpContext context, String resSpecID);

    /**
     * The return type is fully qualified because the simple name Solutions is imported from the
     * other package and would resolve to that class instead.
     */
    com.huawei.cloudsop.trafficcollectorservice.model.Solutions propertyDetails(HttpContext context, String solId, String resId) throws ServiceException;

    /**
     * Fully qualified for the same reason as propertyDetails: the imported Solutions is a
     * different class.
     */
    List<com.huawei.cloudsop.trafficcollectorservice.model.Solutions> resourceDetails(HttpContext context) throws ServiceException;

    /**
     * Takes the same QueryResConditionParam as getResourceDetails but answers with failure details
     * instead of resource info; that param can be built from JSON text through its String
     * constructor.
     */
    List<AutoMonFailureDetails> getResourceDetailsFailure(HttpContext context, QueryResConditionParam queryResConditionParams) throws ServiceException;

    List<AutoMonitoringResInfo> getResourceDetails(HttpContext context, QueryResConditionParam queryResConditionParams) throws ServiceException;

    Integer getSessionIDOfResource(HttpContext context, String resspecid) throws ServiceException;

    List<SessionStatistics> getSessionStatistics(HttpContext context, String resSpecIDList) throws ServiceException;

    List<AutoMonitoringStatus> getStatusInfo(HttpContext context, String resSpecIDList) throws ServiceException;

    /**
     * One of three paged queries with the same signature (this one,
     * getnonMonitoredResourceDetails, getMonitoredResourceDetails); paging values arrive as
     * Strings and must be parsed by the implementation.
     */
    AutoMonitoringResInfoList getTotalResourceDetails(HttpContext context, int resSpecID, String pageNo, String displayLength, String filter) throws ServiceException;

    List<AutoMonitoringResInfo> getMisaraResourceDetails(HttpContext context, int resSpecID) throws ServiceException;

    /**
     * Same paging arguments as getTotalResourceDetails, but resSpecID is a String here and the
     * result is a plain List with no wrapper.
     */
    List<AutoMonitoringResInfo> getMisaraResourceDetailsBatch(HttpContext context, String resSpecID, String pageNo, String displayLength, String filter) throws ServiceException;

    List<UTrafficInstance> getMisaraSessionStatistics(HttpContext context, String resSpecIDList) throws ServiceException;

    AutoMonitoringResInfoList getnonMonitoredResourceDetails(HttpContext context, int resSpecID, String pageNo, String displayLength, String filter) throws ServiceException;

    /**
     * Takes the raw request text and returns an Integer; unlike processCustomAutoMonReq it
     * declares ServiceException.
     */
    Integer autoMonitoring(HttpContext context, String strRequest) throws ServiceException;

    Integer processCustomAutoMonReq(HttpContext context, String strRequest);

    /**
     * Declares no checked exception, so the implementation cannot signal failure by throwing
     * ServiceException.
     */
    CustomAutoMonResDetailRsp getResources(HttpContext context, QueryResConditionParam queryResConditionParams);

    AutoMonitoringResInfoList getMonitoredResourceDetails(HttpContext context, int resSpecID, String pageNo, String displayLength, String filter) throws ServiceException;
}
