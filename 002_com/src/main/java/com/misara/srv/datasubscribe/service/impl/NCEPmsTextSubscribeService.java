/*
 * Serves PMS text NBI controllers, where subscribing and unsubscribing only change stored state.
 * Subscribe turns each key into a record marked subscribed and successful. Unsubscribe finds the
 * stored records matching the keys and marks them unsubscribed. Both return records for the common
 * service to merge into the database.
 */
package com.misara.srv.datasubscribe.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.srv.datasubscribe.dao.PerfdataSubscribeDao;
import com.misara.srv.datasubscribe.model.MonitoringResTypeExt;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("NCEPmsTextSubscribeService")
public class NCEPmsTextSubscribeService implements PerfdataSubscribeService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(
        NCEPmsTextSubscribeService.class);

    @Autowired
    private PerfdataSubscribeDao perfdataSubscribeDao;

    /**
     * This matches the Kafka conversion except that the source type is PMS_TEXT_NBI. A failed
     * resource type mapping yields null, which subscribe drops.
     */
    private static PerfdataSubscribeRecord convertToSubscribeRecord(PerfDataSubscribeKey key) {
        try {
            PerfdataSubscribeRecord record = new PerfdataSubscribeRecord();
            record.setControllerId(key.getControllerId());
            record.setResTypeName(key.getMonitoringResType().name());
            record.setDataSourceType(PerfDataSourceType.PMS_TEXT_NBI.name());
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
        // Unlike the Kafka service, no deployment-scene filter applies here, so NE keys are
        // recorded too.
        if (CollectionUtils.isEmpty(perfDataSubscribeKeys)) {
            return Collections.emptyList();
        }
        // 因为PMS text NBI没有对应的订阅逻辑，所以这里简单的把参数key转换为相应的订阅成功数据，存入DB中
        return perfDataSubscribeKeys.stream()
            .map(NCEPmsTextSubscribeService::convertToSubscribeRecord)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    }

    @Override
    public List<PerfdataSubscribeRecord> unsubscribe(
        List<PerfDataSubscribeKey> perfDataSubscribeKeys) {
        if (CollectionUtils.isEmpty(perfDataSubscribeKeys)) {
            return Collections.emptyList();
        }
        // The ids are built in the same controller, type and period joined form used for stored
        // record keys. The Set collapses duplicate request keys.
        Set<String> subscribeRecordIds = perfDataSubscribeKeys.stream().map(
            key -> StringUtils.join(Arrays
                    .asList(key.getControllerId(), key.getMonitoringResType().name(),
                        key.getPeriodSeconds()),
                Symbol.UNDERLINE.getValue())).collect(Collectors.toSet());
        // Keys with no stored record produce nothing, so the result can be shorter than the
        // request.
        List<PerfdataSubscribeRecord> records = perfdataSubscribeDao.getSubscribeRecords().stream()
            .filter(record -> subscribeRecordIds.contains(record.getKey()))
            .collect(Collectors.toList());
        // The fetched record objects are modified and returned without being saved here.
        // Persistence depends on the caller merging them.
        records.stream().forEach(record -> {
            // 这里其实不是真正的取消订阅，只是修改记录的订阅状态
            record.setSubscribed(false);
            // Keeping the record successful while unsubscribed means a later subscribe request
            // selects it again, because an unsubscribed record counts as needing subscription.
            record.setSuccessful(true);
        });
        return records;
    }
}
