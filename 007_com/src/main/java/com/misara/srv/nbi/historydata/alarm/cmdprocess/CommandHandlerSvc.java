/*
 * Routes each message read from a socket client to the handler for its command. processMsg turns
 * the message into a CommandModel and answers with FAIL when the command cache has no entry for
 * its name and parameter count. It sends every command from a client that is not logged in to
 * LoginAlarmCmdHandler. Otherwise it loads the handler class named in the cache entry by
 * reflection and calls its dipose.
 */
package com.misara.srv.nbi.historydata.alarm.cmdprocess;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.cache.CacheManger;
import com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis;
import com.misara.srv.nbi.historydata.alarm.model.ClientTypeModel;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;
import com.misara.srv.nbi.historydata.alarm.model.Msg;
import com.misara.srv.nbi.historydata.alarm.model.ResResultModel;
import com.misara.srv.nbi.historydata.alarm.model.ResponseModel;

import java.util.Locale;

/**
 * Dispatches commands received from socket clients to their handlers.
 *
 */
public final class CommandHandlerSvc {

    /**
     * the object of logging.
     */
    private static final Logger LOG = OssLogFactory.getLog(CommandHandlerSvc.class);


    /**
     * Created eagerly in the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private static CommandHandlerSvc cmdHandlerSvc;

    static {
        cmdHandlerSvc = new CommandHandlerSvc();
    }

    private CommandHandlerSvc() {

    }

    public static CommandHandlerSvc getInstance() {
        return cmdHandlerSvc;
    }

    /**
     * dispose message according to msg and msgsrvis.
     *
     * @param msg: msg which has some information
     * @param msgSrvis: the message service of the client that sent the msg
     */
    public void processMsg(Msg msg, ClientMsgSrvis msgSrvis) {
        CommandModel command = CommandModel.msg2Command(msg);
        // A message that yields no command is dropped without any response to the client.
        if (null == command) {
            LOG.error("can not get command form msg");
            return;
        }
        LOG.debug("command[{}]", command.toString());
        ResponseModel response = command.getResponse();
        // Rejected commands get a FAIL response queued on the client's service instead of reaching
        // any handler.
        if (!isRightCommand(command)) {
            response.setResResult(ResResultModel.FAIL);
            response.setResDesc("Invalid Command!");
            msgSrvis.addResponseMsg(response);
            LOG.error("Invalid Command!");
            return;
        }
        LOG.debug("clientType[{}]", msgSrvis.getClientType());
        // Until the client is logged in, any valid command, whatever its name, is handled as a
        // login request.
        if (null == msgSrvis.getClientType() || ClientTypeModel.UN_LOGIN
                .equals(msgSrvis.getClientType())) {
            LOG.debug("the client unlogin,and force the command is reqlogincommand!");
            new LoginAlarmCmdHandler().dipose(command, msgSrvis);
            return;
        }
        // This lookup relies on isRightCommand having found an entry for the same name and
        // parameter count.
        String handlerClassName =
                CacheManger.getCommandCache().getCommandModel(command.getCommandName(),
                        command.getParametersSize()).getHandlerClassName();
        LOG.error("Ready to process the command[{}]with the class[{}]", command.toString(),
                handlerClassName);
        Class<?> handlerClass = null;
        // The cached name must be a fully qualified class name; if it cannot be loaded, the
        // command is logged and dropped with no response.
        try {
            handlerClass = Class.forName(handlerClassName);
        } catch (ClassNotFoundException e1) {
            LOG.error("ClassNotFoundException:", e1);
        }
        if (null == handlerClass) {
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor, and a new handler is built
            // for each command.
            CommandHandlerInterface commandHandlerInterface =
                    (CommandHandlerInterface) handlerClass.newInstance();
            commandHandlerInterface.dipose(command, msgSrvis);
        } catch (InstantiationException e) {
            LOG.error("InstantiationException:", e);
        } catch (IllegalAccessException e) {
            LOG.error("IllegalAccessException:", e);
        }
    }

    /**
     * Determine whether this command is right.
     *
     * @param command: the command information
     * @return boolean
     */
    private boolean isRightCommand(CommandModel command) {
        // The command is valid only when the cache returns a model for this name and parameter
        // count.
        CommandModel commandModel =
                CacheManger.getCommandCache().getCommandModel(command.getCommandName(),
                        command.getParametersSize());
        if (null == commandModel) {
            LOG.error("query command model faile[{}]", command.getCommandName());
            return false;
        } else {
            return true;
        }
    }


    /**
     * to judge the parameter are right.
     *
     * @param command: the command for query
     * @return result
     */
    static boolean isRightparameters(CommandModel command) {
        CommandModel commandModel =
                CacheManger.getCommandCache().getCommandModel(command.getCommandName(),
                        command.getParametersSize());
        if (null != commandModel) {
            // Each parameter name of the cached model is looked up in lower case with the English
            // locale, so the command's keys must already be lower case; for example, a cached
            // "ReqID" matches only a key "reqid".
            for (String parameterName : commandModel.getParameterMap().keySet()) {
                if (!command.getParameterMap().containsKey(
                        parameterName.toLowerCase(Locale.ENGLISH))) {
                    LOG.error(" command [{}], miss the parameter[{}]", command.toString(),
                            parameterName);
                    return false;
                }

            }
            return true;
        } else {
            LOG.error(" command not in commandcache");
            return false;
        }
    }
}
