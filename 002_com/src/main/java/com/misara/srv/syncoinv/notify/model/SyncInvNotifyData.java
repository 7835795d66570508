/*
 * Message envelope that pairs an event type, fixed at construction, with an optional untyped
 * payload. SyncInvNotifyService serializes the whole object to JSON.
 */
package com.misara.srv.syncoinv.notify.model;

/**
 * 同步盘点数据对象 发布消息通知对象
 **/
public class SyncInvNotifyData {

    public static enum EventType {
        SYNC_INV_END,//一轮同步结束
        LEASEDLINE_INV_CHG,//专线物理资源盘点增量变化 消息
    }

    /**
     * 事件类型
     */
    private final EventType eventType;

    /**
     * 消息内容
     */
    private Object msg;

    /**
     * msg stays null unless setMsg is called later, while eventType can never change after
     * construction.
     */
    public SyncInvNotifyData(EventType eventType) {
        this.eventType = eventType;
    }

    public SyncInvNotifyData(EventType eventType,Object msg) {
        this.eventType = eventType;
        this.msg = msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Object getMsg() {
        return msg;
    }
}
