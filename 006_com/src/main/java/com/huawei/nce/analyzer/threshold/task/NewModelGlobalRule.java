/*
 * Adds global indicator thresholds into a caller-owned map of rule models, changing it in place.
 * fillGlobalThreshold merges template thresholds in use with old-model thresholds for three base
 * station resource types and skips numeric resource type ids. It passes each remaining entry to
 * fillGlobalThresh4OneRes. That method converts the entry's ranges into level-tagged conditions
 * via getThresholdlist4OneLevel and convert2PlainString, then appends one black-list indicator
 * model under its key.
 */
package com.huawei.nce.analyzer.threshold.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleObject;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleThreshold;
import com.misara.srv.alarm.threshold.task.model.IndicatorThresholdModel;
import com.misara.srv.alarm.threshold.task.model.ThresholdInfo4Level;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 新模型全局规则.
 */

public final class NewModelGlobalRule {
    private static final Logger LOGGER = OssLogFactory.getLogger(NewModelGlobalRule.class);
    private static final List<String> BASE_STATION_RES = Arrays
        .asList("BaseStation", "SctpFlow", "GtpFlow");

    private NewModelGlobalRule() {
    }

    /**
     * 将获取的全局资源指标阈值list按资源模板指标进行填充.<br/>
     * 注意：不考虑范围变更
     */
    public static void fillGlobalThreshold(
        Map<String, Map<String, List<IndicatorThresholdModel>>> indicatorUsedMap,
        Map<String, AlarmRuleObject> blackListMap) {
        LOGGER.warn("Begin to get global threshold");

        TemplateThresholdInfoMapper templateThresholdInfoMapper = DBMapperProxy.getInstance()
            .getSilenceMapper(TemplateThresholdInfoMapper.class);

        // 获取被使用的默认全局资源指标阈值
        List<TemplateThresholdInfoEntity> openThresholdList = templateThresholdInfoMapper
            .selectUsedDefaultThresholdInfo();

        //获取被使用的老模型全局阈值
        ThresholdMapper thresholdMapper = DBMapperProxy.getInstance()
            .getSilenceMapper(ThresholdMapper.class);
        List<ThresholdEntity> thresholdOldList = thresholdMapper
            .selectThresholdsByResTypes(BASE_STATION_RES);
        for (ThresholdEntity oldEntry : thresholdOldList) {
            // Old entries are appended to the list the template mapper returned, so that list must
            // be mutable.
            TemplateThresholdInfoEntity entity = new TemplateThresholdInfoEntity(oldEntry);
            openThresholdList.add(entity);
        }

        LOGGER
            .warn("Get used global threshold by resTypeID,size is {}", openThresholdList.size());

        for (TemplateThresholdInfoEntity entity : openThresholdList) {
            // 资源模板主键是业务类型，数字类型是业务所用，无需填充
            if (StringUtils.isNumeric(entity.getResourceTypeId())) {
                // Only all-digit ids are skipped; StringUtils treats an empty or null id as
                // non-numeric, so it is processed.
                continue;
            }

            String resTypeId = entity.getResourceTypeId();

            if (!indicatorUsedMap.containsKey(resTypeId)) {
                indicatorUsedMap.put(resTypeId, new HashMap<>());
            }

            Map<String, List<IndicatorThresholdModel>> indicatorMap = indicatorUsedMap.get(resTypeId);
            fillGlobalThresh4OneRes(indicatorMap, entity, blackListMap);
        }

        LOGGER.warn("End to get global threshold");
    }

    private static void fillGlobalThresh4OneRes(
        Map<String, List<IndicatorThresholdModel>> indicatorMap, TemplateThresholdInfoEntity entity,
        Map<String, AlarmRuleObject> blackListMap) {

        ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(entity);
        List<AlarmRuleThreshold> allThreshold4OneLevelList = getThresholdlist4OneLevel(
            thresholdModel.getRange(), entity.getSeverity());
        // An entry with no ranges adds nothing, not even an empty key.
        if (allThreshold4OneLevelList.isEmpty()) {
            return;
        }

        String indicatorKey = StrUtil.joinStr(entity.getResourceTypeId(), entity.getIndicatorId());
        if (!indicatorMap.containsKey(indicatorKey)) {
            indicatorMap.put(indicatorKey, new ArrayList<>());
        }

        IndicatorThresholdModel indicator = new IndicatorThresholdModel(entity.getResourceTypeId(),
            entity.getIndicatorId());

        // If a black-list object exists for the key, its name and values are copied onto the
        // model; otherwise they stay unset. The type is "blackList" either way.
        AlarmRuleObject alarmRuleObject = blackListMap.get(indicatorKey);
        if (alarmRuleObject != null) {
            indicator.setObjName(alarmRuleObject.getName());
            indicator.setObjList(alarmRuleObject.getValue());
        }

        indicator.setObjType("blackList");

        indicator.getAlarmRuleList().addAll(allThreshold4OneLevelList);
        // A new model is appended on each call, so two entries for one indicator leave two models
        // rather than one merged model.
        List<IndicatorThresholdModel> indicatorThresholdList = indicatorMap.get(indicatorKey);
        indicatorThresholdList.add(indicator);
    }

    /**
     * 获取一个级别的所有阈值下来
     */
    public static List<AlarmRuleThreshold> getThresholdlist4OneLevel(List<String> ranges,
        int severity) {
        // Ranges ["[1,2)","[5,)"] with severity 2 give two thresholds, both of level "2", in range
        // order.
        List<AlarmRuleThreshold> allLevelList = new ArrayList<>();

        for (String range : ranges) {
            String condition = convert2PlainString(range);
            AlarmRuleThreshold threshold = new AlarmRuleThreshold();
            threshold.setCondition(condition);
            threshold.setLevel(String.valueOf(severity));
            allLevelList.add(threshold);
        }
        return allLevelList;
    }

    /**
     * 功能说明 将对象数据转为plain string.
     */
    private static String convert2PlainString(String condition) {
        // The first and last characters are kept as bracket marks, so the condition needs at least
        // two characters.
        String strLeft = condition.substring(0, 1);
        String strContent = condition.substring(1, condition.length() - 1);
        String strRight = condition.substring(condition.length() - 1, condition.length());

        // Limit 2 splits only at the first comma and keeps an empty trailing part, so "5," gives
        // "5" and "". The content must hold a comma, because str[1] is read.
        int num = 2;
        // strContent一定形如：1e+2,2e+2
        String[] str = strContent.split(",", num);

        if (null != str[0] && !"".equals(str[0])) {
            // A non-empty bound is rewritten without exponent or trailing zeros, so "[1e+2,2.50)"
            // becomes "[100,2.5)". A non-numeric bound makes BigDecimal throw
            // NumberFormatException.
            BigDecimal bd1 = new BigDecimal(str[0]).stripTrailingZeros();
            str[0] = bd1.toPlainString();
        }

        if (null != str[1] && !"".equals(str[1])) {
            BigDecimal bd2 = new BigDecimal(str[1]).stripTrailingZeros();
            str[1] = bd2.toPlainString();
        }

        // Empty bounds stay empty, so "(,1.0E+1]" becomes "(,10]".
        return strLeft + str[0] + "," + str[1] + strRight;
    }

}
