/*
 * Stores and reads single thresholds in the perfalarmmgmtservicedb data source through a
 * SingleMapper taken from the injected MapperManager. Each database row holds one severity. The
 * three read methods fetch rows (all, by type and indicator, or by type alone) and pass them
 * through converDbSingleEntity, which groups them into SingleThreshold objects whose values map is
 * keyed by severity string. Add, update and delete go the other way: they parse the string ids
 * back to integers and issue one mapper call per severity entry (add, update) or per threshold
 * (delete).
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.clouddragon.perfalarmmgmtservice.model.SingleThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdValue;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.db.SingleMapper;
import com.misara.srv.alarm.threshold.db.model.SingleEntity;
import com.misara.srv.alarm.threshold.service.inf.ISingleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SingleService implements ISingleService {
    /**
     * Written as both compare logic and trigger type on every inserted row, whatever the caller's
     * SingleThreshold holds.
     */
    private static final Integer DEFAULT_ID = 1;
    /**
     * Set in the constructor; every getMapper call in this class passes this name.
     */
    private final String dataSource;
    private static final Logger LOGGER = LoggerFactory.getLogger(ThresholdService.class);
    @Autowired
    private MapperManager mapper;

    public SingleService() {
        this.dataSource = "perfalarmmgmtservicedb";
    }

    /**
     * Loads every stored row and groups it. The first logged size counts rows and the second
     * counts grouped thresholds, so the second is smaller whenever a threshold has several
     * severities.
     */
    @Override
    public List<SingleThreshold> getAllThresholds() {
        List<SingleThreshold> result = new ArrayList<SingleThreshold>();
        // Reads return an empty list instead of failing when no MapperManager was injected.
        if (mapper == null) {
            LOGGER.error("MapperManager is null,database does not init. return.");
            return result;
        }
        SingleMapper sqlMapper = mapper.getMapper(SingleMapper.class, this.dataSource);
        List<SingleEntity> lstThreshold = sqlMapper.selectAllThresholds();
        LOGGER.info("-----List<SingleEntity> size:{}", lstThreshold.size());
        result = converDbSingleEntity(lstThreshold);
        LOGGER.info("result.size(): {}, {}", result.size(), JsonUtil.toJson(result));
        return result;
    }

    @Override
    public List<SingleThreshold> getSingleThreshold(Integer type, Integer indicator) {
        LOGGER.info("------getSingleThreshold------");
        List<SingleThreshold> result = new ArrayList<SingleThreshold>();
        if (this.mapper == null) {
            LOGGER.error("MapperManager is null m the database does not init , return.");
            return result;
        }
        SingleMapper sqlMapper = this.mapper.getMapper(SingleMapper.class, this.dataSource);

        // Probe entity carrying only resource type and indicator for selectThresholdsByIndiId;
        // uuid, severity and values stay unset on it.
        SingleEntity thdEntity = new SingleEntity();
        thdEntity.setResourceTypeId(type);
        thdEntity.setIndicatorId(indicator);
        LOGGER.info("-----type is :{} and----indicatoe is :{}", type, indicator);
        List<SingleEntity> lstThreshold = sqlMapper.selectThresholdsByIndiId(thdEntity);
        LOGGER.info("-----List<SingleEntity> size: {}", lstThreshold.size());
        result = converDbSingleEntity(lstThreshold);
        LOGGER.info("result.size(): {}, {}", result.size(), JsonUtil.toJson(result));
        return result;
    }

    // Rows sharing uuid, resource type and indicator are merged into one threshold, values keyed by severity.
    private List<SingleThreshold> converDbSingleEntity(List<SingleEntity> lstDbEntity) {
        ArrayList<SingleThreshold> result = new ArrayList<SingleThreshold>(lstDbEntity.size());
        for (SingleEntity row : lstDbEntity) {
            // Linear search over the thresholds built so far, so grouping cost grows with rows
            // times groups.
            SingleThreshold indThd = existResIndi(row, result);
            if (null == indThd) {
                indThd = new SingleThreshold();
                indThd.setUuid(row.getUuid());
                indThd.setIndicatorId(String.valueOf(row.getIndicatorId()));
                indThd.setResourceTypeId(String.valueOf(row.getResourceTypeId()));
                // Compare logic and trigger type come only from the first row of each group; later
                // rows with the same uuid, type and indicator add values without changing them.
                indThd.setCompareLogic(row.getCompareLogic());
                indThd.setTriggerType(row.getTriggerType());
                Map<String, ThresholdValue> map = new HashMap<String, ThresholdValue>();
                indThd.setValues(map);
                result.add(indThd);
            }
            ThresholdValue v = new ThresholdValue();
            v.setRaiseValue(row.getRaiseValue());
            v.setClearValue(row.getClearValue());
            // Example: rows (u1, type 3, indicator 7, severity 1, raise 80, clear 70) and (u1, 3,
            // 7, severity 2, raise 90, clear 85) yield one threshold with values {"1": 80/70, "2":
            // 90/85}; a later row with the same severity replaces the earlier entry.
            indThd.getValues().put(String.valueOf(row.getSeverity()), v);
        }
        return result;
    }

    /**
     * Returns the first threshold in the list with the row's uuid, resource type and indicator, or
     * null when the list is empty or nothing matches.
     */
    private SingleThreshold existResIndi(SingleEntity entity, List<SingleThreshold> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        for (SingleThreshold ind : list) {
            // Ids are compared as strings because SingleThreshold holds them as text and the
            // entity as numbers, so indicator 7 matches "7"; String.valueOf makes a null id "null"
            // on both sides, so two null ids also match.
            if (entity.getUuid().equals(ind.getUuid())
                    && (String.valueOf(entity.getResourceTypeId()).equals(String.valueOf(ind.getResourceTypeId())))
                    && (String.valueOf(entity.getIndicatorId()).equals(String.valueOf(ind.getIndicatorId())))) {
                return ind;
            }
        }
        return null;
    }

    /**
     * Inserts one row per entry of each threshold's values map; a threshold with an empty map
     * inserts nothing.
     */
    @Override
    public void addSingleThreshold(List<SingleThreshold> listThreshold) {
        LOGGER.info("-----addSingleThreshold()");
        SingleMapper sqlMapper = mapper.getMapper(SingleMapper.class, this.dataSource);
        LOGGER.info(JsonUtil.toJson(listThreshold));
        for (SingleThreshold indThd : listThreshold) {
            SingleEntity thdEntity = new SingleEntity();
            thdEntity.setUuid(indThd.getUuid());
            // Ids must be decimal integer strings, otherwise Integer.parseInt throws
            // NumberFormatException and no later threshold is processed.
            thdEntity.setIndicatorId(Integer.parseInt(indThd.getIndicatorId()));
            thdEntity.setResourceTypeId(Integer.parseInt(indThd.getResourceTypeId()));
            thdEntity.setCompareLogic(DEFAULT_ID);
            thdEntity.setTriggerType(DEFAULT_ID);
            LOGGER.info("triggerType: {}, compareLogic: {}", thdEntity.getTriggerType(), thdEntity.getCompareLogic());
            Map<String, ThresholdValue> values = indThd.getValues();
            // The same entity object is reused for every severity, with severity, raise and clear
            // overwritten before each insert.
            for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                Integer key = Integer.parseInt(entry.getKey());
                ThresholdValue value = entry.getValue();
                thdEntity.setSeverity(key);
                thdEntity.setRaiseValue(value.getRaiseValue());
                // A missing clear value defaults to the raise value, e.g. raise 90 with no clear
                // is stored as 90/90.
                if (value.getClearValue() == null) {
                    thdEntity.setClearValue(value.getRaiseValue());
                } else {
                    thdEntity.setClearValue(value.getClearValue());
                }
                LOGGER.info(JsonUtil.toJson(thdEntity));
                sqlMapper.insertThreshold(thdEntity);
            }
        }
    }

    /**
     * One mapper call per threshold; the entity carries only uuid, indicator and resource type,
     * with severity unset.
     */
    @Override
    public void delSingleThreshold(List<SingleThreshold> listThreshold) {
        LOGGER.info("-----delSingleThreshold()");
        LOGGER.info(JsonUtil.toJson(listThreshold));
        SingleMapper sqlMapper = mapper.getMapper(SingleMapper.class, this.dataSource);
        for (SingleThreshold indThd : listThreshold) {
            SingleEntity thnEntity = new SingleEntity();
            thnEntity.setUuid(indThd.getUuid());
            thnEntity.setIndicatorId(Integer.parseInt(indThd.getIndicatorId()));
            thnEntity.setResourceTypeId(Integer.parseInt(indThd.getResourceTypeId()));
            sqlMapper.deleteThreshold(thnEntity);
        }
    }

    /**
     * Mirrors addSingleThreshold, including the clear-value default, but issues updateThreshold
     * per severity and sets no compare logic or trigger type on the entity.
     */
    @Override
    public void updateSingleThreshold(List<SingleThreshold> listThreshold) {
        LOGGER.info("-----updateSingleThreshold()");
        SingleMapper sqlMapper = mapper.getMapper(SingleMapper.class, this.dataSource);
        LOGGER.info(JsonUtil.toJson(listThreshold));
        for (SingleThreshold indThd : listThreshold) {
            SingleEntity oSingleEntity = new SingleEntity();
            oSingleEntity.setUuid(indThd.getUuid());
            oSingleEntity.setIndicatorId(Integer.parseInt(indThd.getIndicatorId()));
            oSingleEntity.setResourceTypeId(Integer.parseInt(indThd.getResourceTypeId()));
            Map<String, ThresholdValue> values = indThd.getValues();
            for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                Integer key = Integer.parseInt(entry.getKey());
                ThresholdValue value = entry.getValue();
                oSingleEntity.setSeverity(key);
                oSingleEntity.setRaiseValue(value.getRaiseValue());
                if (value.getClearValue() == null) {
                    oSingleEntity.setClearValue(value.getRaiseValue());
                } else {
                    oSingleEntity.setClearValue(value.getClearValue());
                }
                sqlMapper.updateThreshold(oSingleEntity);
            }
        }
    }

    /**
     * Same flow as getSingleThreshold, but only the type is passed, to selectThresholdsByType.
     */
    @Override
    public List<SingleThreshold> getSingleThresholdByRes(Integer type) {
        LOGGER.info("------getSingleThreshold------");
        List<SingleThreshold> result = new ArrayList<SingleThreshold>();
        if (null == mapper) {
            LOGGER.error("MapperManager is null m the database does not init , return.");
            return result;
        }
        SingleMapper sqlMapper = mapper.getMapper(SingleMapper.class, this.dataSource);
        LOGGER.info("-----type is : {}", type);
        List<SingleEntity> lstThreshold = sqlMapper.selectThresholdsByType(type);
        LOGGER.info("-----List<SingleEntity> size:{}", lstThreshold.size());
        result = converDbSingleEntity(lstThreshold);
        LOGGER.info("result.size(): {}, {}", result.size(), JsonUtil.toJson(result));
        return result;
    }
}
