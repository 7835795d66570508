/*
 * Sender loop for one client service that sends responses before alarms. When the response queue
 * is non-empty, it sends one response and starts the loop again. Otherwise it waits up to 10 ms
 * for an alarm message and records each sent alarm as the last sent real-time alarm. Once the
 * service is unavailable, the loop asks the factory to shut it down and stops.
 */
package com.misara.srv.nbi.historydata.alarm.client;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.ConfigReader;
import com.misara.srv.nbi.historydata.alarm.common.ColltrollThread;
import com.misara.srv.nbi.historydata.alarm.model.Msg;
import com.misara.srv.nbi.historydata.alarm.model.MsgTypeModel;
import com.misara.srv.nbi.historydata.alarm.model.ResponseModel;

public class MsgSrvisSndrThread extends ColltrollThread {
    private static final Logger LOG = OssLogFactory.getLog(MsgSrvisSndrThread.class);
    private final ClientMsgSrvis msgSrvis;

    MsgSrvisSndrThread(ClientMsgSrvis msgSrvis) {
        this.msgSrvis = msgSrvis;
        setName(getClass().getSimpleName() + "[" + msgSrvis.getHost() + "]");
    }

    @Override
    public void dispose() {
        LOG.warn("{} :send msg thread start", msgSrvis.getHost());
        while (isBegin()) {
            if (msgSrvis.getresponseQsize() > 0) {
                ResponseModel response = msgSrvis.getResponseMsg();
                if (null != response) {
                    // The body is the response's toString, and the message type is looked up from
                    // the response's ack name.
                    Msg msg = new Msg(response.toString(), MsgTypeModel.getMsgTypeName(response.getAckName()));
                    msgSrvis.writeMsg(msg);
                    LOG.error("succ send one msg[{}]", msg.toString());
                    continue;
                }
            }

            if (msgSrvis.isAvailable()) {
                Msg msg = msgSrvis.getDataMsg();
                if (null == msg) {
                    continue;
                } else {
                    // Each alarm is logged only when the LOG_ALARMS_SEND setting, which defaults
                    // to 0, equals exactly 1.
                    if (1 == ConfigReader.getInstance().getCfgValue("LOG_ALARMS_SEND", 0)) {
                        LOG.error("succ send one msg[{}]", msg.toString());
                    }
                    msgSrvis.writeMsg(msg);
                    // Recorded even when writeMsg failed, because writeMsg reports errors only by
                    // logging and shutting down.
                    msgSrvis.setLastSendRealTimeAlarm(msg.getBody());
                }
            } else {
                MsgSrvisFactory.getInstance().shutdownSrvis(msgSrvis.getId());
                break;
            }
        }
    }
}
