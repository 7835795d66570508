package com.misara.app.sysconfig.as.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.utrafficbasicservice.model.CalIndicator;
import com.huawei.utraffic.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.GroupResponse;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.huawei.utraffic.utrafficbasicservice.model.Row;
import com.misara.app.sysconfig.as.service.inf.IResGroupAppService;
import com.misara.app.sysconfig.as.service.inf.IResourceForLicenseScene;
import com.misara.cbb.common.domain.util.DomainInfoUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.sdk.json.JSONParser;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 资源实现类
 *
 */
@Component
public class ResGroupAppService implements IResGroupAppService {

    /**
     * module id
     */
    private static final int FEATURE_OBJECT_MANAGE = 2250;

    /**
     * DefaultSolution
     */
    private static final String MOBILECARRIER = "mobilecarrier";

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ResGroupAppService.class);

    private static final Locale LOCALE = SysEnvironment.getLocale();

    /**
     * the parameter name, refer to the Restful Interface Design,
     * need to provide the name.
     */
    private static final String REQUESTSTRING = "requeststring";

    private static final String RESP_LOG_FORMAT = "[ResponseObj]: response.getResponseContent(): {}";

    private static final String EMPTY_RESP_MSG = "the response is null.";

    /**
     * IResourceForLicenseScene
     */
    @Autowired
    private IResourceForLicenseScene iResourceForLicenseScene;

    /**
     * IResourceForLicenseScene
     * to keep the all the Initialized
     *
     */
    public void setiResourceForLicenseScene(IResourceForLicenseScene iResourceForLicenseScene) {
        this.iResourceForLicenseScene = iResourceForLicenseScene;
    }

    /**
     * <p>Remove the specified group.</p>
     * @param httpContext HttpServletRequest
     * @param groupID group ID.
     * @return GroupResponse.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public GroupResponse deleteResGroup(HttpServletRequest httpContext, String groupID) throws ServiceException {
        GroupResponse response = new GroupResponse();
        // used in writeOperationLog.
        ResGroup group = getResGroup(groupID);
        if (group == null) {
            response.setSuccess(false);
            return response;
        }
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("groupID", groupID);
        // call the restful
        RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                "/rest/utrafficbasicservice/v1/group/deleteResGroup", restfulParametes);
        // The log detail is built before the result is known, so the success and failure entries
        // carry the same text.
        StringBuffer detail = new StringBuffer();
        setLogDetails(group, detail, "com.misara.app.sysconfig.group.oplog.deleteGroup");
        if (hasError(restfulResponse)) {
            writeOperationLog(httpContext, detail, LogLevel.RISK,
                    "com.misara.app.sysconfig.group.oplog.deleteGroup", LogResult.FAILURE);
            response.setSuccess(false);
        } else {
            writeOperationLog(httpContext, detail, LogLevel.RISK,
                    "com.misara.app.sysconfig.group.oplog.deleteGroup", LogResult.SUCCESSFUL);
            response.setSuccess(true);
        }
        return response;
    }

    /**
     * <p>Writing Operation log.</p>
     * @param httpContext HttpServletRequest.
     * @param detail Operation message details.
     * @param level Operation level.
     * @param operationKey Operation key for i18n locale.
     * @param result Opration log result
     */
    private void writeOperationLog(HttpServletRequest httpContext, StringBuffer detail, LogLevel level,
            String operationKey, LogResult result) {
        // The module and category labels are resolved with the server-wide LOCALE, not with the
        // locale of the request.
        OperationLogUtils.writeLogString(httpContext,
                level,
                ResourceUtil.getMessage("com.misara.app.sysconfig.group.oplog.objectManagent", LOCALE),
                ResourceUtil.getMessage("com.misara.app.sysconfig.group.oplog", LOCALE),
                ResourceUtil.getMessage(operationKey, LOCALE),
                detail.toString(), result);
    }

    /**
     * <p>Set log details.</p>
     * @param group ResGroup.
     * @param detail StringBuffer.
     * @param operationKey Operation key for i18n locale.
     */
    private void setLogDetails(ResGroup group, StringBuffer detail, String operationKey) {
        // Produces text such as "<operation>(<group label>:<name>.<resource type
        // label>:<resName>)" for the operation log.
        detail.append(ResourceUtil.getMessage(operationKey, LOCALE))
                .append('(').append(ResourceUtil.getMessage("com.misara.app.sysconfig.group.oplog.groupNameLabel",
                LOCALE)).append(':').append(group.getGroupName()).append('.')
                .append(ResourceUtil.getMessage("com.misara.app.sysconfig.group.oplog.resTypeLabel", LOCALE))
                .append(':').append(group.getResName()).append(')');
    }

    /**
     * <p>Get Object group List information.</p>
     * @return List<ResGroup>.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public List<ResGroup> getAllResGroup() throws ServiceException {
        // Only groups of resources visible to the object-management feature in mobile-carrier
        // domains are requested.
        List<Integer> selDomainResIDs = getSelectDomainResID(MOBILECARRIER, FEATURE_OBJECT_MANAGE);
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        params.put(REQUESTSTRING, JsonUtil.toJson(selDomainResIDs));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                "/rest/utrafficbasicservice/v1/group/getAllGroup", params);
        if (null != response && !hasError(response)) {
            LOGGER.warn(RESP_LOG_FORMAT, response.getResponseContent());
            return JSONParser.create().readValue(response.getResponseContent(),
                    new TypeReference< List<ResGroup> >(){});
        } else {
            LOGGER.error("[NULL], " + EMPTY_RESP_MSG);
            throw new ServiceException(EMPTY_RESP_MSG);
        }
    }

    /**
     * <p>Get resource Id of the domain  selected .</p>
     * @return List<Integer> resource Id list.
     * @throws ServiceException when invoke remote service failed.
     */
    private List<Integer> getSelectDomainResID(String solutionType, int featureID) throws ServiceException {
        List<Integer> resourceIDs = new ArrayList<Integer>();
        // Resource IDs are collected from every domain registered under the solution type, for the
        // given feature ID.
        List<String> domainList =  DomainInfoUtil.getAllDomainsByAppId(solutionType);
        if (domainList != null && !domainList.isEmpty()) {
            for (String domain : domainList){
                List<ResourceForFunction> resources = iResourceForLicenseScene.getResourceInfo(domain, featureID);
                for (ResourceForFunction resource : resources){
                    // Removes duplicate IDs across domains while keeping the order they were first
                    // seen. If there are no domains, an empty list is sent to the backend.
                    if (!resourceIDs.contains(resource.getResourceID())){
                        resourceIDs.add(resource.getResourceID());
                    }
                }
            }
        }
        return resourceIDs;
    }


    /**
     * <p>Query the object list according to the specified condition query message.</p>
     * @param request GroupRequest message.
     * @return GroupResponse message.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public GroupResponse getTreeObjectList(GroupRequest request) throws ServiceException {

        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        parametes.put(REQUESTSTRING, JsonUtil.toJson(request));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                "/rest/utrafficbasicservice/v1/group/getTreeObjectList", parametes);

        if (null != response && !hasError(response)) {
            LOGGER.warn(RESP_LOG_FORMAT, response.getResponseContent());
            return JsonUtil.fromJson(response.getResponseContent(), GroupResponse.class);
        } else {
            throw new ServiceException(EMPTY_RESP_MSG);
        }
    }

    /**
     * <p>Gets the aggregate query specified property and specify catalog data.</p>
     * @param request GroupRequest message.
     * @return GroupResponse message.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public GroupResponse getAggregateDate(GroupRequest request) throws ServiceException {

        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        parametes.put(REQUESTSTRING, JsonUtil.toJson(request));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                "/rest/utrafficbasicservice/v1/group/getAggregateDate", parametes);

        if (null != response && !hasError(response)) {
            LOGGER.error(RESP_LOG_FORMAT, response.getResponseContent());
            return JsonUtil.fromJson(response.getResponseContent(), GroupResponse.class);
        } else {
            throw new ServiceException(EMPTY_RESP_MSG);
        }
    }

    /**
     * <p>According to the different object group, add or update the
     * object group to the corresponding object group.</p>
     * @param httpContext HttpServletRequest.
     * @param group ResGroup message.
     * @return GroupResponse message.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public GroupResponse saveOrUpdateResGroup(HttpServletRequest httpContext, ResGroup group) throws ServiceException {
        GroupResponse response = new GroupResponse();
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // This call sends the group as the raw JSON body, while the other calls wrap their JSON in
        // the REQUESTSTRING parameter.
        parametes.setRawData(JsonUtil.toJson(group));
        RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                "/rest/utrafficbasicservice/v1/group/saveOrUpdateResGroup", parametes);
        StringBuffer detail = new StringBuffer();

        String addGroupMsg = "com.misara.app.sysconfig.group.oplog.addGroup";
        String updateGroupMsg = "com.misara.app.sysconfig.group.oplog.updateGroup";

        if (hasError(restfulResponse)) {

            // A null group ID means the group is new, so it is logged as an add; otherwise it is
            // logged as an update.
            if (null == group.getGroupID()) {
                setLogDetails(group, detail, addGroupMsg);
                writeOperationLog(httpContext, detail, LogLevel.MINOR,
                        addGroupMsg, LogResult.FAILURE);

            } else {
                setLogDetails(group, detail, updateGroupMsg);
                writeOperationLog(httpContext, detail, LogLevel.MINOR,
                        updateGroupMsg, LogResult.FAILURE);
            }
            response.setSuccess(false);
        } else {
            if (null == group.getGroupID()) {
                setLogDetails(group, detail, addGroupMsg);
                writeOperationLog(httpContext, detail, LogLevel.MINOR,
                        addGroupMsg, LogResult.SUCCESSFUL);
            } else {

                setLogDetails(group, detail, updateGroupMsg);
                writeOperationLog(httpContext, detail, LogLevel.MINOR,
                        updateGroupMsg, LogResult.SUCCESSFUL);
            }
            response.setSuccess(true);
        }
        return response;
    }

    /**
     * <p>According to the object group Id to query and return the object group information.</p>
     * @param groupID The object group ID.
     * @return ResGroup object group information.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public ResGroup getResGroup(String groupID) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.put("groupID", groupID);
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                "/rest/utrafficbasicservice/v1/group/getResGroup", params);
        if (null != response && !hasError(response)) {
            LOGGER.error(RESP_LOG_FORMAT, response.getResponseContent());
            return JSONParser.create().readValue(response.getResponseContent(), new TypeReference<ResGroup>(){});
        } else {
            LOGGER.error("[Commonerror]: {}", EMPTY_RESP_MSG);
            throw new ServiceException(EMPTY_RESP_MSG);
        }
    }

    /**
     * <p>According to the object group name and resource ID.</p>
     * @param groupName The object group name.
     * @param resID resID.
     * @return ResGroup object group information.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public ResGroup getResGroupByName(String groupName, String resID) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.put("groupName", groupName);
        params.put("resID", resID);
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                "/rest/utrafficbasicservice/v1/group/getResGroupByName", params);
        if (null != response && !hasError(response)) {
            LOGGER.warn(RESP_LOG_FORMAT, response.getResponseContent());
            // group maybe null
            String responseStr = response.getResponseContent();
            // An empty body or a literal "null" body means no group has that name and resource.
            // Null is returned instead of an exception being thrown.
            if ((null != responseStr) && (!responseStr.isEmpty()) && (!responseStr.equalsIgnoreCase("null"))) {
                return JSONParser.create().readValue(responseStr, new TypeReference<ResGroup>(){});
            } else {
                return null;
            }
        } else {
            LOGGER.error("[Commonerror]: {}", EMPTY_RESP_MSG);
            throw new ServiceException(EMPTY_RESP_MSG);
        }
    }

    /**
     * <p>The aggregation statistics interface.</p>
     * @param httpContext HttpServletRequest.
     * @param req ExportQueryDataReq message object.
     * @return String message.
     * @throws ServiceException when invoke remote service failed.
     */
    @Override
    public String exportQueryData(HttpServletRequest httpContext,
                                  ExportQueryDataReq req) throws ServiceException {
        if (null == req) {
            throw new ServiceException("the request param is null.");
        }
        //if group info can't query, there is no need to export query data
        ResGroup group = getResGroup(req.getGroupID());
        if (group == null) {
            throw new ServiceException("the request param is null.");
        }

        boolean success = false;
        String fileName = "";
        try {
            ExportFileOper exportOper = new ExportFileOper();
            // The time zone is part of the file name, so exports of the same data for different
            // zones get different names.
            fileName = exportOper.getFileName(req.getFileName() + "_" + req.getTimeZong());
            Map<String, BigDecimal> convertedTimes = new HashMap<String, BigDecimal>();
            Map<String, String> convertedHeader = new HashMap<String, String>();
            List<String> headers = req.getColumnLabels();
            exportOper.convertHeader(headers, convertedHeader, convertedTimes);
            List<String> newHeaders = exportOper.switchHeaderMap(headers, convertedHeader);
            PoiWriter poiWriter = exportOper.getPoiWriter(newHeaders, fileName);
            // If no writer is returned, nothing is queried or written. The export is logged as a
            // failure, but the computed file name is still returned.
            if (null != poiWriter) {
                GroupResponse resp = getAggregateDate(convert(req));
                List<Map<String, Object>> exportDataList =
                        convertExportData(req, resp, req.getFormat(), req.getTimeZoneOffset());
                List<Map<String, Object>> switchedExportDataList =
                        exportOper.switchDataMap(exportDataList, convertedHeader, convertedTimes);
                exportOper.exportExcel(poiWriter, switchedExportDataList, newHeaders);
                success = true;
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("[ServiceException]: Illegal Argument Exception.", e.getMessage());
            success = false;
        }

        StringBuffer detail = new StringBuffer();
        String exportQueryDataMsg = "com.misara.app.sysconfig.group.oplog.exportQueryData";
        if (success) {
            setLogDetails(group, detail, exportQueryDataMsg);
            writeOperationLog(httpContext, detail, LogLevel.MINOR, exportQueryDataMsg, LogResult.SUCCESSFUL);
        } else {
            setLogDetails(group, detail, exportQueryDataMsg);
            writeOperationLog(httpContext, detail, LogLevel.MINOR, exportQueryDataMsg, LogResult.FAILURE);
        }
        return fileName;
    }

    /**
     * <p>Converts the ExportQueryDataReq request into a GroupRequest.</p>.
     * @param req ExportQueryDataReq object.
     * @return GroupRequest object.
     */
    private GroupRequest convert(ExportQueryDataReq req) {
        GroupRequest groupRequest = new GroupRequest();
        groupRequest.setBegin(req.getBegin());
        groupRequest.setCalIndicators(req.getCalIndicators());
        groupRequest.setEndTime(req.getEndTime());
        groupRequest.setGroupBy(req.getGroupBy());
        groupRequest.setGroupID(req.getGroupID());
        groupRequest.setOrder(req.getOrder());
        groupRequest.setPageSize(req.getPageSize());
        groupRequest.setPeriod(req.getPeriod());
        groupRequest.setResourceID(req.getResourceID());
        groupRequest.setSearchKey(req.getSearchKey());
        groupRequest.setStartTime(req.getStartTime());
        return groupRequest;
    }

    /**
     * <p>Converts the long time zone into a new long time zone.</p>.
     * @param dateFrom date long number.
     * @param timeZoneOffset time zone offset.
     * @return the new time in long.
     */
    private long gettransTime(long dateFrom, String timeZoneOffset) {
        // subtract 8 hours, then add the offset given in minutes
        long offsetHour = 8 * 60 * 60 * 1000;
        // Worked example: an offset of "480" cancels the 8-hour subtraction, and "0" gives a time
        // 8 hours earlier. A non-numeric offset makes parseInt throw NumberFormatException, which
        // is an IllegalArgumentException, so exportQueryData catches it and logs a failed export.
        return dateFrom - offsetHour + (Integer.parseInt(timeZoneOffset) * 60 * 1000);
    }

    /**
     * <p>After querying the full conditions of data, convert response information
     * into the export data List Map format.
     * Format: keyfield: Group name, Object and Zange rMap.</p>
     * @param req ExportQueryDataReq message object.
     * @param resp GroupResponse message object.
     * @param timeformat Time format.
     * @param timeOffset Time offset.
     * @return Historical aggregation statistics data.
     */
    public List<Map<String, Object>> convertExportData(ExportQueryDataReq req,
                                                       GroupResponse resp,
                                                       String timeformat,
                                                       String timeOffset) {
        if (null == resp) {
            throw new IllegalArgumentException("the resp param is null.");
        }
        List<String> columnLabels = req.getColumnLabels();
        // Columns 0–2 always hold the group name, the resource name and the time scope. Fewer than
        // four labels would leave no indicator column, so the export is rejected.
        if (columnLabels.size() < 4) {
            throw new IllegalArgumentException("the resp param is illegal.");
        }
        DecimalFormat doubleFormat = new DecimalFormat("#.00");
        // The number of rows comes from getTotal(), not from rows.size(). Rows missing from the
        // response still appear, with "--" in their indicator columns.
        List<Map<String, Object>> reverseRowsMap = new ArrayList<Map<String, Object>>(resp.getTotal());
        for (int i = 0; i < resp.getTotal(); i++) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put(columnLabels.get(0), req.getGroupName());
            row.put(columnLabels.get(1), req.getResourceName());

            String timeScope;

            // Locale.US is fixed so month and day names in the pattern don't depend on the server
            // locale. The formatter is created per row because SimpleDateFormat is not
            // thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(timeformat, Locale.US);
            // gettransTime shifts times relative to UTC+8, so they are formatted in that zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

            if (req.getGroupBy() != null && !req.getGroupBy().isEmpty()) {
                // A row with no time_id falls back to "0", so its time is epoch 0 moved by the
                // offset. Grouped rows show a single point in time, while ungrouped rows show the
                // whole requested start–end range.
                Long startTime = gettransTime(Long.parseLong(getInventoryValue(resp, i, "time_id", "0")), timeOffset);
                timeScope = format.format(startTime);
            } else {
                Long start = gettransTime(req.getStartTime(), timeOffset);
                Long end =  gettransTime(req.getEndTime(), timeOffset);
                timeScope = format.format(start) + " ~ " + format.format(end);
            }
            row.put(columnLabels.get(2), timeScope);
             for (int j = 3; j < columnLabels.size(); j++) {
                // getColumnIds() is read by the same index as columnLabels, so both lists must be
                // aligned and at least as long. The key looks like "r7_i12_sum" for resource 7,
                // indicator "12" and cal method "sum".
                String temp = getResponseCalIndicator(req, req.getColumnIds().get(j));
                Double number = getDataValue(resp, i, temp, null);
                if (null == number) {
                    // A missing row, data map or indicator value is shown as "--" rather than as
                    // zero.
                    row.put(columnLabels.get(j), "--");
                } else {
                    String value = doubleFormat.format(number);
                    // With the "#.00" pattern, values below 1 have no leading digit: 0.5 formats
                    // as ".50", and this line turns it into "0.50". A value such as 12.3 formats
                    // as "12.30" and is left unchanged.
                    value = value.startsWith(".") ? "0" + value : value;
                    row.put(columnLabels.get(j), value);
                }
            }
            reverseRowsMap.add(row);
        }
        return reverseRowsMap;
    }

    /**
     * <p>Gets rows' inventory value.</p>
     * @param resp GroupResponse.
     * @param index rows index.
     * @param key inventory key.
     * @param defaultValue default value when no value
     * @return String value.
     */
    private String getInventoryValue(GroupResponse resp, int index, String key, String defaultValue) {

        // An index past the end of rows returns the default value instead of throwing an
        // exception.
        if ((resp.getRows() == null) || resp.getRows().isEmpty() || (resp.getRows().size() < index + 1)) {
            return defaultValue;
        }
        Row row = resp.getRows().get(index);
        if ((row == null) || (row.getInventory() == null) || (row.getInventory().get(key) == null)) {
            return defaultValue;
        }
        String value = row.getInventory().get(key);
        // An empty string is treated the same as an absent value.
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * <p>Gets aggregate statistical data.</p>
     * @param resp GroupResponse message object.
     * @param index index for the information in column (actually index in response.rows[array])
     * @param indicatorId key of the indicator in the row data
     * @param defaultValue default value when no data
     * @return the aggregation statistics data.
     */
    private Double getDataValue(GroupResponse resp, int index, String indicatorId, Double defaultValue) {

        if ((resp.getRows() == null) || resp.getRows().isEmpty() || (resp.getRows().size() < index + 1)) {
            return defaultValue;
        }
        Row row = resp.getRows().get(index);
        if ((row == null) || (row.getData() == null) || (row.getData().get(indicatorId) == null)) {
            return defaultValue;
        }
        return row.getData().get(indicatorId);
    }

    /**
     * <p>The response data is obtained according to the user data.</p>
     * @param request GroupRequest object.
     * @param indicator indicator id
     * @return data key built from resourceId, indicator and calMethod
     */
    private String getResponseCalIndicator(GroupRequest request, String indicator) {
        StringBuffer result = new StringBuffer();
        // Only the first CalIndicator whose indicator matches is used. If none matches, the key
        // stays empty and no data is found.
        for (CalIndicator calIndicator : request.getCalIndicators()) {
            if (calIndicator.getIndicator().equals(indicator)) {
                result.append('r')
                        .append(request.getResourceID())
                        .append("_i").append(calIndicator.getIndicator())
                        .append('_').append(calIndicator.getCalMethod());
                break;
            }
        }
        return result.toString();
    }

    /**
     * <p>Checks if the request went wrong.</p>.
     * @param response RestfulResponse object.
     * @return boolean, true = there is an error.
     */
    private boolean hasError(RestfulResponse response) {
        // Any non-200 status counts as an error, and so does a 200 body containing "exceptionId".
        // The response must not be null here.
        if (200 != response.getStatus()) {
            return true;
        }

        String content = response.getResponseContent();
        if ((null != content) && content.contains("exceptionId")) {
            return true;
        }

        return false;
    }
}
