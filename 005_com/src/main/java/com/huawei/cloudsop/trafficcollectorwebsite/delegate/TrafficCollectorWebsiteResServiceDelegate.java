/*
 * Declares the eighteen operations that TrafficCollectorWebsiteResService forwards its requests
 * to, one method per endpoint with the same parameters. Every method takes the request's
 * HttpContext first and may throw ServiceException, which the calling handler passes on unchanged.
 * Request bodies arrive as plain strings. List-like inputs such as resSpecIDList or resSpecList
 * also come as one string each, so any parsing is left to the implementing class.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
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

import java.util.List;

/**
 * REST operations of the TrafficCollectorWebsiteResService resource, served by TrafficCollectorWebsiteResServiceDelegateImpl.
 */
public interface TrafficCollectorWebsiteResServiceDelegate {
    /**
     * moniReq is the raw POST body of autoMonitoring; custommonitor below also takes a String of
     * that name.
     */
    Integer autoMonitoring(HttpContext ctx, String moniReq) throws ServiceException;

    Boolean checkForFilter(HttpContext context, String resSpecIDList) throws ServiceException;

    /**
     * soln and solList are raw POST bodies, and both operations answer with an ErrorInfo holding
     * an int code and a message.
     */
    ErrorInfo configProperties(HttpContext ctx, String soln) throws ServiceException;

    ErrorInfo configResource(HttpContext ctx, String solList) throws ServiceException;

    Integer custommonitor(HttpContext ctx, String moniReq) throws ServiceException;

    String getOperationDetails(HttpContext ctx, String resSpecID) throws ServiceException;

    Solutions getProperties(HttpContext ctx, int solId, int resId) throws ServiceException;

    /**
     * The failure and success detail queries share the same filter and paging arguments but return
     * different row types; operationType is a String here.
     */
    List<AutoMonFailureDetails> getResourceDetailsFailure(HttpContext context, String resSpecID, String operationType, String filter, int page, int length) throws ServiceException;

    List<AutoMonitoringResInfo> getResourceDetailsSuccess(HttpContext context, String resSpecID, String operationType, String filter, int page, int length) throws ServiceException;

    /**
     * Unlike the detail queries, operationType is an int here, and paging uses the itrPos string
     * plus displayLength instead of page and length.
     */
    CustomAutoMonResDetailRsp getResources(HttpContext context, String resSpecID, int operationType, String filter, String itrPos, int displayLength) throws ServiceException;

    List<Solutions> getResspecs(HttpContext ctx) throws ServiceException;

    List<SessionStatistics> getSessionStats(HttpContext context, String resSpecList) throws ServiceException;

    List<AutoMonitoringStatus> getStatusInfo(HttpContext ctx, String resSpecIDList) throws ServiceException;

    /**
     * The total, non-monitored and monitored queries wrap their rows in AutoMonitoringResInfoList,
     * while getMisaraResourceDetails returns a bare list.
     */
    AutoMonitoringResInfoList getTotalResourceDetails(HttpContext ctx, String resSpecID, String filter, int page, int length) throws ServiceException;

    List<AutoMonitoringResInfo> getMisaraResourceDetails(HttpContext ctx, String resSpecID, String filter, int page, int length) throws ServiceException;

    AutoMonitoringResInfoList getnonMonitoredResourceDetails(HttpContext ctx, String resSpecID, String filter, int page, int length) throws ServiceException;

    List<UTrafficInstance> getuTrafficSessionStats(HttpContext ctx, String resSpecList) throws ServiceException;

    AutoMonitoringResInfoList getMonitoredResourceDetails(HttpContext ctx, String resSpecID, String filter, int page, int length) throws ServiceException;
}
