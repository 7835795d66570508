/*
 * Drains the changed inventory IDs gathered for one sync task from NotifyInvIDCache and publishes
 * each one as a JSON message to a fixed topic. sendNotifyMsg takes a snapshot, which also clears
 * the cache. splitInvIDs turns that snapshot into ConnAndSegmtNotifyData objects grouped in
 * batches of at most 500. Each batch is then sent item by item, with one log line per batch.
 * Because reading clears the cache, a second call for the same task with no new additions
 * publishes nothing and only logs an error.
 */
package com.misara.srv.syncoinv.notify.service;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.rhm.service.ProductorOperator;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.srv.syncoinv.notify.model.ConnAndSegmtNotifyData;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDCache;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 连接和段的变更消息发布服务
 **/
@Service
public class ConnAndSegmtNotifyService{

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnAndSegmtNotifyService.class);

    private static final String CONN_SEGMT_NOTIFY_TOPIC = "nce_analyzer_leasedline_conn_segmt_notify";
    /**
     * Batch size only groups the log lines: messages are still sent one per item.
     */
    private static final int MAX_SIZE = 500;
    /**
     * Producer shared by all instances and created once at class load for the topic above.
     */
    private static final ProductorOperator PRODUCTOR_OPERATOR = new ProductorOperator(CONN_SEGMT_NOTIFY_TOPIC);

    public ConnAndSegmtNotifyService() {
    }

    public void sendNotifyMsg(SyncTask taskType) {
        LOGGER.warn("enter sendNotifyMsg, taskType: {}", taskType.getValue());
        // Reading also clears the cached IDs for this task, so this call alone owns the returned
        // snapshot, which may be null when nothing was cached.
        Map<NotifyInvIDCache.InvModifyType, List<InventoryID>> allTypeInvIDs = NotifyInvIDCache.getInstance().getInvIDs(taskType);
        List<List<ConnAndSegmtNotifyData>> notifyDatas = splitInvIDs(allTypeInvIDs);
        // Empty when the cache held nothing for the task, because splitInvIDs turns a null or
        // empty map into an empty list.
        if (CollectionUtils.isEmpty(notifyDatas)) {
            LOGGER.error("notifyDatas is empty, taskType: {}", taskType.getValue());
            return;
        }
        for (List<ConnAndSegmtNotifyData> notifyData : notifyDatas) {
            for (ConnAndSegmtNotifyData data : notifyData) {
                PRODUCTOR_OPERATOR.sendMsg(JsonUtil.toJson(data));
            }
            LOGGER.warn("[Notify]publish modification successfully, taskType: {}, size: {}", taskType.getValue(), notifyData.size());
        }
    }

    /**
     * Flattens the map, in its iteration order, into notify objects and cuts them into lists of at
     * most MAX_SIZE. For example, 1200 IDs yield batches of 500, 500 and 200.
     */
    private List<List<ConnAndSegmtNotifyData>> splitInvIDs(Map<NotifyInvIDCache.InvModifyType, List<InventoryID>> allTypeInvIDs) {
        if (null == allTypeInvIDs || allTypeInvIDs.isEmpty()) {
            LOGGER.error("allTypeInvIDs is empty.");
            return Collections.emptyList();
        }
        List<List<ConnAndSegmtNotifyData>> notifyDatas = new LinkedList<>();
        int count = 0;
        List<ConnAndSegmtNotifyData> partialNotifyDatas = new ArrayList<>(MAX_SIZE);
        for (Map.Entry<NotifyInvIDCache.InvModifyType, List<InventoryID>> entry : allTypeInvIDs.entrySet()) {
            String modifyType = entry.getKey().name();
            for (InventoryID invID : entry.getValue()) {
                // Every InventoryID must have a non-null resource type, or this line throws a
                // NullPointerException.
                String resTypeId = invID.getResType().getValue();
                ConnAndSegmtNotifyData notifyData = new ConnAndSegmtNotifyData();
                notifyData.setResTypeId(resTypeId);
                notifyData.setModifyType(modifyType);
                notifyData.setInvID(invID);
                partialNotifyDatas.add(notifyData);
                // count always equals the buffer size. When it reaches 500, the batch is copied
                // out and the buffer is reused for the next one.
                if (++count == MAX_SIZE) {
                    // The copy is required because the buffer is cleared right after.
                    notifyDatas.add(new ArrayList<>(partialNotifyDatas));
                    partialNotifyDatas.clear();
                    count = 0;
                }
            }
        }
        // Flushes the last short batch. When the total is an exact multiple of 500, count is 0
        // here and no empty batch is added.
        if (count > 0) {
            notifyDatas.add(new ArrayList<>(partialNotifyDatas));
            partialNotifyDatas.clear();
        }
        return notifyDatas;
    }
}
