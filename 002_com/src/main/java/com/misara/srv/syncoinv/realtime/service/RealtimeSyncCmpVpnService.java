/*
 * Polls a message topic every 30 seconds, turns composed VPN change messages into sets of VPN ids
 * grouped by operation, and hands them to the realtime sync service. consume runs only in the
 * NCE_SUPER deploy scene and only while no full or incremental sync is active. It then receives a
 * batch and calls buildSyncData, which parses each record body as a JSON list and lets
 * fillDataByMsg classify each message through getOpertType. Only a non-empty result triggers the
 * sync and then the conn and segmt notification.
 */
package com.misara.srv.syncoinv.realtime.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.rhm.service.ConsumerOperator;
import com.misara.srv.syncoinv.notify.service.ConnAndSegmtNotifyService;
import com.misara.srv.syncoinv.realtime.model.ComposedVpnMsg;
import com.misara.srv.syncoinv.realtime.model.ServiceInfo;
import com.misara.srv.syncoinv.realtime.model.ServiceInfoProperty;
import com.misara.srv.syncoinv.realtime.service.inf.PerformSyncCmpVpnService;
import com.misara.srv.syncoinv.settings.Constants.CmpVpnOpertType;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 描述; 消费vpn变更消息并触发实时同步
 */
@Service
@EnableScheduling
public class RealtimeSyncCmpVpnService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RealtimeSyncCmpVpnService.class);

    /**
     * Topic read by the consumer below; both are static, so one consumer instance is shared by
     * every scheduled run.
     */
    private static final String DOSE_SEGMT_NOTIFY_TOPIC = "dsoe_service_notification";

    /**
     * 消费者对象
     */
    private static final ConsumerOperator CONSUMER_OPERATOR = new ConsumerOperator(DOSE_SEGMT_NOTIFY_TOPIC, 5);

    /**
     * 同步vpn服务
     */
    @Autowired
    private PerformSyncCmpVpnService performSyncCmpVpnService;

    @Autowired
    private ConnAndSegmtNotifyService connAndSegmtNotifyService;

    /**
     * 消费数据发送通知
     */
    @Scheduled(cron = "0/30 * * * * ?")
    protected void consume() throws ServiceException {
        // The scheduler still fires every 30 seconds (at second 0 and 30 of each minute) in other
        // scenes, and the run ends here.
        if (!SceneUtil.DeployScene.NCE_SUPER.isContained()) {
            LOGGER.info("[CommonInfo]: only NCE_IP scene need real time sync composed vpn.");
            return;
        }

        // This check comes before receiveMsg, so no message is taken from the consumer while a
        // full or incremental sync runs.
        if (SyncTask.ALL_SYNC.isRunning() || SyncTask.INCR_SYNC.isRunning()) {
            LOGGER.warn("[CommonInfo]: syncAll or syncIncr task is running.");
            return;
        }

        LOGGER.warn("[CommonInfo]: start task.");
        // Each record is a map whose "body" entry holds the JSON text of a message list; a null or
        // empty batch ends the run.
        List<Map<String, Object>> records = CONSUMER_OPERATOR.receiveMsg();
        if (CollectionUtils.isEmpty(records)) {
            LOGGER.warn("[InvChangeNotify]records is empty.");
            return;
        }
        // 根据不同类型，构建VPN同步操作数据
        Map<CmpVpnOpertType, Set<String>> syncData = buildSyncData(records);
        LOGGER.warn("[CommonInfo]: start task.syncData：{}", JsonUtil.toJson(syncData));
        // 有变化，才进行vpn同步
        if (MapUtils.isNotEmpty(syncData)) {
            // 执行同步
            performSyncCmpVpnService.realtimeSync(syncData);
            // 执行完成后，发送通知给conn和segmt
            connAndSegmtNotifyService.sendNotifyMsg(SyncTask.REALTIME_SYNC);
            LOGGER.warn("[Commoninfo]: notify connAndSegmt modification end.");
        }
    }

    /**
     * 构建同步数据
     *
     * @param records 变化数据
     * @return 同步操作Map
     */
    private Map<CmpVpnOpertType, Set<String>> buildSyncData(List<Map<String, Object>> records) {
        // Sized to the number of operation types, since at most one entry per type is created; ids
        // go into sets, so an id repeated across records or messages is kept once per operation.
        Map<CmpVpnOpertType, Set<String>> syncData = new HashMap<>(CmpVpnOpertType.values().length);
        LOGGER.info("[VPN NOTIFY]: ComposedVpn notify info --> records {}", JsonUtil.toJson(records));
        for (Map<String, Object> record : records) {
            if (MapUtils.isEmpty(record)) {
                LOGGER.warn("[VPN NOTIFY]: empty record");
                continue;
            }
            // A record without a body, or with blank body text, is skipped and the rest of the
            // batch is still processed.
            Object body = record.get("body");
            if (body == null) {
                LOGGER.warn("[VPN NOTIFY]: empty body");
                continue;
            }
            String bodyStr = body.toString();
            if (StringUtils.isBlank(bodyStr)) {
                LOGGER.warn("[VPN NOTIFY]: empty body str");
                continue;
            }

            // The body must be a JSON array of ComposedVpnMsg; null elements in it are skipped
            // below.
            List<ComposedVpnMsg> mqMsgs = JsonUtil.jsonToList(bodyStr, ComposedVpnMsg.class);
            if (CollectionUtils.isEmpty(mqMsgs)) {
                LOGGER.warn("[VPN NOTIFY]: empty mqMsgs");
                continue;
            }
            for (ComposedVpnMsg composedVpnMsg : mqMsgs) {
                if (composedVpnMsg == null) {
                    continue;
                }
                fillDataByMsg(syncData, composedVpnMsg);
            }
        }
        return syncData;
    }

    private void fillDataByMsg(Map<CmpVpnOpertType, Set<String>> syncData, ComposedVpnMsg composedVpnMsg) {
        // The operation decides where the id is read: a delete carries it in preServiceInfo,
        // create and modify in serviceInfo. Optional.of is valid because the caller never passes
        // null, and each map step turns a null link into an empty result.
        CmpVpnOpertType cmpVpnOpertType = getOpertType(composedVpnMsg.getActionType());
        String composedVpnId;
        if (cmpVpnOpertType == CmpVpnOpertType.DELETE) {
            composedVpnId = Optional.of(composedVpnMsg)
                    .map(ComposedVpnMsg::getPreServiceInfo)
                    .map(ServiceInfo::getProperties)
                    .map(ServiceInfoProperty::getId)
                    .orElse(null);
        } else {
            composedVpnId = Optional.of(composedVpnMsg)
                    .map(ComposedVpnMsg::getServiceInfo)
                    .map(ServiceInfo::getProperties)
                    .map(ServiceInfoProperty::getId)
                    .orElse(null);
        }
        // Messages with an unknown action or no id add nothing. Example: create A, modify A,
        // delete B gives {UPDATE=[A], DELETE=[B]}.
        if (cmpVpnOpertType != CmpVpnOpertType.NONE && StringUtils.isNotEmpty(composedVpnId)) {
            syncData.computeIfAbsent(cmpVpnOpertType, dataSet -> new HashSet<>()).add(composedVpnId);
        }
    }

    private CmpVpnOpertType getOpertType(String actionType) {
        if (StringUtils.isEmpty(actionType)) {
            return CmpVpnOpertType.NONE;
        }
        CmpVpnOpertType cmpVpnOpertType = CmpVpnOpertType.NONE;
        // Matching ignores case, and the fixed English locale keeps lowercasing independent of the
        // server locale; "Create" and "MODIFY" both map to UPDATE, and anything other than these
        // and delete maps to NONE.
        switch (actionType.toLowerCase(Locale.ENGLISH)) {
            case "create":
            case "modify":
                cmpVpnOpertType = CmpVpnOpertType.UPDATE;
                break;
            case "delete":
                cmpVpnOpertType = CmpVpnOpertType.DELETE;
                break;
            default:
                break;
        }
        return cmpVpnOpertType;
    }

}
