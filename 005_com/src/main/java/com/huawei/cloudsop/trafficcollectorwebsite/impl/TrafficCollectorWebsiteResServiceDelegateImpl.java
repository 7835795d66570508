/*
 * Exposes auto-monitoring operations to the website. It screens string request parameters,
 * delegates to the injected AutoMonitorService, and turns the service's model objects into the
 * website's model classes of the same simple names. Each object is converted by serializing it to
 * JSON and parsing it back as the website type, so the two types meet only through their JSON
 * form. A parameter rejected by isValidString makes the method return null, false or an ErrorInfo
 * with code 400, depending on the method, without calling the service. When the service returns
 * null or an empty list, most methods return a new empty website object instead.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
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
import com.huawei.misara.util.LogMaskUtil;
import com.misara.app.automonitor.inf.AutoMonitorService;
import com.misara.app.automonitor.model.AutoMonitorOprMsg;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.automonitor.AutoMonitorRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Class TrafficCollectorWebsiteResServiceDelegateImpl.
 * Service results are converted to the website models through JSON.
 */
@Component
public class TrafficCollectorWebsiteResServiceDelegateImpl implements TrafficCollectorWebsiteResServiceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(TrafficCollectorWebsiteResServiceDelegateImpl.class);

    /**
     * Injected by type and also replaceable through setEmsService. Every public operation except
     * the static validators goes through it.
     */
    @Autowired
    private AutoMonitorService oAutoMonitorService;

    /**
     * getEmsService.
     *
     * @return AutoMonitorService
     *         oAutoMonitorService
     */
    public AutoMonitorService getEmsService() {
        return oAutoMonitorService;
    }

    /**
     * Replaces the injected service, so later calls use the given instance.
     */
    public void setEmsService(AutoMonitorService oAutoMonitorService) {
        this.oAutoMonitorService = oAutoMonitorService;
    }

    /**
     * Returns null without calling the service when validateMonitorReq rejects the JSON. Otherwise
     * it returns the service's Integer result as is.
     */
    @Override
    public Integer autoMonitoring(HttpContext ctx, String moniReq) throws ServiceException {
        // The raw request is logged only after passing through LogMaskUtil.filterHiddernField.
        LOGGER.info("autoMonitoring: {} moniReq", LogMaskUtil.filterHiddernField(moniReq));
        // This check parses the JSON itself. It does not use isValidString, so line breaks in the
        // request are not screened here.
        if (!validateMonitorReq(moniReq)) {
            return null;
        }
        return oAutoMonitorService.initMonitor(moniReq, ctx);
    }

    /**
     * Returns Boolean false for a rejected list, which is the same value a negative service answer
     * could give.
     */
    @Override
    public Boolean checkForFilter(HttpContext context, String resSpecIDList)
            throws ServiceException {
        if (!isValidString(resSpecIDList)) {
            LOGGER.error("[Attack] : BAD request received for checkForFilter auto monitor..");
            return false;
        }
        LOGGER.info("checkForFilter: {} resSpecIDList", resSpecIDList);
        return oAutoMonitorService.checkForFilter(resSpecIDList);
    }

    /**
     * The return value always carries error details: code 400 on a rejected input, the converted
     * service result otherwise, or an empty ErrorInfo when the service returns null.
     */
    @Override
    public ErrorInfo configProperties(HttpContext ctx, String soln) throws ServiceException {
        if (!isValidString(soln)) {
            LOGGER.error("[Attack] : BAD request received for configProperties auto monitor..");
            // Built by hand because the service is never reached for a rejected input, so 400 is
            // the only field set.
            ErrorInfo error = new ErrorInfo();
            error.setErrorCode(400);
            return error;
        }
        LOGGER.info("configProperties: {} soln", soln);
        ErrorInfo errorObj = new ErrorInfo();
        // The service's ErrorInfo is a different class from the website's, hence the JSON copy
        // below.
        com.misara.app.automonitor.model.ErrorInfo newErrorInfo = oAutoMonitorService.cofigProperties(soln, ctx);
        if (null != newErrorInfo) {
            errorObj = JsonUtil.fromJson(JsonUtil.toJson(newErrorInfo), ErrorInfo.class);
        }
        return errorObj;
    }

    /**
     * Same flow as configProperties: screen, delegate, convert or fall back to an empty ErrorInfo.
     */
    @Override
    public ErrorInfo configResource(HttpContext ctx, String solList) throws ServiceException {
        if (!isValidString(solList)) {
            LOGGER.error("[Attack] : BAD request received for configResource auto monitor..");
            ErrorInfo error = new ErrorInfo();
            error.setErrorCode(400);
            return error;
        }
        LOGGER.info("configResource: {} solList", solList);
        ErrorInfo errorObj = new ErrorInfo();
        com.misara.app.automonitor.model.ErrorInfo newErrorInfo = oAutoMonitorService.configResource(solList, ctx);
        if (null != newErrorInfo) {
            errorObj = JsonUtil.fromJson(JsonUtil.toJson(newErrorInfo), ErrorInfo.class);
        }
        return errorObj;
    }

    /**
     * The request string goes to the service without isValidString or validateMonitorReq.
     */
    @Override
    public Integer custommonitor(HttpContext ctx, String moniReq) throws ServiceException {
        return oAutoMonitorService.custommonitor(moniReq, ctx);
    }

    @Override
    public String getOperationDetails(HttpContext ctx, String resSpecID) throws ServiceException {
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getOperationDetails auto monitor..");
            return null;
        }
        LOGGER.info("getOperationDetails: {} resSpecID", resSpecID);
        // The service groups operation messages in a map keyed by string. The map is serialized
        // with fastjson both for the log line and for the returned text.
        Map<String, List<AutoMonitorOprMsg>> operMsg = oAutoMonitorService.getOprMsgDetails(resSpecID);
        LOGGER.info("website get operation details : {}", JSON.toJSONString(operMsg));
        return JSON.toJSONString(operMsg);
    }

    /**
     * Neither number is screened, because only strings can carry line breaks. A null service
     * result gives an empty Solutions rather than null.
     */
    @Override
    public Solutions getProperties(HttpContext ctx, int solId, int resId) throws ServiceException {
        LOGGER.info("getProperties: {} resId", resId);
        Solutions config = new Solutions();
        com.misara.app.automonitor.model.Solutions newConfig = oAutoMonitorService.getProperties(solId, resId);
        if (null != newConfig) {
            config = JsonUtil.fromJson(JsonUtil.toJson(newConfig), Solutions.class);
        }
        return config;
    }

    @Override
    public List<AutoMonFailureDetails> getResourceDetailsFailure(HttpContext context, String resSpecID,
            String operationType, String filter, int page, int length) throws ServiceException {
        // The three string parameters are checked in this order, and the first failure returns
        // null. page and length are ints and are passed on unchecked.
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetailsFailure auto monitor..");
            return null;
        }
        if (!isValidString(filter)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetailsFailure auto monitor..");
            return null;
        }
        if (!isValidString(operationType)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetailsFailure auto monitor..");
            return null;
        }
        LOGGER.info(
                "getResourceDetailsFailure: resSpecID {}, operationType {}, filter {}, page {}, length {}",
                resSpecID, operationType, filter, page, length);
        List<com.misara.app.automonitor.model.AutoMonFailureDetails> newoAutoMonitoringStatus =
                oAutoMonitorService.getResourceDetailsFailure(resSpecID, operationType, filter, page, length);
        List<AutoMonFailureDetails> autoMonFailureDetails = new ArrayList<>();
        // Each element is converted one at a time. A null or empty service list therefore yields
        // an empty, non-null list.
        if (null != newoAutoMonitoringStatus && !newoAutoMonitoringStatus.isEmpty()) {
            for (com.misara.app.automonitor.model.AutoMonFailureDetails autoMoniFailureDetails :
                    newoAutoMonitoringStatus) {
                autoMonFailureDetails.add(JsonUtil.fromJson(
                        JsonUtil.toJson(autoMoniFailureDetails), AutoMonFailureDetails.class));
            }
        }
        return autoMonFailureDetails;
    }

    @Override
    public List<AutoMonitoringResInfo> getResourceDetailsSuccess(HttpContext context, String resSpecID,
            String operationType, String filter, int page, int length)
            throws ServiceException {
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetailsSuccess auto monitor..");
            return null;
        }
        if (!isValidString(filter)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetailsSuccess auto monitor..");
            return null;
        }
        // A rejected operationType returns null like the other checks, but no error is logged for
        // it.
        if (!isValidString(operationType)) {
            return null;
        }
        // Unlike the failure variant, nothing is logged before the service call.
        List<com.misara.app.automonitor.model.AutoMonitoringResInfo> newAutoMonitoringResInfos =
                oAutoMonitorService.getResourceDetailsSuccess(resSpecID, operationType, filter, page, length);
        List<AutoMonitoringResInfo> oAutoMonitoringStatus = new ArrayList<>();
        if (null != newAutoMonitoringResInfos && !newAutoMonitoringResInfos.isEmpty()) {
            for (com.misara.app.automonitor.model.AutoMonitoringResInfo aMonitoringResInfo :
                    newAutoMonitoringResInfos) {
                oAutoMonitoringStatus.add(JsonUtil.fromJson(
                        JsonUtil.toJson(aMonitoringResInfo), AutoMonitoringResInfo.class));
            }
        }
        return oAutoMonitoringStatus;
    }

    /**
     * Returns null for a rejected parameter and an empty response object when the service returns
     * null.
     */
    @Override
    public CustomAutoMonResDetailRsp getResources(HttpContext context, String resSpecID, int operationType,
            String filter, String itrPos, int displayLength)
            throws ServiceException {
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetails auto monitor..");
            return null;
        }
        if (!isValidString(filter)) {
            LOGGER.error("[Attack] : BAD request received for getResourceDetails auto monitor..");
            return null;
        }
        if (!isValidString(itrPos)) {
            return null;
        }
        // Logs at warn level, and itrPos appears under the label "page".
        LOGGER.warn("resSpecID: {}, operation: {}, filter: {}, page: {}, length: {}", resSpecID,
                operationType, filter, itrPos, displayLength);
        // resSpecID must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
        // displayLength is sent as text, and the service takes its arguments in a different order:
        // position, then length, then filter.
        com.misara.app.automonitor.model.CustomAutoMonResDetailRsp customMonStatus =
                oAutoMonitorService.getResources(Integer.parseInt(resSpecID), operationType, itrPos,
                        String.valueOf(displayLength), filter);
        CustomAutoMonResDetailRsp oAutoMonitoringStatus = new CustomAutoMonResDetailRsp();
        if (null != customMonStatus) {
            oAutoMonitoringStatus = JsonUtil
                    .fromJson(JsonUtil.toJson(customMonStatus), CustomAutoMonResDetailRsp.class);
        }
        return oAutoMonitoringStatus;
    }

    /**
     * Takes no request parameters, so nothing is screened. The result is empty, never null, when
     * the service has no entries.
     */
    @Override
    public List<Solutions> getResspecs(HttpContext ctx) throws ServiceException {
        List<Solutions> list = new ArrayList<>();
        List<com.misara.app.automonitor.model.Solutions> newSolLit = oAutoMonitorService.getResspecs();
        if (null != newSolLit && !newSolLit.isEmpty()) {
            for (com.misara.app.automonitor.model.Solutions newSolDetails : newSolLit) {
                list.add(JsonUtil.fromJson(JsonUtil.toJson(newSolDetails), Solutions.class));
            }
        }
        return list;
    }

    @Override
    public List<SessionStatistics> getSessionStats(HttpContext context, String resSpecList)
            throws ServiceException {
        if (!isValidString(resSpecList)) {
            LOGGER.error("[Attack] : BAD request received for getSessionStats auto monitor..");
            return null;
        }
        List<SessionStatistics> sessionStats = new ArrayList<>();
        // The service already returns the website's SessionStatistics type. The JSON round trip
        // still builds a separate copy of each element.
        List<SessionStatistics> newsessionstats = oAutoMonitorService.getSessionStats(resSpecList);
        if (null != newsessionstats && !newsessionstats.isEmpty()) {
            for (SessionStatistics sessionstatsdetails : newsessionstats) {
                sessionStats.add(JsonUtil.fromJson(
                        JsonUtil.toJson(sessionstatsdetails), SessionStatistics.class));
            }
        }
        return sessionStats;
    }

    @Override
    public List<AutoMonitoringStatus> getStatusInfo(HttpContext ctx, String resSpecIDList)
            throws ServiceException {
        if (!isValidString(resSpecIDList)) {
            LOGGER.error("[Attack] : BAD request received for getStatusInfo auto monitor..");
            return null;
        }
        List<com.misara.app.automonitor.model.AutoMonitoringStatus> newOAutoMonitoringStatus =
                oAutoMonitorService.getStatusInfo(resSpecIDList);
        List<AutoMonitoringStatus> oAutoMonitoringStatus = new ArrayList<>();
        if (null != newOAutoMonitoringStatus && !newOAutoMonitoringStatus.isEmpty()) {
            // Uses fastjson to convert the whole list in one parseArray call, not one JsonUtil
            // round trip per element as in the other list methods.
            oAutoMonitoringStatus =
                    JSON.parseArray(JSON.toJSONString(newOAutoMonitoringStatus), AutoMonitoringStatus.class);
        }
        return oAutoMonitoringStatus;
    }

    @Override
    public AutoMonitoringResInfoList getTotalResourceDetails(HttpContext ctx, String resSpecID, String filter,
            int page, int length)
            throws ServiceException {
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getTotalResourceDetails auto monitor..");
            return null;
        }
        if (!isValidString(filter)) {
            LOGGER.error("[Attack] : BAD request received for getTotalResourceDetails auto monitor..");
            return null;
        }
        // The service returns the website's own AutoMonitoringResInfoList, and the round trip
        // below copies it.
        AutoMonitoringResInfoList newAMonitoringResInfoList =
                oAutoMonitorService.getTotalResourceDetails(resSpecID, filter, page, length);
        AutoMonitoringResInfoList oAutoMonitoringStatus = new AutoMonitoringResInfoList();
        if (null != newAMonitoringResInfoList) {
            oAutoMonitoringStatus = JsonUtil
                    .fromJson(JsonUtil.toJson(newAMonitoringResInfoList), AutoMonitoringResInfoList.class);
        }
        return oAutoMonitoringStatus;
    }

    /**
     * Same screening and per-element conversion as getResourceDetailsSuccess, without an operation
     * type.
     */
    @Override
    public List<AutoMonitoringResInfo> getMisaraResourceDetails(HttpContext ctx, String resSpecID,
            String filter, int page, int length)
            throws ServiceException {
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getMisaraResourceDetails auto monitor..");
            return null;
        }
        if (!isValidString(filter)) {
            LOGGER.error("[Attack] : BAD request received for getMisaraResourceDetails auto monitor..");
            return null;
        }
        List<com.misara.app.automonitor.model.AutoMonitoringResInfo> newAutoMonitoringResInfos =
                oAutoMonitorService.getMisaraResourceDetails(resSpecID, filter, page, length);
        List<AutoMonitoringResInfo> oAutoMonitoringStatus = new ArrayList<>();
        if (null != newAutoMonitoringResInfos && !newAutoMonitoringResInfos.isEmpty()) {
            for (com.misara.app.automonitor.model.AutoMonitoringResInfo oAutomonitoringResInfo :
                    newAutoMonitoringResInfos) {
                oAutoMonitoringStatus.add(JsonUtil.fromJson(
                        JsonUtil.toJson(oAutomonitoringResInfo), AutoMonitoringResInfo.class));
            }
        }
        return oAutoMonitoringStatus;
    }

    /**
     * Same shape as getTotalResourceDetails, but backed by the service's non-monitored query.
     */
    @Override
    public AutoMonitoringResInfoList getnonMonitoredResourceDetails(HttpContext ctx, String resSpecID,
            String filter, int page, int length)
            throws ServiceException {
        if (!isValidString(resSpecID)) {
            LOGGER.error("[Attack] : BAD request received for getnonMonitoredResourceDetails auto monitor..");
            return null;
        }
        if (!isValidString(filter)) {
            LOGGER.error("[Attack] : BAD request received for getnonMonitoredResourceDetails auto monitor..");
            return null;
        }
        AutoMonitoringResInfoList newResInfoList =
                oAutoMonitorService.getnonMonitoredResourceDetails(resSpecID, filter, page, length);
        AutoMonitoringResInfoList oAutoMonitoringStatus = new AutoMonitoringResInfoList();
        if (null != newResInfoList) {
            oAutoMonitoringStatus = JsonUtil.fromJson(
                    JsonUtil.toJson(newResInfoList), AutoMonitoringResInfoList.class);
        }
        return oAutoMonitoringStatus;
    }

    @Override
    public List<UTrafficInstance> getuTrafficSessionStats(HttpContext ctx, String resSpecList)
            throws ServiceException {
        if (!isValidString(resSpecList)) {
            LOGGER.error("[Attack] : BAD request received for getuTrafficSessionStats auto monitor..");
            return null;
        }
        List<UTrafficInstance> sessionStats = new ArrayList<>();
        // As with session statistics, the service already returns the website type, and each
        // element is copied through JSON.
        List<UTrafficInstance> newMisaraInstance = oAutoMonitorService.getuTrafficSessionStats(resSpecList);
        if (null != newMisaraInstance && !newMisaraInstance.isEmpty()) {
            for (UTrafficInstance uTrafficInstance : newMisaraInstance) {
                sessionStats.add(JsonUtil.fromJson(JsonUtil.toJson(uTrafficInstance),
                        UTrafficInstance.class));
            }
        }
        return sessionStats;
    }

    /**
     * Whether the string from a request is valid.
     *
     * @param str
     *            String
     * @return true if the string contains no line breaks, literal or escaped, otherwise false.
     */
    public static boolean isValidString(String str) {
        // Holds both real CR and LF characters and the two-character texts backslash-n and
        // backslash-r. For example, a 5-character string a, backslash, n, b, c returns false, and
        // "abc" returns true.
        String[] riskyCharArray = {"\n", "\\n", "\r", "\\r"};
        for (String riskyChar : riskyCharArray) {
            // contains is called on str directly, so a null argument throws NullPointerException.
            // An empty string contains none of the entries and returns true.
            if (str.contains(riskyChar)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the list from a request is valid.
     *
     * @param list
     *            List
     * @return true if the list is neither null nor empty, otherwise false.
     */
    public static <T> boolean isValidList(List<T> list) {
        // Returns false for both null and an empty list, and true for any list with at least one
        // element, even one whose elements are null.
        if (null != list && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Validating autoMonitoring request
     *
     * @param moniterReq
     *            String
     * @return true if the request has a solution ID and a resource specification ID list, otherwise false.
     */
    public boolean validateMonitorReq(String moniterReq) {
        // Only a non-null parse result is examined further. A null result is treated as invalid.
        AutoMonitorRequest oAutoMonitorRequest = JsonUtil.fromJson(moniterReq, AutoMonitorRequest.class);
        if (null == oAutoMonitorRequest) {
            return false;
        } else if (oAutoMonitorRequest.getiSolutionID() == 0) {
            return false;
        } else if (null == oAutoMonitorRequest.getoData().getoResSpecIDList()) {
            return false;
        }
        return true;
    }

    /**
     * Skips string screening and JSON conversion. The service's own object is returned as is,
     * including null.
     */
    @Override
    public AutoMonitoringResInfoList getMonitoredResourceDetails(HttpContext ctx, String resSpecID, String filter,
            int page, int length) throws ServiceException {
        AutoMonitoringResInfoList oAutoMonitoringStatus =
                oAutoMonitorService.getMonitoredResourceDetails(resSpecID, filter, page, length);
        return oAutoMonitoringStatus;

    }
}
