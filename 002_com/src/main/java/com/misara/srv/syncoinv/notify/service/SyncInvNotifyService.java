/*
 * Publishes a SyncInvNotifyData event, serialized to JSON, to a fixed sync-inventory topic through
 * a producer created once per class.
 */
package com.misara.srv.syncoinv.notify.service;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.rhm.service.ProductorOperator;
import com.misara.srv.syncoinv.notify.model.SyncInvNotifyData;

import org.springframework.stereotype.Service;

/**
 * 同步盘点通知消息发布服务
 **/
@Service
public class SyncInvNotifyService{

    private static final String SYNC_INV_NOTIFY_TOPIC = "nce_analyzer_leasedline_syncinv_notify";
    private static final ProductorOperator PRODUCTOR_OPERATOR = new ProductorOperator(SYNC_INV_NOTIFY_TOPIC);

    public SyncInvNotifyService() {
    }

    /**
     * Has no null check or batching: the whole envelope, payload included, becomes one message.
     */
    public void sendNotifyMsg(SyncInvNotifyData notifyData) {
        PRODUCTOR_OPERATOR.sendMsg(JsonUtil.toJson(notifyData));
    }
}
