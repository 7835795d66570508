/*
 * Polls the leased-line inventory-sync notification topic every 30 seconds and forwards the
 * decoded notifications to the auto-monitor service. Each poll takes a batch of record maps from
 * one shared consumer. Every non-empty map is turned back into JSON and deserialized into
 * SyncInvNotifyData, and records that fail to convert are skipped. Nothing is forwarded when the
 * poll returns no records or when none of them convert.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.rhm.service.ConsumerOperator;
import com.misara.srv.ipleasedline.testcase.automonitor.model.SyncInvNotifyData;
import com.misara.srv.ipleasedline.testcase.automonitor.service.impl.AutoMonitorServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@EnableScheduling
public class RealtimeInvChgRevService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RealtimeInvChgRevService.class);
    private static final String SYNCINV_NOTIFY_TOPIC = "nce_analyzer_leasedline_syncinv_notify";

    /**
     * Created once for the class and reused by every scheduled poll.
     */
    private static final ConsumerOperator CONSUMER_OPERATOR = new ConsumerOperator(SYNCINV_NOTIFY_TOPIC, 5);

    @Autowired
    private AutoMonitorServiceImpl autoDistributeMonitor;

    /**
     * Fires at second 0 and second 30 of each minute. Exceptions from receiving or processing go
     * to the scheduler, and this method does not retry the batch.
     */
    @Scheduled(cron = "0/30 * * * * ?")
    protected void consume() throws ServiceException {
        List<Map<String, Object>> records = CONSUMER_OPERATOR.receiveMsg();
        if (CollectionUtils.isEmpty(records)) {
            LOGGER.warn("[RealtimeInvChgRevService]records is empty.");
            return;
        }
        List<SyncInvNotifyData> allNotifyDatas = buildSyncData(records);
        if (CollectionUtils.isEmpty(allNotifyDatas)) {
            LOGGER.info("allNotifyDatas is empty.");
            return;
        }
        LOGGER.warn("start to process notify data.");
        // The whole converted batch goes to the monitor service in one call, in record order.
        autoDistributeMonitor.addAutoMonitorIPLeasedline(allNotifyDatas);
    }

    private List<SyncInvNotifyData> buildSyncData(List<Map<String, Object>> records) {
        List<SyncInvNotifyData> syncData = new ArrayList<>();
        LOGGER.info("SyncInvNotifyData notify info --> records {}", JsonUtil.toJson(records));
        for (Map<String, Object> record : records) {
            if (MapUtils.isEmpty(record)) {
                LOGGER.warn("[SyncInvNotifyData]: empty record");
                continue;
            }
            // Each record map is serialized back into JSON text so it can be parsed as
            // SyncInvNotifyData.
            addSyncData(syncData, JsonUtil.toJson(record));
        }
        return syncData;
    }

    private void addSyncData(List<SyncInvNotifyData> allNotifyDatas, String mqMsgBodyStr) {
        LOGGER.warn("enter addSyncData. mqMsgBodyStr: {}", mqMsgBodyStr);
        if (StringUtils.isEmpty(mqMsgBodyStr)) {
            LOGGER.error("mqMsgBodyStr is empty.");
            return;
        }

        // A null result is logged and skipped, so the remaining records of the batch are still
        // collected.
        SyncInvNotifyData data = JsonUtil.fromJson(mqMsgBodyStr, SyncInvNotifyData.class);
        if (data == null) {
            LOGGER.error("convertNotifyData fail, mqMsgBodyStr: {}", mqMsgBodyStr);
        } else {
            allNotifyDatas.add(data);
        }
    }
}
