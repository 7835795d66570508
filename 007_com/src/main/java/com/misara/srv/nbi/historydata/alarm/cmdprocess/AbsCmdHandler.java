package com.misara.srv.nbi.historydata.alarm.cmdprocess;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.cache.CacheManger;
import com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;
import com.misara.srv.nbi.historydata.alarm.model.ResResultModel;

import java.util.Locale;

/**
 * the abstract class of com.misara.srv.nbi.historydata.alarm.cmdprocess.AbsCmdHandler.
 *
 */
public abstract class AbsCmdHandler implements CommandHandlerInterface {
    /**
     * the object of logging.
     */
    public static final Logger LOG = OssLogFactory.getLog(AbsCmdHandler.class);
    private CommandModel commandModel;

    /**
     * whether the client can send the legal command.
     *
     * @param command: the command for query
     * @param clientMsgSrvis:the com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis object
     * @return result
     */
    boolean commandAuth(CommandModel command, ClientMsgSrvis clientMsgSrvis) {
        if (null == command) {
            LOG.error("command is null");
            return false;
        }

        // Commands are looked up by name and parameter count, so the same name with a different
        // count counts as unknown.
        commandModel =
                CacheManger.getCommandCache().getCommandModel(
                        command.getCommandName(), command.getParametersSize());
        if (null == commandModel) {
            LOG.error("cannot find command in CommandCache");
            return false;
        }
        // The ack name and request id are set before the name check, so even a rejected reply
        // carries them.
        command.getResponse().setAckName(getCommandModel().getAckCommandName());
        // Parameter keys are stored lower-case, so the lookup uses "reqid".
        command.getResponse()
                .setResID(command.getParameterMap().get("ReqID".toLowerCase(Locale.ENGLISH)));
        // Rejects when the cached name differs from the received name, ignoring case.
        if (!getCommandModel().getCommandName().equalsIgnoreCase(command.getCommandName())) {
            command.getResponse().setResResult(ResResultModel.FAIL);
            command.getResponse().setResDesc("Invalid Command Name");
            LOG.error("Invalid Command Name[{}]", command.getCommandName());
            return false;
        }

        return true;
    }

    /**
     * Get the com.misara.srv.nbi.historydata.alarm.model.CommandModel.
     *
     * @return CommandModel
     */
    private CommandModel getCommandModel() {
        return commandModel;
    }

    /**
     * Set the command model.
     *
     * @param commandModel: the command model
     */
    public void setCommandModel(CommandModel commandModel) {
        this.commandModel = commandModel;
    }
}
