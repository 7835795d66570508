/*
 * Turns each ring single-threshold record into its own ring policy bound to one fixed object.
 * ringThresholdPolicyAdapt reads all records and collects their distinct uuids. It resolves their
 * show names with a single inventory query that getUuidNameMap issues through getResponse, which
 * posts over REST and retries. For each uuid with a name, it generates a template id, inserts a
 * policy named after the show name, runs the adapt mapper for that template and uuid, and
 * registers the uuid as the fixed object. The retry loop is driven by the static isSuccess flag,
 * which is shared by every instance.
 */
package com.huawei.nce.analyzer.threshold.init.task;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.bsp.util.JsonUtil;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyAdaptMapper;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.model.AppointObject;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryReqBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sdk.uuid.UUIDUtil;
import com.misara.srv.alarm.threshold.db.SingleMapper;
import com.misara.srv.alarm.threshold.db.model.SingleEntity;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpStatus;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class RingSingleThresholdAdapter {
    private static final Logger LOGGER = OssLogFactory.getLogger(RingSingleThresholdAdapter.class);

    private static final int THRESHOLD_TYPE_ALARM = 1;

    private static final String RING_RES_TYPE = "Ring";

    private static final String RING_RES_TYPE_ID = "1050";

    private static final String UUID = "uuid";

    private static final String SHOW_NAME = "showName";

    private static final String QUERY_FIELD = "uuid, showName";

    private static final String RING_POLICY_CFG_CONTENT =
            "{\"thresholdConfig\": {\"sgIndConf\": true, \"combIndConf\":false}, " +
                    "\"thresholdApply\": {\"allObjApply\": false, \"hasFixObjs\":true, \"hasFilterComb\":false}, " +
                    "\"alarmStrategy\": {\"alertCount\": 1, \"clearCount\": 1}}";

    /**
     * Static, so its value outlives one call and one instance; getResponse loops only while it is
     * false.
     */
    private static Boolean isSuccess = false;

    private final ThresholdPolicyMapper thresholdPolicyMapper =
            DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);

    public void ringThresholdPolicyAdapt(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        SingleMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(SingleMapper.class);

        List<SingleEntity> ringThresholds = sqlMapper.selectAllThresholds();
        // A null or empty list ends the adaptation before any inventory query.
        if (CollectionUtils.isEmpty(ringThresholds)) {
            LOGGER.warn("no ring single threshold config");
            return;
        }

        List<String> uuidList = new ArrayList<>();
        Set<String> uuidSet = new HashSet<>();
        for (SingleEntity ringThreshold : ringThresholds) {
            // HashSet.add is true only for the first occurrence, so uuidList keeps distinct uuids
            // in first-seen order, and several records for one uuid yield one policy.
            if (uuidSet.add(ringThreshold.getUuid())) {
                uuidList.add(ringThreshold.getUuid());
            }
        }

        // Empty when the inventory query failed or returned no usable rows.
        Map<String, String> uuidNameMap = getUuidNameMap(uuidList);

        if (uuidNameMap.isEmpty()) {
            LOGGER.warn("uuidNameMap is Empty");
            return;
        }

        for (String uuid : uuidList) {
            LOGGER.warn("{} ring single threshold adapt start", uuid);
            String showName = uuidNameMap.get(uuid);
            // A uuid absent from the inventory gets no policy, and the remaining uuids continue.
            if (StringUtils.isEmpty(showName)) {
                LOGGER.warn("instance[{}] get showName is null", uuid);
                continue;
            }

            try {
                // The same generated id ties the policy row, the adapt step and the fixed object
                // together.
                String templateId = UUIDUtil.generateGUID();

                // template policy
                thresholdPolicyMapper.addThresholdPolicy(getThresholdPolicy(templateId, showName));

                thresholdPolicyAdaptMapper.ringThresholdPolicyAdapt(templateId, uuid);

                // appoint obj
                thresholdPolicyAdaptMapper.ringFixObjThresholdPolicyAdapt(getAppointObject(templateId, uuid));
            } catch (SQLException e) {
                // An SQLException skips the remaining steps for this uuid only; a policy already
                // inserted stays.
                LOGGER.error("{} ring single threshold adapt failed", uuid);
                LOGGER.error("ring single threshold adapt failed", e);
            }
            LOGGER.warn("{} ring single threshold adapt start", uuid);
        }
    }

    /**
     * Status is 0 here, unlike the default policies' 1, and the content sets allObjApply false and
     * hasFixObjs true, matching the single object added by getAppointObject.
     */
    private ThresholdPolicy getThresholdPolicy(String templateId, String templateName) {
        ThresholdPolicy thresholdPolicy = new ThresholdPolicy();
        thresholdPolicy.setTemplateId(templateId);
        thresholdPolicy.setTemplateName(templateName);
        thresholdPolicy.setResTypeId(RING_RES_TYPE_ID);
        thresholdPolicy.setCfgContent(RING_POLICY_CFG_CONTENT);
        thresholdPolicy.setThresholdType(THRESHOLD_TYPE_ALARM);
        thresholdPolicy.setStatus(0);
        thresholdPolicy.setPolicyPriority(1);
        thresholdPolicy.setPolicySwitch(true);

        return thresholdPolicy;
    }

    /**
     * The resource type is set both as the number parsed from RING_RES_TYPE_ID and as the string,
     * and the res_ins_id column is matched against the uuid.
     */
    private AppointObject getAppointObject(String templateId, String uuid) {
        AppointObject obj = new AppointObject();
        obj.setTemplateId(templateId);
        obj.setResTypeId(Integer.parseInt(RING_RES_TYPE_ID));
        obj.setResourceType(RING_RES_TYPE_ID);
        obj.setThresholdType(THRESHOLD_TYPE_ALARM);
        obj.setResColumn("res_ins_id");
        obj.setResId(uuid);

        return obj;
    }

    private Map<String, String> getUuidNameMap(List<String> uuids) {
        Map<String, String> uuidNameMap = new HashMap<>();
        try {
            // Selects uuid and showName from Ring rows whose uuid is in the list, all in one
            // request, with getResponse supplied as the transport.
            PerfInvQueryResponse perfInvQueryResponse =
                    new PerfInvQueryService().select(QUERY_FIELD).from(RING_RES_TYPE)
                            .where(new PerfInvFilterBody("filter", UUID, "in", uuids))
                            .queryInventory(this::getResponse);
            LOGGER.warn(JsonUtil.formatObject(perfInvQueryResponse));
            Map<String, Map<String, Object>> invDataMap = perfInvQueryResponse.getInvdata();
            // A response without inventory data yields an empty map.
            if (invDataMap == null || invDataMap.isEmpty()) {
                return uuidNameMap;
            }

            for (Map.Entry<String, Map<String, Object>> entry : invDataMap.entrySet()) {
                // Entries are keyed by the uuid and showName fields of each row, not by the map
                // key. A row missing either field is skipped.
                Object uuid = entry.getValue().get(UUID);
                Object showName = entry.getValue().get(SHOW_NAME);
                if (uuid != null && showName != null) {
                    uuidNameMap.put(uuid.toString(), showName.toString());
                }
            }
        } catch (ServiceException | IllegalAccessException e) {
            // The exception is logged rather than propagated, and the map built so far is
            // returned.
            LOGGER.error("getUuidNameMap failed", e);
        }

        return uuidNameMap;
    }

    private PerfInvQueryResponse getResponse(PerfInvQueryReqBody body) {
        RestfulParametes restfulParametes;
        RestfulOptions options;
        RestfulResponse response;
        // Returned as is, with no data, if no parse succeeds before the loop ends.
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        // Retries until a 200 or 202 response is parsed, sleeping 20 s after every attempt,
        // including the successful one. An unreachable service keeps this loop running until the thread is interrupted.
        while (!isSuccess) {
            try {
                restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json");
                // The body's request object is serialized to JSON and posted to the URL that the
                // body supplies.
                restfulParametes.setRawData(com.misara.cbb.common.util.JsonUtil.toJson(body.getRequest()));
                // 设置options
                options = new RestfulOptions();
                // 1800000 ms is a 30-minute timeout per attempt, and the body size limit is raised
                // to Integer.MAX_VALUE.
                options.setRestTimeout(1800000);
                options.setBodySize(Integer.MAX_VALUE);
                response = new RestAdapter(RestfulBackendProxy.getRestful()).post(body.getUrl(), restfulParametes, options);
                // A null response, or a status other than 200 or 202, becomes a ServiceException
                // so that the catch below logs it and the loop tries again.
                if (response == null) {
                    isSuccess = false;
                    throw new ServiceException("response is null.");
                }
                if (HttpStatus.OK.value() != response.getStatus() && HttpStatus.ACCEPTED.value() != response.getStatus()) {
                    isSuccess = false;
                    throw new ServiceException("response not 200 or 202");
                }
                perfInvQueryResponse = (PerfInvQueryResponse) JSONParser.parseObjectClass(response.getResponseContent(),
                        PerfInvQueryResponse.class);
                // Set only after parsing returns normally, so a parsed response ends the loop
                // after the following sleep.
                isSuccess = true;
            } catch (ServiceException e) {
                LOGGER.error("ServiceException {}", e.getMessage());
                isSuccess = false;
            }
            int sleepTime = 20;
            try {
                TimeUnit.SECONDS.sleep(sleepTime);
                LOGGER.error("getResponse from perfInvQuery result is {}", isSuccess);
            } catch (InterruptedException e) {
                LOGGER.error("sleep ringsinglethresholdadapter getResponse failed, {}", e);
                // Restores the interrupt flag for the caller and leaves the loop, returning the
                // last parsed response or the empty one.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return perfInvQueryResponse;
    }
}
