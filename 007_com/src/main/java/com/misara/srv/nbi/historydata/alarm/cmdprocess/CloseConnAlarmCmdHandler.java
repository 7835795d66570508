package com.misara.srv.nbi.historydata.alarm.cmdprocess;

import com.huawei.nce.analyzer.nbi.server.socket.SocketClientMgr;
import com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;

/**
 * the class of CloseConnAlarmCmdHandler, which handles to log out when the client using socket
 * sends the CloseConnAlarm command request .
 *
 */
public class CloseConnAlarmCmdHandler extends AbsCmdHandler {

    /**
     * disposes to logout of the CloseConnAlarm command request sent by the client.
     *
     * @param command: the command for query
     * @param clientMsgSrvis: the com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis
     * object
     */
    @Override
    public void dipose(CommandModel command, ClientMsgSrvis clientMsgSrvis) {
        // Only a logged-in client is torn down; a repeated close request does nothing.
        if (!clientMsgSrvis.isLoginState()) {
            return;
        }
        // Marked unavailable and logged out before alarms are unregistered and the socket is
        // removed, so no alarms are pushed to it meanwhile.
        clientMsgSrvis.setAvailable(false);
        clientMsgSrvis.setLoginState(false);
        clientMsgSrvis.unregAlarmFromOss();
        SocketClientMgr socketClientMgr = SocketClientMgr.getInstance();
        socketClientMgr.removeSocket();
        LOG.warn("ClientCount is {}",
                SocketClientMgr.getInstance().getSocketClientCount());
    }

}
