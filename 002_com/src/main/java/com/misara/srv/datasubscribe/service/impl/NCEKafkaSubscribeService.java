/*
 * Serves Kafka-sourced controllers by recording subscriptions without any remote call. Subscribing
 * turns each key into a record already marked subscribed and successful, and the common service
 * persists these. Unless the deployment is only the NCE_SUPER scene, NE-type keys are dropped
 * first. Unsubscribe returns nothing, so stored records stay as they are.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.srv.datasubscribe.model.MonitoringResTypeExt;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("NCEKafkaSubscribeService")
public class NCEKafkaSubscribeService implements
    PerfdataSubscribeService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(
        NCEKafkaSubscribeService.class);

    /**
     * The record is built with the KAFKA source type and the mapped source resource type id. When
     * that mapping throws ServiceException the method returns null, and subscribe filters the null
     * out.
     */
    private static PerfdataSubscribeRecord convertToSubscribeRecord(PerfDataSubscribeKey key) {
        try {
            PerfdataSubscribeRecord record = new PerfdataSubscribeRecord();
            record.setControllerId(key.getControllerId());
            record.setResTypeName(key.getMonitoringResType().name());
            record.setDataSourceType(PerfDataSourceType.KAFKA.name());
            record.setSourceResTypeId(MonitoringResTypeExt.fromMonitoringResType(key
                .getMonitoringResType()).name());
            record.setSubscribed(true);
            record.setSuccessful(true);
            record.setPeriodSeconds(key.getPeriodSeconds());
            record.setUpdateTime(System.currentTimeMillis());
            return record;
        } catch (ServiceException e) {
            LOGGER.error("build PerfdataSubscribeRecords failed", e);
            return null;
        }
    }

    @Override
    public List<PerfdataSubscribeRecord> subscribe(
        List<PerfDataSubscribeKey> perfDataSubscribeKeys) {
        if (CollectionUtils.isEmpty(perfDataSubscribeKeys)) {
            return Collections.emptyList();
        }
        List<PerfDataSubscribeKey> needSubscribeKeys = perfDataSubscribeKeys;
        // Dropped NE keys produce no record. Since missing records count as needing subscription,
        // they are selected again on every later subscribe request.
        if (!SceneUtil.DeployScene.NCE_SUPER.isOnlyContained()) {
            // 非超大规模部署忽略全网 NE 资源数据
            needSubscribeKeys = needSubscribeKeys.stream()
                .filter(key -> key.getMonitoringResType() != PerfDataSubscribeKey.MonitoringResTypeEnum.NE)
                .collect(Collectors.toList());
        }
        // 因为kafka没有对应的订阅逻辑，所以这里简单的把参数key转换为相应的订阅成功数据，存入DB中
        return needSubscribeKeys.stream()
            .map(NCEKafkaSubscribeService::convertToSubscribeRecord)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    }

    @Override
    public List<PerfdataSubscribeRecord> unsubscribe(
        List<PerfDataSubscribeKey> perfDataSubscribeKeys) {
        // Returning an empty list means doAction merges nothing, so a Kafka record stays marked
        // subscribed after an unsubscribe request.
        return Collections.emptyList();
    }
}
