/*
 * Answers instance-count queries for longjing model resource types by calling the provisioning
 * count endpoint once per mapped EMS resource type and summing the answers. The public entry
 * checks that the id is all digits and that modelType is longjing, looks the id up in the shared
 * ModelMapInfo type map, and hands the EMS type ids to processMultiRes. That method calls the
 * private per-type getInstanceCount for each, passes each successful list to setInstanceCount to
 * merge counts by period, and then builds one TotalInstanceCount per period tagged with the
 * longjing id. Rejections return a response with retCode fail and an empty list rather than
 * throwing.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.trafficcollectorservice.delegate.InstanceCountServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.InstanceCountResp;
import com.huawei.cloudsop.trafficcollectorservice.model.TotalInstanceCount;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.calculation.adaptor.collector.model.ModelMapInfo;
import com.misara.srv.calculation.adaptor.collector.model.MisaraResourceTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class InstanceCountServiceDelegateImpl implements InstanceCountServiceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(InstanceCountServiceDelegateImpl.class);

    /**
     * Provisioning count service path, queried with GET using the resourceTypeId and period
     * parameters below.
     */
    private static final String INS_COUNT_URL = "/rest/provisionservice/v1/instancemanager/count";

    private static final String SUCCESS_RES = "success";

    private static final String MODEL_TYPE_LONGJING = "longjing";

    private static final String PARAM_RESOURCE_TYPE_ID = "resourceTypeId";

    private static final String PARAM_PERIOD = "period";


    /**
     * Checks run in order: digits first, then model type, then map support. Each failure returns
     * at once with retCode fail, a message, and an empty totalInsCounts list instead of a null
     * one.
     */
    public InstanceCountResp getInstanceCount(HttpContext oHttpContext, String resourceTypeId, long period,
            String modelType) throws ServiceException {
        InstanceCountResp instanceCountResp = new InstanceCountResp();
        instanceCountResp.setResourceTypeId(resourceTypeId);
        instanceCountResp.setRetCode(SUCCESS_RES);
        instanceCountResp.setRetMessage(SUCCESS_RES);

        if (!isNumeric(resourceTypeId)) {
            LOGGER.error("lj resType {} must be number!", resourceTypeId);
            instanceCountResp.setRetCode("fail");
            instanceCountResp.setRetMessage(String.format(Locale.ROOT, "lj resType %s must be number!", resourceTypeId));
            instanceCountResp.setTotalInsCounts(new ArrayList<>(1));
            return instanceCountResp;
        }

        // The model type is compared case-insensitively under the root locale, so LongJing or
        // LONGJING is accepted; a null model type goes to the else branch.
        if (!Objects.isNull(modelType) && MODEL_TYPE_LONGJING.equals(modelType.toLowerCase(Locale.ROOT))) {
            int ljResType = Integer.parseInt(resourceTypeId);
            Map<Integer, MisaraResourceTypeInfo> misaraResTypeMap =
                    ModelMapInfo.getMisaraResTypeMap();
            // An id missing from the map yields null here, and is reported as a failure.
            MisaraResourceTypeInfo misaraResourceTypeInf = misaraResTypeMap.get(ljResType);
            if (misaraResourceTypeInf == null) {
                LOGGER.error("lj resType {} is not supported!", ljResType);
                instanceCountResp.setRetCode("fail");
                instanceCountResp.setRetMessage(String.format(Locale.ROOT, "lj resType %s is not supported!", resourceTypeId));
                instanceCountResp.setTotalInsCounts(new ArrayList<>(1));
                return instanceCountResp;
            }
            // Only the key set of the EMS type map is used, and each key is one EMS resource type
            // to count; for example, longjing id 12 mapped to EMS types 3 and 7 leads to two
            // backend calls.
            return processMultiRes(misaraResourceTypeInf.getEmsResTypeInfoMap().keySet(), ljResType, period);
        } else {
            LOGGER.error("modelType only support the longjing now!");
            instanceCountResp.setRetCode("fail");
            instanceCountResp.setRetMessage("modelType only support the longjing now!");
            instanceCountResp.setTotalInsCounts(new ArrayList<>(1));
        }
        return instanceCountResp;
    }

    /**
     * Per-EMS-type lookup. Both parameters are JSON-serialized before they are put as query
     * values, and the returned body is parsed straight into InstanceCountResp. A ServiceException
     * from the GET or from CommonUtil.checkResponse is caught and its message stored on a fresh
     * response, so one failed type does not stop the loop in processMultiRes.
     */
    private InstanceCountResp getInstanceCount(int emsType, long periodMs) {
        // 设置Get参数
        RestfulParametes parameters = new RestfulParametes();
        parameters.put(PARAM_RESOURCE_TYPE_ID, JsonUtil.toJson(emsType));
        parameters.put(PARAM_PERIOD, JsonUtil.toJson(periodMs));
        parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        LOGGER.error("resourceTypeId : {}", (Object) parameters.getParamMap().get(PARAM_RESOURCE_TYPE_ID));
        LOGGER.error("period : {}", (Object) parameters.getParamMap().get(PARAM_PERIOD));

        InstanceCountResp response = new InstanceCountResp();
        try {
            RestfulResponse restfulResponse =
                    new RestAdapter(RestfulBackendProxy.getRestful()).get(INS_COUNT_URL, parameters);
            CommonUtil.checkResponse(INS_COUNT_URL, restfulResponse);
            response = JSONParser.parseObject(restfulResponse.getResponseContent(),
                    InstanceCountResp.class);
            LOGGER.warn("resourceTypeId: {}", restfulResponse.getResponseContent());
        } catch (ServiceException e) {
            LOGGER.warn("Exception: {}", e);
            response.setRetMessage(e.getMessage());
        }
        return response;
    }

    /**
     * retCode starts as success even if every per-type call fails; in that case the list is simply
     * empty. Only per-type responses whose retCode equals success contribute. The output list
     * follows HashMap iteration, so periods come back in no fixed order, and each entry carries
     * the longjing id rather than the EMS id.
     */
    private InstanceCountResp processMultiRes(Set<Integer> emsResTypeIds, int ljResType, long period) {
        InstanceCountResp instanceCountResp = new InstanceCountResp();
        instanceCountResp.setRetCode(SUCCESS_RES);
        instanceCountResp.setRetMessage(SUCCESS_RES);
        instanceCountResp.setResourceTypeId(Objects.toString(ljResType));
        List<TotalInstanceCount> totalInstanceCountList = new ArrayList<>(1);
        Map<Long, TotalInstanceCount> period2InsCountMap = new HashMap<>(1);
        for (Integer emsType : emsResTypeIds) {
            InstanceCountResp tmpInsResp = getInstanceCount(emsType, period);
            if (SUCCESS_RES.equals(tmpInsResp.getRetCode())) {
                List<TotalInstanceCount> totalInsCounts = tmpInsResp.getTotalInsCounts();
                setInstanceCount(period2InsCountMap, totalInsCounts);
            }
        }
        period2InsCountMap.entrySet().forEach(entry -> {
            TotalInstanceCount totalInstanceCount = new TotalInstanceCount();
            totalInstanceCount.setResourceTypeId(Objects.toString(ljResType));
            totalInstanceCount.setPeriod(entry.getKey());
            totalInstanceCount.setInstanceCount(entry.getValue().getInstanceCount());
            totalInstanceCountList.add(totalInstanceCount);
        });
        instanceCountResp.setTotalInsCounts(totalInstanceCountList);
        LOGGER.warn("ljResType {} period {} instanceCount is {}", ljResType, period, JsonUtil.toJson(instanceCountResp));
        return instanceCountResp;
    }

    /**
     * Merges one response's counts into the period-keyed map. The first count seen for a period is
     * stored as the map value itself, and later counts are added onto that backend object. For
     * example, EMS type 3 returning 4 instances for period 300000 and type 7 returning 6 for the
     * same period leave one entry of 10. A null or empty list adds nothing.
     */
    private void setInstanceCount(Map<Long, TotalInstanceCount> period2InsCountMap,
            List<TotalInstanceCount> totalInsCounts) {
        if (!CollectionUtils.isEmpty(totalInsCounts)) {
            totalInsCounts.forEach(totalInstanceCount -> {
                if (!period2InsCountMap.containsKey(totalInstanceCount.getPeriod())) {
                    period2InsCountMap.put(totalInstanceCount.getPeriod(), totalInstanceCount);
                } else {
                    int insSum = period2InsCountMap.get(totalInstanceCount.getPeriod()).getInstanceCount()
                            + totalInstanceCount.getInstanceCount();
                    period2InsCountMap.get(totalInstanceCount.getPeriod()).setInstanceCount(insSum);
                }
            });
        }
    }


    /**
     * True only when every character passes Character.isDigit, so a sign or a decimal point makes
     * it false.
     */
    private boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
