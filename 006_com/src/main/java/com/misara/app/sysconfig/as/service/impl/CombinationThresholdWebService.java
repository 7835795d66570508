/*
 * Saves and loads combination thresholds through the performance alarm service's
 * combinationthreshold REST endpoint. An update is validated, sent by PUT as a JSON list and
 * logged as an operation, and any failure ends in a ServiceException with HTTP code 400. A load
 * fetches the thresholds of one resource type and, for two type ids, merges them with link records
 * queried through the injected ThresholdWebService. Read failures are logged and return a list
 * instead of an exception.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.CombinationThreshold;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.model.InvQuery;
import com.misara.app.sysconfig.as.model.InvQueryFilter;
import com.misara.app.sysconfig.as.model.QueryResponse;
import com.misara.app.sysconfig.as.service.inf.ICombinationThresholdService;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CombinationThresholdWebService implements ICombinationThresholdService {
    /**
     * Character class of punctuation, space, CR, LF, double quote and backslash; one match
     * anywhere in a resource instance id rejects the whole update.
     */
    private static final String INPUTFORBIDDENSTR = "[`^~!@#$%&*()+=|{}':;,. \\[\\]<>/?\\r\\n\"\\\\]";

    private static final Logger LOGGER = OssLogFactory.getLogger(CombinationThresholdWebService.class);

    @Autowired
    private ThresholdWebService thresholdService;

    @Override
    public void updateThresholds(HttpContext httpContext, List<CombinationThreshold> thresholdList) throws ServiceException {
        // The log detail is the localized text for "R" plus the first entry's resource type id, or
        // empty when the list is empty, so get(0) is never reached on an empty list.
        String detail = CollectionUtils.isEmpty(thresholdList) ? ""
                : ResourceUtil.getMessage("R" + thresholdList.get(0).getResTypeId());
        try {
            //入参检查
            inputCheck(thresholdList);
            String combinationThresholdUrl="/rest/perfalarmmgmtservice/v1/threshold/combinationthreshold";

            RestfulParametes restfulParametes=new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type","application/json;charset=UTF-8");
            restfulParametes.setRawData(JsonUtil.toJson(thresholdList));

            RestfulResponse response=RestfulProxy.put(combinationThresholdUrl,restfulParametes);

            // Only statuses 200 and 202 count as success; any other status falls through to the
            // failure log and the exception below, as a caught ServiceException does, whose
            // message is logged but replaced by the generic one.
            if(200 == response.getStatus() || 202 == response.getStatus()){
                writeLog(httpContext,LogResult.SUCCESSFUL,
                        "com.misara.ui.sysconfig.nbiManagement.threshold",
                        "com.misara.ui.sysconfig.thresholdmgr.combinationthreshold.update",
                        detail);
                return;
            }

        }catch (ServiceException e){
            LOGGER.error("update combination threshold failed:{}", e.getMessage());
        }
        writeLog(httpContext,LogResult.FAILURE,
                "com.misara.ui.sysconfig.nbiManagement.threshold",
                "com.misara.ui.sysconfig.thresholdmgr.combinationthreshold.update",
                detail);
        ServiceException exp = new ServiceException("update combination threshold failed");
        exp.setHttpCode(400);
        throw exp;
    }

    /**
     * Rejects a null or empty list, then checks each entry: a non-null resInsId must contain no
     * forbidden character, and non-empty props must pass check1002. The first failing entry aborts
     * with a 400 ServiceException.
     */
    void inputCheck(List<CombinationThreshold> thresholdList) throws ServiceException {
        if (CollectionUtils.isEmpty(thresholdList)) {
            ServiceException exp = new ServiceException("invalid param.");
            exp.setHttpCode(400);
            throw exp;
        }
        for (CombinationThreshold threshold : thresholdList) {
            String resInsId = threshold.getResInsId();
            Map<String, String> props = threshold.getProps();
            // An empty props map is accepted here because check1002 itself would reject an empty
            // map.
            if ((null != resInsId && haveForbiddenChar(resInsId)) || ((!props.isEmpty() && !check1002(props)))) {
                ServiceException exp = new ServiceException("invalid param.");
                exp.setHttpCode(400);
                throw exp;
            }
        }
    }

    /**
     * Returns true for null or empty text as well as for any forbidden character, so an empty
     * resInsId is rejected; for example "a.b" is rejected because of the dot.
     */
    boolean haveForbiddenChar(String text) {
        if (null == text || text.isEmpty()) {
            return true;
        }
        //构建正则表达式
        Pattern pattern = Pattern.compile(INPUTFORBIDDENSTR);
        Matcher matcher = pattern.matcher(text);
        //返回查找到的结果
        return matcher.find();
    }

    /**
     * Requires the value under key "1002" to be non-empty and free of "<", ">" and "./"; a value
     * such as "x/../y" already fails on "./", which every "../" contains.
     */
    boolean check1002(Map<String, String> props) {
        if (null == props || props.isEmpty()) {
            return false;
        }
        String p1002 = props.get("1002");
        if (StringUtils.isEmpty(p1002) || p1002.contains("<") || p1002.contains(">")
            || p1002.contains("./") || p1002.contains("../")) {
            return false;
        }
        return true;
    }

    @Override
    public List<CombinationThreshold> getThresholds(HttpContext httpContext, Integer resTypeId) {
        List<CombinationThreshold> thresholdList = new ArrayList<>();
        String combinationThresholdUrl = "/rest/perfalarmmgmtservice/v1/threshold/combinationthreshold";
        RestfulParametes restfulParametes = new RestfulParametes();
        // The type id travels as a query parameter; a null id is sent as the text "null".
        restfulParametes.put("resTypeId", String.valueOf(resTypeId));

        RestfulResponse response = null;
        try {

            response = RestfulProxy.get(combinationThresholdUrl, restfulParametes);
            String respString = response.getResponseContent();
            if (StringUtils.isEmpty(respString)) {
                return thresholdList;
            }
            List<CombinationThreshold> combinationThresholds = JsonUtil.fromJson(respString, new ResultReference());
            // Type 4200 returns the stored thresholds unchanged, 2011 and 2012 are rebuilt from
            // inventory rows, and any other type gets an empty list even when thresholds were
            // returned.
            if (4200 == resTypeId) {
                return combinationThresholds;
            } else if (2011 == resTypeId || 2012 == resTypeId) {
                InvQuery req = new InvQuery();
                InvQueryFilter filter = new InvQueryFilter();
                req.setFilter(filter);
                if (2011 == resTypeId) {
                    filter.setResType("IGPLink");
                } else {
                    filter.setResType("IGPLinkQueue");
                }
                // Column order matters, because each returned row is read by position, with uuid
                // at index 0 and the five display fields at 1 to 5 in this order.
                List<String> propertyList = new ArrayList<>();
                propertyList.add("uuid");
                propertyList.add("showName");
                propertyList.add("aEndDeviceName");
                propertyList.add("zEndDeviceName");
                propertyList.add("aEndIfDescr");
                propertyList.add("zEndIfDescr");
                req.getFilter().setColumnList(propertyList);
                String strResp = thresholdService.queryResource(req);
                QueryResponse resResp = JsonUtil.fromJson(strResp, QueryResponse.class);

                List<List<Object>> dataList = resResp.getDataList();
                if (!CollectionUtils.isEmpty(dataList)) {
                    for (List<Object> records : dataList) {
                        // Null or empty rows are skipped; every other row is read at indexes 0 to
                        // 5.
                        if (!CollectionUtils.isNotEmpty(records)) {
                            continue;
                        }
                        String resId = (String) records.get(0);
                        CombinationThreshold handleResThres = null;
                        // Linear search for the stored threshold whose resInsId equals the row
                        // uuid; the first match is reused and the display fields are written into
                        // its props.
                        for (CombinationThreshold threshold : combinationThresholds) {
                            if (resId.equals(threshold.getResInsId())) {
                                handleResThres = threshold;
                                break;
                            }
                        }
                        // A link with no stored threshold still gets an entry holding just its id,
                        // and stored thresholds that match no inventory row are left out, so the
                        // result follows the inventory rows.
                        if (null == handleResThres) {
                            handleResThres = new CombinationThreshold();
                            handleResThres.setResInsId(resId);
                        }
                        handleResThres.getProps().put("showName", (String) records.get(1));
                        handleResThres.getProps().put("aEndDeviceName", (String) records.get(2));
                        handleResThres.getProps().put("zEndDeviceName", (String) records.get(3));
                        handleResThres.getProps().put("aEndIfDescr", (String) records.get(4));
                        handleResThres.getProps().put("zEndIfDescr", (String) records.get(5));
                        thresholdList.add(handleResThres);
                    }
                    return thresholdList;
                } else {
                    return thresholdList;
                }
            } else {
                return thresholdList;
            }
        } catch (ServiceException e) {
            // Errors from either query are logged and the method returns thresholdList instead of
            // throwing.
            LOGGER.error("query combination threshold failed:{}", e.getMessage());
            return thresholdList;
        }
    }

    /**
     * Writes a MINOR operation log entry whose object and type both use the localized target key,
     * and whose detail is the localized operation text, three spaces and the caller's detail.
     */
    private void writeLog(HttpContext httpContext, LogResult ret, String targetI18n, String operationI18n, String detail) {
        Locale loc = SysEnvironment.getLocale();
        OperationLogUtils.writeLogString(
                httpContext.getHttpServletRequest(),
                LogLevel.MINOR,
                ResourceUtil.getMessage(targetI18n, loc),
                ResourceUtil.getMessage(targetI18n, loc),
                ResourceUtil.getMessage(operationI18n, loc),
                ResourceUtil.getMessage(operationI18n, loc) + "   " + detail,
                ret
        );
    }

    /**
     * The named subclass keeps the element type List<CombinationThreshold> available to the JSON
     * parser at runtime, which a plain List.class could not carry.
     */
    static class ResultReference extends TypeReference<List<CombinationThreshold>> {
    }
}
