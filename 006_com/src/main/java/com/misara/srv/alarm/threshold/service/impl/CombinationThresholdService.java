/*
 * Stores and serves combination thresholds, each a group of indicator values that share a resource
 * type, instance, severity, compare logic and time window. An update runs in one transaction: for
 * each resource type seen in the batch, the old rows are deleted once, and then each indicator
 * value is inserted as its own row. After that, a background task rebuilds the threshold rules.
 * Reads go through convertEntity, which folds the flat rows back into grouped CombinationThreshold
 * objects, and getWorkingThreshold restricts the rows to those the mapper selects for the current
 * time.
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CombinationThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorThresholdValue;
import com.misara.srv.alarm.threshold.db.CombinationThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.CombinationThresholdEntity;
import com.misara.srv.alarm.threshold.service.inf.ICombinationThresholdService;
import com.misara.srv.alarm.threshold.task.ThresholdRuleTask;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述：融合告警阈值服务实现
 *
 */
@Component
public class CombinationThresholdService implements ICombinationThresholdService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CombinationThresholdService.class);

    /**
     * Stored when a threshold has no start time, so its window is open at the start.
     */
    private static final long DEFAULT_MIN_TIMESTAMP = 0;

    /**
     * Stored when a threshold has no end time, so its window never closes.
     */
    private static final long DEFAULT_MAX_TIMESTAMP = Long.MAX_VALUE;

    private final String dataSource = "perfalarmmgmtservicedb";


    @Autowired
    private MapperManager mapper;

    @Override
    @Transactional(rollbackFor = {RuntimeException.class, Exception.class})
    public void updateCombinationThresholds(List<CombinationThreshold> thresholdList) {
        // A null or empty batch returns without touching the database or starting the rule task.
        if (CollectionUtils.isEmpty(thresholdList)) {
            return;
        }
        LOGGER.warn("update combination threshold:{}", thresholdList.toString());
        CombinationThresholdMapper thresholdMapper = mapper.getMapper(CombinationThresholdMapper.class, dataSource);
        //先删除旧阈值，然后插入新阈值
        HashSet<Integer> resTypeIdSet = new HashSet<>();
        for (CombinationThreshold threshold : thresholdList) {
            Integer resTypeId = threshold.getResTypeId();
            // The delete runs only for the first threshold of each type: for a batch of type 5
            // instance A then type 5 instance B, type 5 is deleted once, and A's rows are kept
            // when B is inserted. Types not in the batch are left alone.
            if (!resTypeIdSet.contains(resTypeId)) {
                resTypeIdSet.add(resTypeId);
                thresholdMapper.deleteThreshold(resTypeId);
            }
            List<IndicatorThresholdValue> valueList = threshold.getValues();
            // Each indicator value becomes one row, so an entry with an empty value list clears
            // its type's old rows but inserts nothing.
            for (IndicatorThresholdValue value : valueList) {
                CombinationThresholdEntity entity = getCombinationThresholdEntity(threshold, value);
                thresholdMapper.insertThreshold(entity);
            }
        }
        //同一次上传的阈值只通知一次
        Executors.newSingleThreadExecutor().submit(new CombinationRunnable());
        LOGGER.warn("finish update combination threshold");
    }

    /**
     * Flattens one threshold plus one of its values into a row, filling missing times with the
     * open-window defaults.
     */
    private CombinationThresholdEntity getCombinationThresholdEntity(CombinationThreshold threshold, IndicatorThresholdValue value) {
        CombinationThresholdEntity entity = new CombinationThresholdEntity();
        entity.setResTypeId(threshold.getResTypeId());
        entity.setResInsId(threshold.getResInsId());
        entity.setSeverity(threshold.getSeverity());
        //未指定时间时使用默认值
        if (null == threshold.getStartTime()) {
            entity.setStartTime(DEFAULT_MIN_TIMESTAMP);
        } else {
            entity.setStartTime(threshold.getStartTime());
        }
        if (null == threshold.getEndTime()) {
            entity.setEndTime(DEFAULT_MAX_TIMESTAMP);
        } else {
            entity.setEndTime(threshold.getEndTime());
        }
        entity.setCompareLogic(threshold.getCompareLogic());

        entity.setIndicatorId(value.getIndicatorId());
        entity.setClearValue(value.getClearValue());
        entity.setRaiseValue(value.getRaiseValue());
        // Compare logic 1 or 3 stores the raise value as lowValue, and any other value stores it
        // as highValue: logic 2 with raise 80 gives low null and high 80.
        if (entity.getCompareLogic() == 1 || entity.getCompareLogic() == 3) {
            entity.setLowValue(value.getRaiseValue());
            entity.setHighValue(null);
        } else {
            entity.setLowValue(null);
            entity.setHighValue(value.getRaiseValue());
        }
        entity.setThresholdReachTime(value.getThresholdReachTime());
        return entity;
    }

    @Override
    public List<CombinationThreshold> getCombinationThresholds(Integer resTypeId) {
        CombinationThresholdMapper thresholdMapper = mapper.getMapper(CombinationThresholdMapper.class, dataSource);
        // Returns the grouped form of every row of the type, or an empty list when there are none.
        List<CombinationThresholdEntity> respList = thresholdMapper.seletedByResTypeId(resTypeId);
        return convertEntity(respList);
    }

    public List<CombinationThreshold> getWorkingThreshold() {
        CombinationThresholdMapper thresholdMapper = mapper.getMapper(CombinationThresholdMapper.class, dataSource);
        // Passes the current time in epoch milliseconds; which rows count as working is decided by
        // the mapper's query.
        List<CombinationThresholdEntity> respList = thresholdMapper.selectByWorkingTime(System.currentTimeMillis());
        return convertEntity(respList);
    }

    /**
     * Groups rows by resource type, instance, compare logic, severity and time range.
     */
    private List<CombinationThreshold> convertEntity(List<CombinationThresholdEntity> respList) {
        // Groups keep the order of their first row, and a null or empty input gives an empty list.
        List<CombinationThreshold> resultList = new LinkedList<>();
        if (!CollectionUtils.isEmpty(respList)) {
            for (CombinationThresholdEntity entity : respList) {
                CombinationThreshold combinationThreshold = getExistThreshold(entity, resultList);
                if (null == combinationThreshold) {
                    combinationThreshold = new CombinationThreshold();
                    combinationThreshold.setSeverity(entity.getSeverity());
                    combinationThreshold.setCompareLogic(entity.getCompareLogic());
                    combinationThreshold.setEndTime(entity.getEndTime());
                    combinationThreshold.setStartTime(entity.getStartTime());
                    combinationThreshold.setResTypeId(entity.getResTypeId());
                    combinationThreshold.setResInsId(entity.getResInsId());
                    resultList.add(combinationThreshold);
                }
                IndicatorThresholdValue value = new IndicatorThresholdValue();
                value.setHighValue(entity.getHighValue());
                value.setLowValue(entity.getLowValue());
                value.setClearValue(entity.getClearValue());
                value.setIndicatorId(entity.getIndicatorId());
                value.setRaiseValue(entity.getRaiseValue());
                value.setThresholdReachTime(entity.getThresholdReachTime());
                // Each row adds one value to its group: two rows for type 3, instance X, logic 1,
                // severity 2 and window 0 to max give one threshold with two values.
                combinationThreshold.getValues().add(value);
            }
        }
        return resultList;
    }
    /**
     * Type, instance and compare logic are compared with equals on the entity's values, so those
     * must be non-null, while severity and times use Objects.equals, so a null matches a null.
     */
    private CombinationThreshold getExistThreshold(CombinationThresholdEntity entity, List<CombinationThreshold> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        for (CombinationThreshold threshold : list) {
            //只判断跟确定合并的项
            if (entity.getResTypeId().equals(threshold.getResTypeId())
                    && entity.getResInsId().equals(threshold.getResInsId())
                    && entity.getCompareLogic().equals(threshold.getCompareLogic())
                    && Objects.equals(entity.getSeverity(), threshold.getSeverity())
                    && Objects.equals(entity.getStartTime(), threshold.getStartTime())
                    && Objects.equals(entity.getEndTime(), threshold.getEndTime())) {
                return threshold;
            }
        }
        return null;
    }

    /**
     * 异步更新流水规则运算
     */
    static class CombinationRunnable implements Runnable{

        @Override
        public void run() {
            LOGGER.warn("update combination threshold rule");
            // A new task is built on each run to rebuild the combination rules; the update method
            // submits one run per batch, however many thresholds the batch holds.
            ThresholdRuleTask task = new ThresholdRuleTask();
            task.doInitCombTask();
        }
    }
}
