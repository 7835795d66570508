/*
 * Polls a message queue every 30 seconds, turns each received record into notification data and
 * hands the batch to the auto-monitor service. consume pulls records through one static consumer
 * bound to a fixed topic. buildSyncData turns each non-empty record map back into JSON, and
 * convertNotifyData parses that JSON into an InventoryID plus resTypeId and modifyType. Records
 * that fail to convert are logged and dropped, so one bad message does not stop the rest of the
 * batch. The service is not called when no records arrive or none convert.
 */
package com.misara.srv.automonitor.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.rhm.service.ConsumerOperator;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.automonitor.model.ConnAndSegmtNotifyData;
import com.misara.srv.automonitor.service.inf.AutoMonitorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@EnableScheduling
public class RealtimeInvChgNotifyTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(RealtimeInvChgNotifyTask.class);

    private static final String CONN_SEGMT_NOTIFY_TOPIC="nce_analyzer_leasedline_conn_segmt_notify";
    /**
     * Created once when the class loads and shared by every run of consume, so all polls read the
     * same topic through the same consumer.
     */
    private static final ConsumerOperator CONSUMER_OPERATOR = new ConsumerOperator(CONN_SEGMT_NOTIFY_TOPIC);

    /**
     * Chosen by bean name, so a bean registered under a different name would leave this
     * unresolved.
     */
    @Autowired
    @Qualifier("autoMonitorServiceImple")
    private AutoMonitorService autoMonitorService;

    /**
     * 实时变更通知消息处理定时器
     * @throws ServiceException
     */
    @Scheduled(cron = "0/30 * * * * ?")
    protected void consume() throws ServiceException {
        // The cron fires at seconds 0 and 30 of each minute, so each poll handles whatever records
        // arrived since the previous one.
        try {
            //获取记录列表
            List<Map<String, Object>> records = CONSUMER_OPERATOR.receiveMsg();
            // A null or empty poll result ends the run quietly; the service is only called with at
            // least one converted record.
            if (CollectionUtils.isEmpty(records)) {
                LOGGER.warn("[InvChangeNotify]records is empty.");
                return;
            }

            //批量处理记录
            List<ConnAndSegmtNotifyData> allNotifyDatas = buildSyncData(records);
            // Can be empty even when records arrived, since empty maps and unparsable bodies are
            // skipped one by one.
            if (CollectionUtils.isEmpty(allNotifyDatas)) {
                LOGGER.warn("[InvChangeNotify]allNotifyDatas is empty.");
                return;
            }

            LOGGER.warn("[InvChangeNotify]start to process notify data.");
            autoMonitorService.startAutoMonitorLeasedLines(allNotifyDatas);
        } catch (ServiceException e) {
            LOGGER.error("[InvChangeNotify]Exception occur. errorMsg: {}", e.getMessage());
            // Logs and rethrows with the original as cause, so the scheduler sees the failure;
            // only ServiceException is caught here, and other exceptions pass through unwrapped.
            throw new ServiceException(e);
        }
    }

    /**
     * Keeps the order of the records, and the returned list is never null, though it may be empty.
     */
    private List<ConnAndSegmtNotifyData> buildSyncData(List<Map<String, Object>> records) {
        List<ConnAndSegmtNotifyData> syncData = new ArrayList<>();
        // Logs the whole batch as JSON at info level, so a large poll produces one large log line.
        LOGGER.info("ConnAndSegmtNotifyData notify info --> records {}", JsonUtil.toJson(records));
        for (Map<String, Object>  record : records) {
            if (MapUtils.isEmpty(record)) {
                LOGGER.warn("[ConnAndSegmtNotifyData]: empty record");
                continue;
            }

            // Turning the map back into a JSON string lets convertNotifyData parse it the same way
            // as a raw message body.
            addSyncData(syncData, JsonUtil.toJson(record));
        }
        return syncData;
    }

    /**
     * Appends at most one item per call; a blank body or a failed conversion leaves the list as it
     * was.
     */
    private void addSyncData(List<ConnAndSegmtNotifyData> allNotifyDatas, String mqMsgBodyStr) {
        LOGGER.warn("[InvChangeNotify]enter addSyncData. mqMsgBodyStr: {}", mqMsgBodyStr);
        if (StringUtils.isEmpty(mqMsgBodyStr)) {
            LOGGER.error("[InvChangeNotify]mqMsgBodyStr is empty.");
            return;
        }

        ConnAndSegmtNotifyData data = convertNotifyData(mqMsgBodyStr);
        if (data == null) {
            LOGGER.error("[InvChangeNotify]convertNotifyData fail, mqMsgBodyStr: {}", mqMsgBodyStr);
        } else {
            allNotifyDatas.add(data);
        }
    }

    /**
     * Returns null when getResTypeByName throws a ServiceException, when the body is not valid
     * JSON, or when the body has no "invID" object.
     */
    private ConnAndSegmtNotifyData convertNotifyData(String msgBody) {
        try {
            // 解析通知消息
            JSONObject jsonMsg = JSON.parseObject(msgBody);

            // 封装数据
            ConnAndSegmtNotifyData notifyData = new ConnAndSegmtNotifyData();
            // Guards against the parse giving null, so a null body and a body without "invID" both
            // end in the same logged null return.
            JSONObject jsonInvID = jsonMsg == null ? null : jsonMsg.getJSONObject("invID");
            if (jsonInvID == null) {
                LOGGER.error("[InvChangeNotify]convertNotifyData invID is missing.");
                return null;
            }
            // A name matching no known type gives a null resType, and the notification is still
            // built with that null.
            InventorySetting.ResType resType = getResTypeByName(jsonInvID.getString("resType"));
            String outerId = jsonInvID.getString("outerId");
            String innerId = jsonInvID.getString("innerId");
            InventoryID inventoryID = new InventoryID();
            inventoryID.setResType(resType);
            inventoryID.setOuterId(outerId);
            inventoryID.setInnerId(innerId);
            // Read from the top level of the message, beside "invID", not from inside it; a
            // missing key leaves the field null.
            String resTypeId = jsonMsg.getString("resTypeId");
            String modifyType = jsonMsg.getString("modifyType");
            notifyData.setResTypeId(resTypeId);
            notifyData.setModifyType(modifyType);
            notifyData.setInvID(inventoryID);

            return notifyData;
        } catch (ServiceException | JSONException e) {
            LOGGER.error("[InvChangeNotify]convertNotifyData Exception occur, errorMsg: {}", e.getMessage());
        }
        return null;
    }

    /**
     * Compares the name, ignoring case, with each of nine LeasedlineResType constants in a fixed
     * order and returns the first match. For example, the CONNECTION name written all in lower
     * case still maps to CONNECTION. A null name matches none, because equalsIgnoreCase returns
     * false for null.
     */
    private InventorySetting.ResType getResTypeByName(String resType) throws ServiceException {
        if (LeasedlineResType.TENANT.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.TENANT;
        }

        if (LeasedlineResType.LEASEDLINE.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.LEASEDLINE;
        }

        if (LeasedlineResType.CONNECTION.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.CONNECTION;
        }

        if (LeasedlineResType.SEGMENT.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.SEGMENT;
        }

        if (LeasedlineResType.TP.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.TP;
        }

        if (LeasedlineResType.TESTCASESUBSECTION.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.TESTCASESUBSECTION;
        }

        if (LeasedlineResType.NE.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.NE;
        }

        if (LeasedlineResType.TWAMPTEST.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.TWAMPTEST;
        }

        if (LeasedlineResType.PW.getName().equalsIgnoreCase(resType)) {
            return LeasedlineResType.PW;
        }

        // Reached on no match, including null; the caller gets null and no exception is thrown.
        LOGGER.error("[InvChangeNotify]invalid resType: {}", resType);
        return null;
    }

}
