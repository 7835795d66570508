/*
 * Polls a message topic every 30 seconds for inventory change notifications and forwards newly
 * added leased lines to the auto-monitoring service. consume fetches a batch, buildSyncData
 * re-serializes each non-empty record to JSON, and convertMqMsg keeps only messages whose action
 * is add and whose resource type is LeasedLine, collecting the dsrcResID of each value. A batch
 * that yields no such messages stops before the service is called.
 */
package com.misara.srv.otnleasedline.automonitor.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.rhm.service.ConsumerOperator;
import com.misara.srv.otnleasedline.automonitor.model.InvChgMsgDatas;
import com.misara.srv.otnleasedline.automonitor.service.inf.OTNAutoMonitorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * realtime inventory notify subscribe detect task
 */
@Service
@EnableScheduling
public class RealtimeInvSubscribeTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(RealtimeInvSubscribeTask.class);

    private static final String ANLY_INV_TOPIC = "NCE_Anly_Inv";

    /**
     * One consumer bound to the topic is shared by every scheduled run.
     */
    private static final ConsumerOperator CONSUMER_OPERATOR = new ConsumerOperator(ANLY_INV_TOPIC);

    @Autowired
    @Qualifier("oTNAutoMonitorService")
    private OTNAutoMonitorService oTNAutoMonitorService;

    /**
     * Spring cron with a seconds field: fires at second 0 and every 30 seconds after that within
     * each minute.
     */
    @Scheduled(cron = "0/30 * * * * ?")
    protected void consume() throws ServiceException {
        List<Map<String, Object>> records = CONSUMER_OPERATOR.receiveMsg();
        if (CollectionUtils.isEmpty(records)) {
            LOGGER.warn("[RealtimeInvSubscribeTask]records is empty.");
            return;
        }
        List<InvChgMsgDatas> notifyDatas = buildSyncData(records);
        if (CollectionUtils.isEmpty(notifyDatas)) {
            LOGGER.info("[OTNLeasedline Inv Realtime Change] notify datas is empty!");
            return;
        }
        LOGGER.warn("[OTNLeasedline Inv Realtime Change] start to process NCE Analyze Inv");
        // All qualifying messages in a batch go to the service in one call.
        oTNAutoMonitorService.startOTNLeasedlineAutoMonitor(notifyDatas);
    }

    private List<InvChgMsgDatas> buildSyncData(List<Map<String, Object>> records) {
        List<InvChgMsgDatas> syncData = new ArrayList<>();
        LOGGER.info("InvChgMsgDatas notify info --> records {}", JsonUtil.toJson(records));
        for (Map<String, Object> record : records) {
            if (MapUtils.isEmpty(record)) {
                LOGGER.warn("[InvChgMsgDatas]: empty record");
                continue;
            }
            // Each map is turned back into a JSON string so that it follows the same parsing path
            // as a raw message body.
            addSyncData(syncData, JsonUtil.toJson(record));
        }
        return syncData;
    }

    protected void addSyncData(List<InvChgMsgDatas> allNotifyDatas, String mqMsgBodyStr) {
        LOGGER.warn("[OTNLeasedline Inv Realtime Change] enter addSyncData. mqMsgBodyStr: {}", mqMsgBodyStr);
        if (StringUtils.isEmpty(mqMsgBodyStr)) {
            LOGGER.error("[OTNLeasedline Inv Realtime Change] mqMsgBodyStr is empty.");
            return;
        }
        InvChgMsgDatas data = convertMqMsg(mqMsgBodyStr);
        if (data == null) {
            LOGGER.warn("[OTNLeasedline Inv Realtime Change] No leasedline inv increment");
        } else {
            allNotifyDatas.add(data);
        }
    }

    private InvChgMsgDatas convertMqMsg(String mqMsg) {
        JSONObject jsonMsg = JSON.parseObject(mqMsg);
        String action = jsonMsg.getString("action");
        String resType = jsonMsg.getString("resType");
        InvChgMsgDatas invChgMsgData = new InvChgMsgDatas();
        // Both checks ignore case, and a missing action or resType fails them and returns null;
        // for example, action "ADD" with resType "leasedline" passes, but "delete" is dropped.
        if (!"add".equalsIgnoreCase(action) || !"LeasedLine".equalsIgnoreCase(resType)) {
            return null;
        }
        JSONArray invValueObj = jsonMsg.getJSONArray("values");
        if (invValueObj == null || invValueObj.isEmpty()) {
            return null;
        }
        // Each element of values is cast to JSONObject, so a non-object element throws
        // ClassCastException, and an element without dsrcResID adds null to the list; for example,
        // values [{"dsrcResID":"a"},{"dsrcResID":"b"}] gives ids a and b.
        invValueObj.stream().map(obj -> (JSONObject) obj)
                .forEach(valueObj -> invChgMsgData.getLeasedlineIdList().add(valueObj.getString("dsrcResID")));
        // The original casing of action and resType is kept in the result.
        invChgMsgData.setActionType(action);
        invChgMsgData.setResType(resType);
        return invChgMsgData;
    }
}
