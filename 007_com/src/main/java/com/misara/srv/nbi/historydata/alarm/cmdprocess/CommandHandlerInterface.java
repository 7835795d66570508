package com.misara.srv.nbi.historydata.alarm.cmdprocess;

import com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;

/**
 * the interface of commandHandler, which is implemented by
 * com.misara.srv.nbi.historydata.alarm.cmdprocess.AbsCmdHandler.
 *
 */
public interface CommandHandlerInterface {
    /**
     * handle command sent by the client.
     *
     * @param command: the command for query
     * @param clientMsgSrvis:the com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis object
     */
    void dipose(CommandModel command, ClientMsgSrvis clientMsgSrvis);
}
