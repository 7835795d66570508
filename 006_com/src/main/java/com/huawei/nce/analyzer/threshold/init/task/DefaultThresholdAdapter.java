/*
 * Creates a default threshold policy for each resource type that lacks one, then attaches newly
 * added indicators to those default policies. defaultThresholdPolicyAdapt reads every resource
 * type id and filters each one by the model kind given to the constructor. It then asks the adapt
 * mapper whether a default policy already exists and, if not, inserts a fresh policy, adapts it
 * and sets its switch. Alarm policies are made for every eligible type, and pre-warning policies
 * only for the ids in RES_PRE_WARNING. The ljSize and cfgSize counters filled during that pass are
 * what isFirstAdapt compares, so it must be called afterwards.
 */
package com.huawei.nce.analyzer.threshold.init.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.util.JsonUtil;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyAdaptMapper;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.misara.cbb.sdk.uuid.UUIDUtil;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultThresholdAdapter {
    private static final Logger LOGGER = OssLogFactory.getLogger(DefaultThresholdAdapter.class);

    /**
     * Only these resource type ids also get a pre-warning policy, matched by exact string
     * equality.
     */
    private static final String[] RES_PRE_WARNING = { "2030", "2020", "1050", "5005" };

    /**
     * Shared by every default policy; with allObjApply true and hasFixObjs false it is not bound
     * to fixed objects, unlike the ring policy content.
     */
    private static final String DEFAULT_POLICY_CFG_CONTENT =
        "{\"thresholdConfig\": {\"sgIndConf\": true, \"combIndConf\":false}, " +
        "\"thresholdApply\": {\"allObjApply\": true, \"hasFixObjs\":false, \"hasFilterComb\":false}, " +
        "\"alarmStrategy\": {\"alertCount\": 1, \"clearCount\": 1}}";

    private static final int THRESHOLD_TYPE_ALARM = 1;
    private static final int THRESHOLD_TYPE_PRE_WARNING = 2;

    /**
     * Compared with resKind: 1 keeps only numeric resource type ids, 2 keeps only non-numeric
     * ones, and any other value applies neither filter.
     */
    private static final int LJ_MODEL = 1;
    private static final int NEW_MODEL = 2;

    /**
     * Skipped under every resKind, both for default policies and for new indicators.
     */
    private static final List<String> BASE_STATION_RES = Arrays.asList("BaseStation", "SctpFlow", "GtpFlow");

    /**
     * Count of alarm-type resource types that passed the model filters, while cfgSize counts those
     * among them that had no default alarm policy yet; neither is ever reset, so a second pass on
     * the same instance adds to them.
     */
    private int ljSize;

    private int cfgSize;

    private final int resKind;

    private final ThresholdPolicyMapper thresholdPolicyMapper =
        DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);

    public DefaultThresholdAdapter(int resKind) {
        this.resKind = resKind;
    }

    public void defaultThresholdPolicyAdapt(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        try {
            ThresholdMapper thresholdMapper = DBMapperProxy.getInstance().getSilenceMapper(ThresholdMapper.class);
            // An SQLException is caught per call inside addAlarmThresholdPolicy, so one failing
            // type does not stop the loop, while an IllegalAccessException ends the whole pass.
            List<String> resourceTypeIds = thresholdMapper.selectAllresourceTypeId();

            LOGGER.warn("resTypeIds: {}", JsonUtil.formatObject(resourceTypeIds));
            for (String resourceTypeId : resourceTypeIds) {
                // For the same type, the pre-warning attempt runs before the alarm attempt.
                addPreWarningThresholdPolicy(thresholdPolicyAdaptMapper, resourceTypeId);
                addAlarmThresholdPolicy(thresholdPolicyAdaptMapper, resourceTypeId, THRESHOLD_TYPE_ALARM);
            }
        } catch (IllegalAccessException e) {
            LOGGER.error("DefaultThresholdPolicyAdapter execute error", e);
        }
    }

    /**
     * Meaningful only after defaultThresholdPolicyAdapt. Three eligible alarm types with none
     * configured give 3 == 3 and true; if one was already configured, 3 against 2 gives false;
     * with no eligible types both are 0 and it returns true.
     */
    public boolean isFirstAdapt() {
        LOGGER.warn("ljSize: {}, cfgSize: {}", ljSize, cfgSize);

        // first adapt when no default alarm policy had been configured before
        return ljSize == cfgSize;
    }

    private void addPreWarningThresholdPolicy(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper,
        String resourceTypeId) {
        if (!isPreWarning(resourceTypeId)) {
            return;
        }

        addAlarmThresholdPolicy(thresholdPolicyAdaptMapper, resourceTypeId, THRESHOLD_TYPE_PRE_WARNING);
    }

    private void addAlarmThresholdPolicy(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper, String resourceTypeId,
        int thresholdType) {
        try {
            if (BASE_STATION_RES.contains(resourceTypeId)) {
                LOGGER.warn("{} {}-new model no need to config", resourceTypeId, thresholdType);
                return;
            }

            // Under LJ_MODEL an id such as "2030" passes, while a non-numeric id returns here.
            if (resKind == LJ_MODEL && !StringUtils.isNumeric(resourceTypeId)) {
                LOGGER.warn("[LJ config] {} {}-new model no need to config", resourceTypeId, thresholdType);
                return;
            }

            // Under NEW_MODEL the check is inverted, so numeric ids return.
            if (resKind == NEW_MODEL && StringUtils.isNumeric(resourceTypeId)) {
                LOGGER.warn("[NEW MODEL config] {} {} no need to config", resourceTypeId, thresholdType);
                return;
            }
            // ljSize is counted before the existence check so that it covers every eligible alarm
            // type, configured or not.
            if (thresholdType == THRESHOLD_TYPE_ALARM) {
                ljSize++;
            }

            // If this query throws, ljSize has been counted but cfgSize has not, so isFirstAdapt
            // then returns false.
            if (thresholdPolicyAdaptMapper.isDefaultPolicyCfg(resourceTypeId, thresholdType)) {
                LOGGER.warn("{} {}-defaultAlarmPolicy has config", resourceTypeId, thresholdType);
                return;
            }

            if (thresholdType == THRESHOLD_TYPE_ALARM) {
                cfgSize++;
            }

            // Pre-warning policies are inserted as well, but only alarm ones were counted above.
            ThresholdPolicy thresholdPolicy = getDefaultThresholdPolicy(resourceTypeId, thresholdType);
            thresholdPolicyAdapt(thresholdPolicyAdaptMapper, thresholdPolicy);
        } catch (SQLException e) {
            String msg = thresholdType + "-defaultThresholdPolicyAdapt failed";
            LOGGER.error(msg, e);
        }
    }

    /**
     * The three writes run in this order; an SQLException at one skips the later ones for this
     * policy, and this method does not undo the earlier ones.
     */
    private void thresholdPolicyAdapt(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper,
        ThresholdPolicy thresholdPolicy) {
        try {
            thresholdPolicyMapper.addThresholdPolicy(thresholdPolicy);
            thresholdPolicyAdaptMapper.defaultThresholdPolicyAdapt(thresholdPolicy);
            thresholdPolicyMapper.updateThresholdPolicySwitch(thresholdPolicy);
        } catch (SQLException e) {
            LOGGER.error("defaultPreWarningPolicyAdapt failed", e);
        }
    }

    private Boolean isPreWarning(String resourceTypeId) {
        for (String id : RES_PRE_WARNING) {
            if (id.equals(resourceTypeId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each call generates a new GUID, so every resource type and threshold type pair gets its own
     * template id.
     */
    private ThresholdPolicy getDefaultThresholdPolicy(String resourceTypeId, int thresholdType) {
        String templateId = UUIDUtil.generateGUID();

        ThresholdPolicy thresholdPolicy = new ThresholdPolicy();
        thresholdPolicy.setResTypeId(resourceTypeId);
        thresholdPolicy.setTemplateId(templateId);
        thresholdPolicy.setTemplateName("DefaultPolicy");
        thresholdPolicy.setCfgContent(DEFAULT_POLICY_CFG_CONTENT);
        thresholdPolicy.setThresholdType(thresholdType);
        thresholdPolicy.setStatus(1);
        thresholdPolicy.setPolicyPriority(1);
        thresholdPolicy.setPolicySwitch(true);

        return thresholdPolicy;
    }

    /**
     * Links the indicators returned by getNewIndicatorForDefaultPolicy to the matching default
     * policy, using the same model filters as addAlarmThresholdPolicy.
     */
    public void defaultNewIndicatorAdapt(ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper) {
        try {
            List<TemplateThresholdInfoEntity> infoEntities =
                    thresholdPolicyAdaptMapper.getNewIndicatorForDefaultPolicy();
            if (CollectionUtils.isEmpty(infoEntities)) {
                LOGGER.error("There has no new indicators");
                return;
            }
            Map<String, String> resIndTmp = new HashMap<>();
            int insertNum = 0;
            for (TemplateThresholdInfoEntity infoEntitie : infoEntities) {
                String resType = infoEntitie.getResourceTypeId();
                final boolean baseStationType = BASE_STATION_RES.contains(resType);
                final boolean notLjModelType = resKind == LJ_MODEL && !StringUtils.isNumeric(resType);
                final boolean notNewModelType = resKind == NEW_MODEL && StringUtils.isNumeric(resType);
                if (baseStationType || notLjModelType || notNewModelType) {
                    continue;
                }
                // A severity of 7 or more goes to threshold type "2" and lower severities go to
                // "1"; for example, severity 6 maps to "1" and 9 maps to "2".
                int severity = infoEntitie.getSeverity();
                String thresholdType = "1";
                if (severity >= 7) {
                    thresholdType = "2";
                }
                String resThdType = StrUtil.joinStr(resType, thresholdType);
                // Template ids are cached per resource type and threshold type, so the database
                // lookup runs once per pair; an empty result is not cached and is looked up again
                // for the next entity of that pair.
                String templateId = resIndTmp.getOrDefault(resThdType, "");
                if (StringUtils.isEmpty(templateId)) {
                    templateId = thresholdPolicyAdaptMapper.selectDefaultPolicyTemplateId(resType, thresholdType);
                }
                // Indicators with no default policy for their pair are left unlinked and not
                // counted.
                if (StringUtils.isEmpty(templateId)) {
                    LOGGER.error("can't get templateId,restype is {}", resType);
                    continue;
                }
                resIndTmp.put(resThdType, templateId);
                infoEntitie.setTemplateId(templateId);
                // An SQLException here ends the loop, so later entities are not added and the
                // insert count is not logged.
                thresholdPolicyAdaptMapper.addIndicatorToPolicy(infoEntitie);
                insertNum += 1;
            }
            LOGGER.error("new insert indicators num:{}", insertNum);
        } catch (SQLException e) {
            LOGGER.error("Add new indicators execute error", e);
        }
    }

}
