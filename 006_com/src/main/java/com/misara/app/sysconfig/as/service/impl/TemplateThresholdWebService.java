/*
 * Validates template threshold requests and relays them to the alarm service's
 * templatethresholdinfo REST endpoints, writing an operation log entry through LogUtil for most
 * outcomes. Queries send GET parameters, while select-current, lock, update, insert and delete
 * send the item list as a raw JSON POST body. Write paths first run templateThresholdCheck on
 * every item and then check template ids. Insert and update also convert the items to
 * IndicatorThreshold and require ThresholdWebService.checkValueAll to pass. Locking a template
 * first reads its current thresholds through the injected copy of this bean and hands them to
 * ThresholdWebService.linkageProcess, and only then sends the lock request.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.TemplateThresholdInfo;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ThresholdValue;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.nce.analyzer.utils.IndicatorDomainUtil;
import com.misara.app.sysconfig.as.logger.LogUtil;
import com.misara.app.sysconfig.as.model.LogUtilData;
import com.misara.app.sysconfig.as.service.inf.ITemplateThresoldWebService;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *<p>Service for Alarm Conf.</p>
 */
@Component
public class TemplateThresholdWebService implements ITemplateThresoldWebService {
    private static final Logger LOGGER = OssLogFactory.getLogger(TemplateThresholdWebService.class);

    /**
     * Regex character class; one match anywhere makes haveForbiddenChar reject the value, so a
     * single space, dot, comma, slash, quote, backslash, bracket or line break is enough to reject
     * a resource type, indicator id or window.
     */
    private static final String INPUT_FORBIDDEN_STR = "[`^~!@#$%&*()+=|{}':;,. \\[\\]<>/?\r\n\"\\\\]";
    private static final String EMPTY_VALUE = "empty value.";
    private static final String PARAMETER_ILLEGAL = "parameter illegal.";
    /**
     * Values of thresholdType that getOperaDetail tells apart: 1 logs four alarm severities, 2
     * logs three pre-alarm levels, and any other value logs only the indicator labels.
     */
    private static final int TYPE_IS_ALARM = 1;
    private static final int TYPE_IS_PREALARM = 2;
    /**
     * Matches only names built entirely from backslash, asterisk, question mark, quotes, angle
     * brackets, pipe, slash, CR, LF and whitespace; isValidTemplateName rejects such names, so "
     * " or "*?" fail while "a b" passes because it has at least one other character.
     */
    private static final String TPL_NAME_REG = "^[\\\\*?\"'<>|\\r\\n\\s/]+$";
    private static final String COMMA = ",";
    private static final String COLONS = ":";

    /**
     * Injected instance of this same class; templateLinkdeal calls selectCurrentTemplateThreshold
     * through this field instead of through this, so the call goes through the Spring-managed
     * bean.
     */
    @Autowired
    private TemplateThresholdWebService templateThresholdInfoService;
    /**
     * Supplies linkageProcess, used when a template is locked; checkValueAll is reached statically
     * on the class instead.
     */
    @Autowired
    private ThresholdWebService thresholdWebService;

    /**
     * Upper length limits for resource type id, indicator id and window in templateThresholdCheck;
     * delete reuses RESTYPE_LENGTH for its own resource type check.
     */
    private static final int RESTYPE_LENGTH = 50;
    private static final int INDICATORID_LENGTH = 64;
    private static final int WINDOW_LENGTH = 32;

    /**
     * Index of the first list item and initial capacity of the one-item query list built in
     * templateLinkdeal.
     */
    private static final Integer START_POSITION = 0;
    private static final Integer DEFAULT_VALUE = 1;

    private static final String THRESHOLD_TYPE = "thresholdType";

    /**
     * Fetches all template thresholds for a threshold type, resource type and template id, then
     * keeps only items whose resource type and indicator IndicatorDomainUtil.checkIndicatorShow
     * allows for appId, in their original order.
     */
    @Override
    public List<TemplateThresholdInfo> selectTemplateThresholdInfoByResTypeIdAndThresholdType(Integer thresholdType,
        String resTypeId, String templateId, String appId) throws ServiceException {
        LOGGER.error("getAllTempList, sysconfig_ResTypeId = {}", resTypeId);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put(THRESHOLD_TYPE, JsonUtil.toJson(thresholdType));
        restfulParametes.put("type", JsonUtil.toJson(resTypeId));
        restfulParametes.put("templateId", JsonUtil.toJson(templateId));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
            .get("/rest/misara/svc-alarm/v1/templatethresholdinfo/getalltemp", restfulParametes);
        List<TemplateThresholdInfo> temThresholdInfoList = JsonUtil.fromJson(response.getResponseContent(),
            new ListTemThresholdInfoTypeRef());

        // appId is never sent to the backend; it is used only here to drop items indicator by
        // indicator.
        return temThresholdInfoList.stream().filter(ins -> IndicatorDomainUtil.getInstance()
            .checkIndicatorShow(appId, ins.getResourceTypeId(), ins.getIndicatorId())).collect(Collectors.toList());
    }

    /**
     * Reads the current thresholds of one template for a resource type; unlike the other calls it
     * uses RestfulProxy.get, and only the resource type is passed through JsonUtil.toJson while
     * the template id goes as plain text under the key tempid.
     */
    @Override
    public List<TemplateThresholdInfo> selectCurrentTemplateThresholdInside(String resTypeId, String templateId)
        throws ServiceException {
        LOGGER.error("getCurTempThdInside, sysconfig_ResTypeId = {}", resTypeId);
        LOGGER.error("parameter is {}", templateId);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("type", JsonUtil.toJson(resTypeId));

        restfulParametes.put("tempid", templateId);
        RestfulResponse response = RestfulProxy.get(
            "/rest/misara/svc-alarm/v1/templatethresholdinfo/getcurtempthdinside", restfulParametes);

        return JsonUtil.fromJson(response.getResponseContent(), new ListTemThresholdInfoTypeRef());
    }

    /**
     * Returns true when the value must be rejected: it contains any character from
     * INPUT_FORBIDDEN_STR, or it is null or empty; callers that accept an absent window test for
     * null and empty before calling.
     */
    private boolean haveForbiddenChar(final String str) {
        if ((null != str) && !str.isEmpty()) {
            Pattern p = Pattern.compile(INPUT_FORBIDDEN_STR);
            Matcher m = p.matcher(str);
            return m.find();
        }
        return true;
    }

    /**
     * Returns the current threshold values of a template. Only the first item's template id and
     * name are validated, then the whole list is posted as JSON to getcurtempthd. A rejected id or
     * name and a failed POST each write a failed operation log entry before the ServiceException
     * propagates.
     */
    @Override
    public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(
        List<TemplateThresholdInfo> templateThresholdInfo, HttpContext httpContext) throws ServiceException {
        LOGGER.error("getCurTempThd, sysconfig_json = {}", templateThresholdInfo);

        // Unlike insert and delete, this empty-input exception carries no HTTP code.
        if ((templateThresholdInfo == null) || templateThresholdInfo.isEmpty()) {
            LOGGER.error(EMPTY_VALUE);
            throw new ServiceException(EMPTY_VALUE);
        } else {
            // get(0) is reached only after the empty case has thrown above.
            if (!isValidTemplateId(templateThresholdInfo.get(0).getTemplateId())
                || !isValidTemplateName(templateThresholdInfo.get(0).getTemplateName())) {
                LOGGER.error(PARAMETER_ILLEGAL);
                LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.manageTemp",
                    "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                    ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"), false);
                LogUtil.logWarning(httpContext, log);
                throw new ServiceException(PARAMETER_ILLEGAL);
            }
            RestfulResponse response;
            try {
                RestfulParametes params = new RestfulParametes();
                // Every POST in this class uses this same header plus the list serialized as the
                // raw body.
                params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                params.setRawData(JsonUtil.toJson(templateThresholdInfo));
                response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post("/rest/misara/svc-alarm/v1/templatethresholdinfo/getcurtempthd", params);
            } catch (ServiceException e) {
                LOGGER.warn("getCurTempThd failed");
                LogUtilData log = new LogUtilData("com.misara.ui.threshold.thresholdManage",
                    "com.misara.ui.sysconfig.Template", "com.misara.ui.threshold.thresholdManage",
                    ResourceUtil.getMessage("com.misara.ui.threshold.thresholdManage"), false);
                LogUtil.logWarning(httpContext, log);
                // Rethrown unchanged after logging, so the caller receives the original failure.
                throw e;
            }
            return JsonUtil.fromJson(response.getResponseContent(), new ListTemThresholdInfoTypeRef());
        }
    }

    /**
     * Locks a template for a resource type. In order: field checks on every item, a template id
     * check on every item, linkage of the template's current thresholds, then a POST of the list
     * to locktemp with thresholdType as a parameter. The response text is used as the template
     * name in the success log and is also returned.
     */
    @Override
    public String updateTemplateThresholdStatus(
        Integer thresholdType, List<TemplateThresholdInfo> templateThresholdInfo, HttpContext httpContext)
        throws ServiceException {
        LOGGER.error("update status, sysconfig_json = {}", templateThresholdInfo);
        if ((templateThresholdInfo == null) || templateThresholdInfo.isEmpty()) {
            LOGGER.error(EMPTY_VALUE);
            throw new ServiceException(EMPTY_VALUE);
        }
        templateThresholdCheck(httpContext, templateThresholdInfo);
        // Starts empty so the first item's id is always taken; after an id passes, the next item's
        // id replaces it, so each id is checked in turn and the first bad one throws HTTP 400.
        // Example: ids "a1", "b2" are both checked and "b2" is passed to templateLinkdeal.
        String templateId = "";
        for (TemplateThresholdInfo templateThresholdInfoItems : templateThresholdInfo) {
            String tplId = templateThresholdInfoItems.getTemplateId();
            boolean isValidTplId;
            if (templateId.isEmpty() || isValidTemplateId(templateId)) {
                templateId = tplId;
            }
            isValidTplId = isValidTemplateId(templateId);
            throwException(isValidTplId, httpContext);
        }
        RestfulResponse response;

        try {
            // Linkage runs inside the try and before the lock POST: if it throws a
            // ServiceException, locktemp is never called and the failed-selection log entry is
            // written.
            templateLinkdeal(templateThresholdInfo, httpContext, templateId);
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            params.setRawData(JsonUtil.toJson(templateThresholdInfo));
            params.put(THRESHOLD_TYPE, JsonUtil.toJson(thresholdType));
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                .post("/rest/misara/svc-alarm/v1/templatethresholdinfo/locktemp", params);
            // The locktemp response body is taken as the template name for the log detail.
            String templateName = response.getResponseContent();
            String detail = ResourceUtil.getMessage("com.misara.ui.sysconfig.selectTemp") + ":" + templateName
                + "," + ResourceUtil.getMessage("com.misara.ui.threshold.object") + ":"
                + ResourceUtil.getMessage("R" + templateThresholdInfo.get(0).getResourceTypeId());
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.selectTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp", detail, true);
            LogUtil.logWarning(httpContext, log);
        } catch (ServiceException e) {
            LOGGER.warn("update status failed");
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.selectTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.sysconfig.selectTemp"), false);
            LogUtil.logWarning(httpContext, log);
            throw e;
        }
        return response.getResponseContent();
    }

    /**
     * Shared guard: when the flag is false it writes a failed save-template log entry and throws a
     * ServiceException with HTTP 400; when true it does nothing.
     */
    private void throwException(boolean isValidTplId, HttpContext httpContext) throws ServiceException {
        if (!isValidTplId) {
            LOGGER.error(PARAMETER_ILLEGAL);
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.saveCurrentTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"), false);
            LogUtil.logWarning(httpContext, log);
            ServiceException exp = new ServiceException(PARAMETER_ILLEGAL);
            exp.setHttpCode(400);
            throw exp;
        }
    }

    /**
     * Builds a one-item query with the template id and the first item's resource type and name,
     * reads that template's current thresholds, and copies each into an IndicatorThreshold,
     * including range values, which insert and update do not copy. The result goes to
     * linkageProcess, and a null or empty result skips linkage. Validation failures inside
     * selectCurrentTemplateThreshold propagate to the caller.
     */
    private void templateLinkdeal(List<TemplateThresholdInfo> templateThresholdInfo, HttpContext httpContext,
        String templateId) throws ServiceException {
        String reouceTypeId = templateThresholdInfo.get(START_POSITION).getResourceTypeId();
        String templateName = templateThresholdInfo.get(START_POSITION).getTemplateName();
        List<TemplateThresholdInfo> thresholdInfots = new ArrayList<>(DEFAULT_VALUE);
        TemplateThresholdInfo thresholdInfot = new TemplateThresholdInfo();
        thresholdInfot.setTemplateId(templateId);
        thresholdInfot.setResourceTypeId(reouceTypeId);
        thresholdInfot.setTemplateName(templateName);
        thresholdInfots.add(thresholdInfot);
        LOGGER.warn("The templateThresholdInfo of resouceTypeId is :{} , and templateId is :{}", reouceTypeId,
            templateId);

        // Going through the injected bean also applies that method's id and name validation and
        // failure logging to this query.
        List<TemplateThresholdInfo> currentTemplateInfos = templateThresholdInfoService
            .selectCurrentTemplateThreshold(thresholdInfots, httpContext);

        if (!CollectionUtil.isEmpty(currentTemplateInfos)) {
            LOGGER.warn("The currentTemplateInfos is : {}", JsonUtil.toJson(currentTemplateInfos));
            List<IndicatorThreshold> thresholds = new ArrayList<>(currentTemplateInfos.size());
            for (TemplateThresholdInfo currentTemplateInfo : currentTemplateInfos) {
                IndicatorThreshold threshold = new IndicatorThreshold();
                threshold.setCompareLogic(currentTemplateInfo.getCompareLogic());
                threshold.setIndicatorId(currentTemplateInfo.getIndicatorId());
                threshold.setRangeValues(currentTemplateInfo.getRangeValues());
                threshold.setResourceTypeId(currentTemplateInfo.getResourceTypeId());
                threshold.setTriggerType(currentTemplateInfo.getTriggerType());
                threshold.setValues(currentTemplateInfo.getValues());
                thresholds.add(threshold);
            }
            LOGGER.warn("The indicatorThreshold is : {}", JsonUtil.toJson(thresholds));
            thresholdWebService.linkageProcess(thresholds, httpContext);
        }
    }

    /**
     * Saves edited thresholds of one template: field checks on every item, conversion with a
     * same-template-id check, value checks by checkValueAll, then the POST in getRestfulResponse.
     * A value-check failure logs a failed save and throws a ServiceException with no HTTP code.
     */
    @Override
    public String updateTemplateThresholdInfo(
        Integer thresholdType, List<TemplateThresholdInfo> templateThresholdInfo, HttpContext httpContext)
        throws ServiceException {
        LOGGER.warn("update, sysconfig_json = {}", templateThresholdInfo);
        if ((templateThresholdInfo == null) || templateThresholdInfo.isEmpty()) {
            LOGGER.error(EMPTY_VALUE);
            throw new ServiceException(EMPTY_VALUE);
        }
        templateThresholdCheck(httpContext, templateThresholdInfo);
        List<IndicatorThreshold> thresholds = getIndicatorThresholds(templateThresholdInfo, httpContext);
        if (!ThresholdWebService.checkValueAll(thresholds)) {
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.saveCurrentTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"), false);
            LogUtil.logWarning(httpContext, log);
            throw new ServiceException("check value fail.");
        }
        return getRestfulResponse(thresholdType, templateThresholdInfo, httpContext);
    }

    /**
     * Converts each item to an IndicatorThreshold while requiring every item to carry the same
     * valid template id as the first. Example: ids "ab", "ab" pass; "ab", "cd" throw HTTP 400 at
     * the second item; a null id throws at once. Range values are not copied.
     */
    private List<IndicatorThreshold> getIndicatorThresholds(List<TemplateThresholdInfo> templateThresholdInfo,
        HttpContext httpContext) throws ServiceException {
        String templateId = "";
        List<IndicatorThreshold> thresholds = new ArrayList<>(templateThresholdInfo.size());
        for (TemplateThresholdInfo templateThreshold : templateThresholdInfo) {
            boolean isValidTplId;
            String tplId = templateThreshold.getTemplateId();
            // An empty templateId means this is the first item, so only the null test applies to
            // it; later items must equal the recorded id.
            if ((tplId == null) || (!templateId.isEmpty() && !templateId.equals(tplId))
                || (!templateId.isEmpty() && !isValidTemplateId(templateId))) {
                isValidTplId = false;
            } else {
                templateId = tplId;
                isValidTplId = isValidTemplateId(templateId);
            }
            throwException(isValidTplId, httpContext);
            IndicatorThreshold threshold = new IndicatorThreshold();
            threshold.setResourceTypeId(templateThreshold.getResourceTypeId());
            threshold.setIndicatorId(templateThreshold.getIndicatorId());
            threshold.setCompareLogic(templateThreshold.getCompareLogic());
            threshold.setTriggerType(templateThreshold.getTriggerType());
            threshold.setValues(templateThreshold.getValues());
            thresholds.add(threshold);
        }
        return thresholds;
    }

    /**
     * POSTs the list to the update endpoint and parses the response as an array of
     * TemplateThresholdInfo. The success log is built from that returned array, not from the
     * request, and is skipped when parsing yields null. The raw response text is returned.
     */
    private String getRestfulResponse(Integer thresholdType, List<TemplateThresholdInfo> templateThresholdInfo,
        HttpContext httpContext) throws ServiceException {
        RestfulResponse response;
        try {
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            params.setRawData(JsonUtil.toJson(templateThresholdInfo));
            params.put(THRESHOLD_TYPE, JsonUtil.toJson(thresholdType));
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                .post("/rest/misara/svc-alarm/v1/templatethresholdinfo/update", params);
            TemplateThresholdInfo[] listTemplateThresholdInfo = JsonUtil.fromJson(response.getResponseContent(),
                TemplateThresholdInfo[].class);
            if (listTemplateThresholdInfo != null) {
                setSuccLog(httpContext, Arrays.asList(listTemplateThresholdInfo),
                    "com.misara.ui.sysconfig.saveCurrentTemp", thresholdType);
            }
        } catch (ServiceException e) {
            LOGGER.warn("update failed");
            // This failure entry is logged with the success flag set to false.
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.saveCurrentTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.sysconfig.saveCurrentTemp"), false);
            LogUtil.logWarning(httpContext, log);
            throw e;
        }
        return response.getResponseContent();
    }

    /**
     * Runs the per-item field check on each item; newTemplateName starts empty so the first item's
     * name is taken, and after a valid name the next item's name replaces it, so each item is
     * checked against its own name until the first invalid one throws.
     */
    private void templateThresholdCheck(HttpContext httpContext, List<TemplateThresholdInfo> templateThresholdInfo)
        throws ServiceException {
        String newTemplateName = "";
        for (TemplateThresholdInfo templateThresholdInfoItems : templateThresholdInfo) {
            String tplName = templateThresholdInfoItems.getTemplateName();
            if (newTemplateName.isEmpty() || isValidTemplateName(newTemplateName)) {
                newTemplateName = tplName;
            }
            templateThresholdCheck(httpContext, newTemplateName, templateThresholdInfoItems);
        }
    }

    /**
     * Rejects the item with a failed save log and HTTP 400 when the template name is invalid, when
     * the resource type or indicator id is empty, contains a forbidden character or exceeds 50 or
     * 64 characters, when a non-empty window has a forbidden character or exceeds 32 characters,
     * or when the periods list is null. An empty periods list passes.
     */
    private void templateThresholdCheck(HttpContext httpContext, String newTemplateName,
        TemplateThresholdInfo templateThresholdInfoItems) throws ServiceException {
        boolean isValidTplName = isValidTemplateName(newTemplateName);
        List<String> timePeriod = templateThresholdInfoItems.getPeriods();
        // String.valueOf turns a null resource type id into the text "null", which contains no
        // forbidden character and fits the length limit.
        String resType = String.valueOf(templateThresholdInfoItems.getResourceTypeId());
        String indicatorId = String.valueOf(templateThresholdInfoItems.getIndicatorId());
        String window = templateThresholdInfoItems.getWindow();
        LOGGER.error("parameter illegal.{}", timePeriod);
        boolean invalidNameOrType = !isValidTplName || haveForbiddenChar(resType) || (resType.length() > RESTYPE_LENGTH);

        boolean invalidNameTypeOrIndicator = invalidNameOrType || haveForbiddenChar(indicatorId) || (indicatorId.length() > INDICATORID_LENGTH);
        // The window is optional: both window flags stay false for null or empty, so
        // haveForbiddenChar's rejection of empty values does not apply here.
        boolean windowHasForbiddenChar = ((window != null) && !window.isEmpty()) && haveForbiddenChar(window);
        boolean windowTooLong = ((window != null) && !window.isEmpty()) && (window.length() > WINDOW_LENGTH);
        boolean anyFieldInvalid = invalidNameTypeOrIndicator || windowHasForbiddenChar || windowTooLong;

        if (anyFieldInvalid || (timePeriod == null)) {
            LOGGER.error(PARAMETER_ILLEGAL);
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.saveCurrentTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"), false);
            LogUtil.logWarning(httpContext, log);
            ServiceException exp = new ServiceException(PARAMETER_ILLEGAL);
            exp.setHttpCode(400);

            throw exp;
        }
    }

    /**
     * Creates template thresholds. Empty input throws HTTP 400, then each item gets field checks,
     * the converted values go through checkValueAll, and the list is posted to insert.
     * thresholdType is sent as String.valueOf text here, not through JsonUtil.toJson as in update
     * and lock. The success log is built from the request items.
     */
    @Override
    public String insertTemplateThresholdInfo(
        Integer thresholdType, List<TemplateThresholdInfo> templateThresholdInfo, HttpContext httpContext)
        throws ServiceException {
        LOGGER.error("insert, sysconfig_json = {}", templateThresholdInfo);
        if ((templateThresholdInfo == null) || templateThresholdInfo.isEmpty()) {
            LOGGER.error(EMPTY_VALUE);
            ServiceException exp = new ServiceException(EMPTY_VALUE);
            exp.setHttpCode(400);
            throw exp;
        }
        templateThresholdCheck(httpContext, templateThresholdInfo);
        List<IndicatorThreshold> thresholds = new ArrayList<>(templateThresholdInfo.size());
        for (TemplateThresholdInfo templateThreshold : templateThresholdInfo) {
            IndicatorThreshold threshold = new IndicatorThreshold();
            threshold.setResourceTypeId(templateThreshold.getResourceTypeId());
            threshold.setIndicatorId(templateThreshold.getIndicatorId());
            threshold.setCompareLogic(templateThreshold.getCompareLogic());
            threshold.setTriggerType(templateThreshold.getTriggerType());
            threshold.setValues(templateThreshold.getValues());
            thresholds.add(threshold);
        }
        if (!ThresholdWebService.checkValueAll(thresholds)) {
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.saveCurrentTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                "com.misara.ui.threshold.parameter.illegal", false);
            LogUtil.logWarning(httpContext, log);
            ServiceException exp = new ServiceException("check value fail.");
            exp.setHttpCode(400);
            throw exp;
        }
        RestfulResponse response;
        try {
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            params.setRawData(JsonUtil.toJson(templateThresholdInfo));
            params.put(THRESHOLD_TYPE, String.valueOf(thresholdType));
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                .post("/rest/misara/svc-alarm/v1/templatethresholdinfo/insert", params);
            setSuccLog(httpContext, templateThresholdInfo, "com.misara.ui.sysconfig.templateInsert", thresholdType);
        } catch (ServiceException | IllegalArgumentException e) {
            LOGGER.warn("insert failed");
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.templateInsert",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.sysconfig.templateInsert"), false);
            LogUtil.logWarning(httpContext, log);
            throw e;
        }
        return response.getResponseContent();
    }

    /**
     * Deletes a template. Only the first item is validated: template id, name, and resource type,
     * which must be non-empty, free of forbidden characters and at most 50 characters. The whole
     * list is then posted; the response text is logged as the template name and returned.
     */
    @Override
    public String deleteTemplateThresholdInfo(List<TemplateThresholdInfo> templateThresholdInfo,
        HttpContext httpContext) throws ServiceException {
        LOGGER.error("delete, sysconfig_json = {}", templateThresholdInfo);
        // The checks are chained with || so an empty list stops before get(0) is reached.
        boolean listEmpty = (templateThresholdInfo == null) || templateThresholdInfo.isEmpty();
        boolean emptyOrBadIdOrName = listEmpty || !isValidTemplateId(templateThresholdInfo.get(0).getTemplateId())
            || !isValidTemplateName(templateThresholdInfo.get(0).getTemplateName());
        // A null resource type makes haveForbiddenChar return true, so length() below is never
        // called on null.
        boolean paramInvalid = emptyOrBadIdOrName || haveForbiddenChar(templateThresholdInfo.get(0).getResourceTypeId())
            || (templateThresholdInfo.get(0).getResourceTypeId().length() > RESTYPE_LENGTH);
        if (paramInvalid) {
            LOGGER.error("invalid parm: {}", templateThresholdInfo);
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.removeTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.sysconfig.removeTemp"), false);
            LogUtil.logWarning(httpContext, log);
            ServiceException exp = new ServiceException("invalid parm.");
            exp.setHttpCode(400);
            throw exp;
        }

        RestfulResponse response;
        try {
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            params.setRawData(JsonUtil.toJson(templateThresholdInfo));
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                .post("/rest/misara/svc-alarm/v1/templatethresholdinfo/delete", params);
            String templateName = response.getResponseContent();
            String detail = ResourceUtil.getMessage("com.misara.ui.sysconfig.removeTemp") + ":" + templateName + ","
                + ResourceUtil.getMessage("com.misara.ui.threshold.object") + ":"
                + ResourceUtil.getMessage("R" + templateThresholdInfo.get(0).getResourceTypeId());
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.removeTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp", detail, true);
            LogUtil.logWarning(httpContext, log);
        } catch (ServiceException e) {
            LOGGER.warn("delete failed");
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.removeTemp",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.sysconfig.removeTemp"), false);
            LogUtil.logWarning(httpContext, log);
            throw e;
        }
        return response.getResponseContent();
    }

    /**
     * Writes a success log entry whose detail comes from getOperaDetail; an empty list writes
     * nothing.
     */
    private void setSuccLog(HttpContext httpContext, List<TemplateThresholdInfo> module, String operation,
        Integer thresholdType) {
        if (!module.isEmpty()) {
            String detail = getOperaDetail(module, operation, module.get(0), thresholdType);
            LogUtilData log = new LogUtilData(operation, "com.misara.ui.sysconfig.Template",
                "com.misara.ui.sysconfig.manageTemp", detail, true);
            LogUtil.logWarning(httpContext, log);
        }
    }

    /**
     * Builds the log detail "<operation text>:<first item's template name>,<object text>:<resource
     * type text>". For each item with a non-null values map it appends the indicator label and,
     * depending on the threshold type, its raise values. Items with a null map add nothing.
     */
    private String getOperaDetail(List<TemplateThresholdInfo> module, String operation,
        TemplateThresholdInfo firstThd, Integer thresholdType) {
        String det = ResourceUtil.getMessage(operation);
        String obj = ResourceUtil.getMessage("com.misara.ui.threshold.object");
        String resType = ResourceUtil.getMessage("R" + firstThd.getResourceTypeId());
        String detail = det + COLONS + firstThd.getTemplateName() + COMMA + obj + COLONS + resType;
        for (TemplateThresholdInfo indThd : module) {
            Map<String, ThresholdValue> map = indThd.getValues();
            // Indicator label key is "R" + resource type id + ".I" + indicator id; for resource
            // type X and indicator 5 the key is "RX.I5".
            String indi = ResourceUtil.getMessage("R" + indThd.getResourceTypeId() + ".I" + indThd.getIndicatorId());
            if (map != null) {
                if (thresholdType == TYPE_IS_ALARM) {
                    // Alarm thresholds read keys "1" to "4", one for each of the four severities.
                    // A missing key is logged as null.
                    ThresholdValue v1 = map.get(String.valueOf(1));
                    ThresholdValue v2 = map.get(String.valueOf(2));
                    ThresholdValue v3 = map.get(String.valueOf(3));
                    ThresholdValue v4 = map.get(String.valueOf(4));
                    Double value1 = v1 == null ? null : v1.getRaiseValue();
                    Double value2 = v2 == null ? null : v2.getRaiseValue();
                    Double value3 = v3 == null ? null : v3.getRaiseValue();
                    Double value4 = v4 == null ? null : v4.getRaiseValue();
                    String cri = ResourceUtil.getMessage("com.misara.ui.threshold.critical");
                    String maj = ResourceUtil.getMessage("com.misara.ui.threshold.major");
                    String min = ResourceUtil.getMessage("com.misara.ui.threshold.minor");
                    String war = ResourceUtil.getMessage("com.misara.ui.threshold.warning");
                    // Example with raise values 90, 80 and 70 and key "4" absent:
                    // ",<indicator>,<critical>:90.0,<major>:80.0,<minor>:70.0,<warning>:null".
                    detail = detail + COMMA + indi + COMMA + cri + COLONS + value1 + COMMA + maj + COLONS + value2
                        + COMMA + min + COLONS + value3 + COMMA + war + COLONS + value4;
                } else if (thresholdType == TYPE_IS_PREALARM) {
                    // Pre-alarm thresholds read keys "7", "8" and "9", labelled critical, major
                    // and minor.
                    ThresholdValue v1 = map.get(String.valueOf(7));
                    ThresholdValue v2 = map.get(String.valueOf(8));
                    ThresholdValue v3 = map.get(String.valueOf(9));
                    Double value1 = v1.getRaiseValue();
                    Double value2 = v2.getRaiseValue();
                    Double value3 = v3.getRaiseValue();
                    String cri = ResourceUtil.getMessage("com.misara.ui.threshold.critical");
                    String maj = ResourceUtil.getMessage("com.misara.ui.threshold.major");
                    String min = ResourceUtil.getMessage("com.misara.ui.threshold.minor");
                    detail = detail + COMMA + indi + COMMA + cri + COLONS + value1 + COMMA + maj + COLONS + value2
                        + COMMA + min + COLONS + value3;
                } else {
                    // Any other threshold type appends only the indicator label.
                    detail = detail + COMMA + indi;
                }
            }
        }
        return detail;
    }

    /**
     * A valid name has 1 to 255 characters and at least one character outside the TPL_NAME_REG
     * set.
     */
    private boolean isValidTemplateName(String tempName) {
        final int maxLength = 255;
        if ((tempName == null) || (tempName.length() == 0) || (tempName.length() > maxLength)) {
            return false;
        }

        return !tempName.matches(TPL_NAME_REG);
    }

    /**
     * A valid id has 1 to 32 characters, all lowercase hex digits: "3fa9" passes, while "3FA9" and
     * "3g" fail.
     */
    private boolean isValidTemplateId(String tempId) {
        final int maxLength = 32;
        if ((tempId == null) || (tempId.length() == 0) || (tempId.length() > maxLength)) {
            return false;
        }
        return tempId.matches("^[a-f0-9]+$");
    }

    /**
     * Subclass of TypeReference so JsonUtil.fromJson keeps the List<TemplateThresholdInfo> element
     * type when parsing responses.
     */
    private static final class ListTemThresholdInfoTypeRef extends TypeReference<List<TemplateThresholdInfo>> {

    }
}
