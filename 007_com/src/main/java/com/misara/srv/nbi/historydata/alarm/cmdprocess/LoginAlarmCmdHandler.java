/*
 * Handles a third-party client's login command by running it through, in order, command
 * authentication, parameter validation, a client type of FTP or MSG, an IP allow-list read from
 * DBInfoUtil, and a credential check by a REST PUT to the platform. Any rejection goes through
 * failOperate, which queues a FAIL response and counts the failure on the client; the third
 * counted failure marks the client unavailable. On success earlier sessions may be cleared, the
 * client is registered for alarms and marked logged in, and a SUCC response is queued.
 */
package com.misara.srv.nbi.historydata.alarm.cmdprocess;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.nce.analyzer.nbi.server.socket.SocketClientMgr;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.OperLogInfo;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.nbi.historydata.alarm.client.ClientMsgSrvis;
import com.misara.srv.nbi.historydata.alarm.client.MsgSrvisFactory;
import com.misara.srv.nbi.historydata.alarm.common.DBInfoUtil;
import com.misara.srv.nbi.historydata.alarm.common.UserLoginPara;
import com.misara.srv.nbi.historydata.alarm.model.ClientTypeModel;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;
import com.misara.srv.nbi.historydata.alarm.model.ResResultModel;
import com.misara.srv.nbi.historydata.alarm.model.ResponseModel;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LoginAlarmCmdHandler extends AbsCmdHandler {
    /**
     * Number of failed login attempts on one client at which isLoginTimesOut marks it unavailable.
     */
    private static final int THREE = 3;

    /**
     * 处理登录命令
     *
     * @param command 命令对象
     * @param clientMsgSrvis 客戶端
     */
    @Override
    public void dipose(CommandModel command, ClientMsgSrvis clientMsgSrvis) {

        // Only these first three rejections write a RISK operation log; ACL and credential
        // rejections below still count toward the failure limit but write no operation log.
        if (!commandAuth(command, clientMsgSrvis)) {
            failOperate(command, clientMsgSrvis, "auth fail");
            writeLogs(clientMsgSrvis.getHost(), "INVALID_COMMAND_RECEIVED");
            return;
        }
        if (!CommandHandlerSvc.isRightparameters(command)) {
            failOperate(command, clientMsgSrvis, "parameters error");
            writeLogs(clientMsgSrvis.getHost(), "INVALID_PARAMETERS_RECEIVED");
            return;
        }

        // A missing type gives null, which equalsIgnoreCase rejects, so only FTP or MSG in any
        // letter case gets past here; this is what keeps valueOf below from throwing.
        if (!ClientTypeModel.FTP.getValue()
            .equalsIgnoreCase(command.getParameterMap().get("type"))
            && !ClientTypeModel.MSG.getValue()
            .equalsIgnoreCase(command.getParameterMap().get("type"))) {
            failOperate(command, clientMsgSrvis, "clientType error");
            writeLogs(clientMsgSrvis.getHost(), "UNKNOWN_CLIENT");
            return;
        }

        if (!checkACL(clientMsgSrvis)) {
            failOperate(command, clientMsgSrvis, "login fail,Not ACL permission.");
            return;
        }

        // The client's host doubles as the terminal sent to the platform during the credential
        // check.
        String acl = clientMsgSrvis.getHost();
        String username = command.getParameterMap().get("user");
        if (!checkUserIsLegal(username, command.getParameterMap().get("key"), acl)) {
            failOperate(command, clientMsgSrvis, "login fail,user name or passwd not correct.");
            return;
        }

        // Locale.ENGLISH keeps upper-casing independent of the default locale, so "ftp" becomes
        // "FTP" and matches the enum constant even where the default locale is Turkish.
        ClientTypeModel clientType = ClientTypeModel.valueOf(
            command.getParameterMap().get("type").toUpperCase(
                Locale.ENGLISH));
        // If this user already has more than two sessions, its other sessions of this client type
        // are cleared and this client takes over the login with a SUCC response.
        if (!MsgSrvisFactory.getInstance().checkUserAndClientType(username, clientType)) {
            LOG.warn("user has logged in, earlier session is replaced");
            MsgSrvisFactory.getInstance()
                .clearSameUserLogin(clientMsgSrvis.getId(), username, clientType);
        }
        // regAlarmFromOss is called for every successful login, after earlier sessions are cleared.
        clientMsgSrvis.regAlarmFromOss();
        clientMsgSrvis.setClientType(clientType);
        clientMsgSrvis.setLoginUserName(username);

        // Runs after setClientType, since the name is taken from the client type just stored.
        clientMsgSrvis.setName(clientMsgSrvis.getClientType());

        // Resets the counter so failures before a successful login do not count toward the
        // three-failure disconnect.
        clientMsgSrvis.setLoginFailTimes(0);

        clientMsgSrvis.setLoginState(true);

        command.getResponse().setResResult(ResResultModel.SUCC);
        // The description is the literal text "null", not a null reference.
        command.getResponse().setResDesc("null");

        clientMsgSrvis.addResponseMsg(command.getResponse());
    }

    /**
     * Queues the failure response first, then raises the fail count; e.g. counts go 0 to 1, 1 to
     * 2, and on the third failure 2 to 3, which reaches THREE, so the client is set unavailable
     * and SocketClientMgr.removeSocket is called. Nothing here lowers the count; only a successful
     * login resets it.
     */
    private void isLoginTimesOut(ClientMsgSrvis clientMsgSrvis, ResponseModel response) {
        // 登录失败次数+1,三次失败后断开连接
        int i = clientMsgSrvis.getLoginFailTimes();
        LOG.debug("isLoginTimesOut is {}", i);

        clientMsgSrvis.addResponseMsg(response);

        i++;
        clientMsgSrvis.setLoginFailTimes(i);

        // 当登录失败次数达到三次时,将状态变为false,关闭连接
        if (clientMsgSrvis.getLoginFailTimes() >= THREE) {
            LOG.error("setAvailable false");
            clientMsgSrvis.setAvailable(false);
            SocketClientMgr socketClientMgr = SocketClientMgr.getInstance();
            socketClientMgr.removeSocket();
            LOG.warn("ClientCount is {}", SocketClientMgr.getInstance().getSocketClientCount());
        }
    }

    /**
     * Shared by every rejection path in dipose: marks the command's response FAIL with the given
     * reason, then hands it to isLoginTimesOut to be queued and counted.
     */
    private void failOperate(CommandModel command, ClientMsgSrvis clientMsgSrvis, String desc) {
        command.getResponse().setResResult(ResResultModel.FAIL);
        command.getResponse().setResDesc(desc);
        isLoginTimesOut(clientMsgSrvis, command.getResponse());
    }

    /**
     * Allows the client only if its host matches one entry of the ACL list exactly, ignoring case;
     * a null list or an empty host denies.
     */
    private boolean checkACL(ClientMsgSrvis clientMsgSrvis) {
        String reqIp = clientMsgSrvis.getHost();
        String aclListStr = DBInfoUtil.getInstance().getACLList();
        if (aclListStr == null || StringUtils.isEmpty(reqIp)) {
            return false;
        }

        for (String entry : aclListStr.split("[^0-9A-Za-z.:%_-]+")) {
            if (entry.equalsIgnoreCase(reqIp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the user name and key against the platform with a password-grant credential
     * request whose terminal is the client host; any empty argument, non-200 status, missing
     * response or ServiceException yields false.
     */
    private boolean checkUserIsLegal(String userName, String pwd, String acl) {
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(pwd) || StringUtils.isEmpty(
            acl)) {
            return false;
        }

        boolean bLegal = false;
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes
                .putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

            UserLoginPara loginPara = new UserLoginPara();
            loginPara.setGrantType("password");
            loginPara.setUserName(userName);
            loginPara.setValue(pwd);
            loginPara.setTerminal(acl);
            restfulParametes.setRawData(JsonUtil.toJson(loginPara));

            // call api component send data to platForm
            String url = "/rest/plat/smapp/v1/oauth/credential";
            Restful restful = RestfulBackendProxy.getRestful();
            RestAdapter restAdapter = new RestAdapter(restful);
            // A PUT to the platform's credential endpoint whose body is the JSON form of
            // loginPara.
            RestfulResponse resp = restAdapter.put(url, restfulParametes);

            if (isResponseSuccess(resp)) {
                LOG.warn("User is valid : ");
                bLegal = true;
            } else if (resp != null) {
                LOG.error("User is invalid, Status Error code from Platform is = {}",
                    resp.getStatus());
            } else {
                LOG.error("User is invalid, no response from Platform");
            }
        } catch (ServiceException e) {
            LOG.error("ServiceException during user validation,using rest call: {}", e);
        } finally {
            // Runs on every path, the exception path included, so each rejected credential check
            // leaves this log line.
            if (!bLegal) {
                LOG.error("3rd client user or password is not correct");
            }
        }

        return bLegal;
    }

    /**
     * Only status 200 counts; any other code, 201 or 204 included, is treated as a rejection.
     */
    private boolean isResponseSuccess(RestfulResponse response) {
        if (null == response) {
            return false;
        }
        return 200 == response.getStatus();
    }

    /**
     * Records a RISK-level FAILURE operation log with user UNKNOWN, as no user has been
     * authenticated yet; operationDetails is a resource key resolved in the system locale, like
     * the target, source and operation texts.
     */
    private void writeLogs(String userIP, String operationDetails) {
        Locale locale = SysEnvironment.getLocale();
        OperLogInfo log = new OperLogInfo();
        log.setDateTime(System.currentTimeMillis());
        log.setLevel(LogLevel.RISK.getValue());
        log.setResult("FAILURE");
        log.setTargetObj(ResourceUtil.getMessage("THIRD_ALARM_FORWARD", locale));
        log.setSource(ResourceUtil.getMessage("THIRD_ALARM_FORWARD", locale));
        log.setOperation(ResourceUtil.getMessage("THIRD_CLIENT_LOGIN", locale));
        log.setDetail(ResourceUtil.getMessage(operationDetails, locale));
        log.setTerminal(userIP);
        log.setUserId("UNKNOWN");
        OperationLogUtils.writeLog(log);
    }
}
