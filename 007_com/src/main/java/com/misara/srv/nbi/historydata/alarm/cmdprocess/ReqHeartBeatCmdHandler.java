/*
 * Answers a heartbeat command only for logged-in clients, queuing SUCC when command authentication
 * and parameter checks pass and FAIL when the parameters are wrong.
 */
package com.misara.srv.nbi.historydata.alarm.cmdprocess;

import com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;
import com.misara.srv.nbi.historydata.alarm.model.ResResultModel;

public class ReqHeartBeatCmdHandler extends AbsCmdHandler {
    /**
     * 处理心跳命令，已登录的客户端才会收到响应
     *
     * @param command 命令对象
     * @param clientMsgSrvis 客戶端
     */
    @Override
    public void dipose(CommandModel command, ClientMsgSrvis clientMsgSrvis) {
        // Heartbeats from clients that are not logged in are dropped with no response queued.
        if (!clientMsgSrvis.isLoginState()) {
            return;
        }
        if (!commandAuth(command, clientMsgSrvis)) {
            // The response is queued without its result being set here.
            clientMsgSrvis.addResponseMsg(command.getResponse());
            return;
        }

        if (!CommandHandlerSvc.isRightparameters(command)) {
            command.getResponse().setResResult(ResResultModel.FAIL);
            command.getResponse().setResDesc("parameters error");
            clientMsgSrvis.addResponseMsg(command.getResponse());
            return;
        }

        command.getResponse().setResResult(ResResultModel.SUCC);
        clientMsgSrvis.addResponseMsg(command.getResponse());
    }
}
