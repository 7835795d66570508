/*
 * Propagates thresholds from a threshold policy to linked alarm types. linkageProcess parses the
 * policy's configuration content, then updateLinkageByCFGContent checks that the policy's resource
 * type takes part in linkage. For each flow configuration whose resType.indicator key is
 * configured as a linkage source, updateLinkageThreshold looks up its sinks. Each sink gets a
 * severity-1 threshold row carrying the flow value. updateThreshold writes it as an update when a
 * severity-1 row already exists for that type and indicator, and as an insert otherwise. All
 * database work goes through one mapper obtained when the class is loaded.
 */
package com.huawei.nce.analyzer.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;
import com.huawei.nce.analyzer.threshold.model.CfgContent;
import com.huawei.nce.analyzer.threshold.model.FlowConf;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.misara.alarm.common.AlarmLinkageMapper;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * alarm linkage util
 *
 */
public final class LinkageUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(LinkageUtil.class);

    /**
     * Obtained once at class load and shared by every method that touches the database.
     */
    private static final ThresholdMapper MAPPER = DBMapperProxy.getInstance().getSilenceMapper(ThresholdMapper.class);

    private LinkageUtil() {
    }

    public static void linkageProcess(ThresholdPolicyAlterPara thresholdPolicyAlterPara) throws ServiceException {
        ThresholdPolicyInfo policyInfo;
        // Only a JSON parse failure is converted to a ServiceException; other exceptions from
        // these calls propagate unchanged.
        try {
            ThresholdPolicy policy = thresholdPolicyAlterPara.getThresholdPolicy();
            policyInfo = new ThresholdPolicyInfo();
            policyInfo.setCfgContent(policy.getCfgContent());
            policyInfo.parseCfgContent();
        } catch (JsonProcessingException e) {
            LOGGER.error("parse cfgcontent error");
            throw new ServiceException("parse cfgcontent error");
        }
        // Runs after the try block, only once parsing has succeeded, so policyInfo is always
        // assigned here.
        updateLinkageByCFGContent(thresholdPolicyAlterPara.getThresholdPolicy().getResTypeId(),
                policyInfo.getCfgContentInfo());
    }

    /**
     * update linkage threshold
     *
     * @param  cfgContent cfgcontent
     */
    public static void updateLinkageByCFGContent(String resourceId, CfgContent cfgContent) {
        List<String> allTypes = AlarmLinkageMapper.INSTANCE.getSuportAalarmType();
        LOGGER.error("Processing the current threshold type is: {}", resourceId);
        // Resource types without linkage config are skipped entirely, so no threshold is written
        // for them.
        if (!allTypes.contains(resourceId)) {
            LOGGER.warn("resType {} doesn't have linkage config", resourceId);
            return;
        }
        Map<String, List<FlowConf>> flowConfs = cfgContent.getThresholdConfig().getFlowConf();
        // The map keys are ignored; every list of flow configs is processed in the same way.
        for (Map.Entry<String, List<FlowConf>> entry : flowConfs.entrySet()) {
            updateLinkageThreshold(resourceId, entry.getValue());
        }

    }

    private static void updateLinkageThreshold(String resType, List<FlowConf> configs) {
        for (FlowConf flowConf : configs) {
            String indicator = flowConf.getName();
            // Example: resType 5 and indicator cpu give the key 5.cpu, which must appear in the
            // linkage config for processing to continue.
            String linkKey = String.format("%s.%s", resType, indicator);
            if (!AlarmLinkageMapper.INSTANCE.getAlarmAllcfg().containsKey(linkKey)) {
                continue;
            }
            LOGGER.warn("ID of the indicator to be associated is: {}", linkKey);
            String[] sinks = AlarmLinkageMapper.INSTANCE.getAalarmSink(linkKey);
            // An indicator that is configured but has no sinks writes nothing.
            if (sinks == null || sinks.length <= 0) {
                continue;
            }
            for (String sink : sinks) {
                String linkageType = AlarmLinkageMapper.INSTANCE.getAalarmType(sink);
                String indicatorId = AlarmLinkageMapper.INSTANCE.getAalarmIndicator(sink);
                // The same flow value is written to every sink's own type and indicator.
                updateThreshold(linkageType,indicatorId, flowConf.getValue());
            }
        }
    }

    private static void updateThreshold(String resType, String indicatorId, Double value) {
        LOGGER.warn("linkage resType is {}, indicatorId is {}, value is {}", resType, indicatorId, value);
        // Severity, compare logic and trigger type are fixed at 1, and the raise, clear and low
        // values all take the one source value.
        ThresholdEntity entity = new ThresholdEntity();
        entity.setResourceTypeId(resType);
        entity.setIndicatorId(indicatorId);
        entity.setSeverity(1);
        entity.setCompareLogic(1);
        entity.setTriggerType(1);
        entity.setRaiseValue(value);
        entity.setClearValue(value);
        entity.setLowValue(value);
        // Existence is judged only by a severity-1 row, matching the severity written above. If
        // only rows at other severities exist, an insert is done instead.
        if (isThresholdExist(resType, indicatorId)) {
            MAPPER.updateThreshold(entity);
        } else {
            MAPPER.insertThreshold(entity);
        }
    }

    private static boolean isThresholdExist(String resType, String indicatorId) {
        ThresholdEntity cond = new ThresholdEntity();
        cond.setResourceTypeId(resType);
        cond.setIndicatorId(indicatorId);
        List<ThresholdEntity> thresholdEntities = MAPPER.selectThresholdsByIndiId(cond);
        if (CollectionUtils.isEmpty(thresholdEntities)) {
            return false;
        }
        for (ThresholdEntity entity : thresholdEntities) {
            if (entity.getSeverity() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for digit-only resource types. In commons-lang an empty string also counts as numeric,
     * and null does not.
     */
    public static boolean isNumber(String resType) {
        return StringUtils.isNumeric(resType);
    }
}
