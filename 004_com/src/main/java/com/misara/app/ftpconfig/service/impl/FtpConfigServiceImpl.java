/*
 * Manages northbound transfer server settings by turning add, update, delete, read and
 * connection-test requests into REST calls to the leased-line backend service. Each call that
 * sends settings first rejects any port other than 22. It then serialises the TransferServerInfo
 * to JSON and sends it, and a response that is not good becomes a ServiceException carrying the
 * HTTP status. Add, update and delete then log the operation through writeFtpConfigLog, whose
 * texts come from FtpConfigI18Utils. The read removes passwords before returning the list as JSON,
 * and the connection test writes no log.
 */
package com.misara.app.ftpconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TransferServerInfo;
import com.misara.app.ftpconfig.service.inf.FtpConfigService;
import com.misara.app.ftpconfig.util.FtpConfigI18Utils;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("ftpConfigService")
public class FtpConfigServiceImpl implements FtpConfigService {
    private static final Logger LOGGER = OssLogFactory.getLogger(FtpConfigServiceImpl.class);
    /**
     * The only port accepted by checkSFTPPort; any other value stops the request before a REST
     * call is made.
     */
    private static final int PORT_22 = 22;
    private static final String URL = "/rest/analyzerleasedlineservice/v1/ftpconfig";
    private static final String TEST_CONNECTION_URL = "/rest/analyzerleasedlineservice/v1/ftpconfig/testConnection";

    /**
     * Selects the log text in writeFtpConfigLog; GET and TEST_CONNECTION have no text and so never
     * produce a log entry.
     */
    private enum FtpOperator {
        ADD,
        UPDATE,
        DELETE,
        GET,
        TEST_CONNECTION
    }

    @Override
    public void add(TransferServerInfo transferServerInfo, HttpContext context) throws ServiceException {
        try {
            // Only ServiceException is caught, so a failed port check, proxy call or response
            // check is logged and rethrown, while other runtime exceptions pass without a log.
            checkSFTPPort(transferServerInfo);
            RestfulParametes parameters = new RestfulParametes();
            parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parameters.setRawData(JsonUtil.toJson(transferServerInfo));
            RestfulResponse response = SecurityRestfulProxy.post(URL, parameters);
            checkRspValid(response);
            writeFtpConfigLog(context, FtpOperator.ADD, true);
        } catch (ServiceException e) {
            // writeFtpConfigLog writes nothing when isSuccess is false, so on this path only the
            // error line below is logged before the exception goes on to the caller.
            writeFtpConfigLog(context, FtpOperator.ADD, false);
            LOGGER.error("add ftpConfig failed.");
            throw e;
        }
    }

    @Override
    public void update(TransferServerInfo transferServerInfo, HttpContext context) throws ServiceException {
        try {
            checkSFTPPort(transferServerInfo);
            RestfulParametes parameters = new RestfulParametes();
            parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parameters.setRawData(JsonUtil.toJson(transferServerInfo));
            RestfulResponse response = SecurityRestfulProxy.put(URL, parameters);
            checkRspValid(response);
            writeFtpConfigLog(context, FtpOperator.UPDATE, true);
        } catch (ServiceException e) {
            writeFtpConfigLog(context, FtpOperator.UPDATE, false);
            LOGGER.error("add ftpConfig failed.");
            throw e;
        }
    }

    @Override
    public void delete(String id, HttpContext context) throws ServiceException {
        try {
            RestfulParametes parameters = new RestfulParametes();
            parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            // The id goes as a request parameter rather than a JSON body, because this call has no
            // raw data.
            parameters.put("id", id);
            RestfulResponse response = SecurityRestfulProxy.delete(URL, parameters);
            checkRspValid(response);
            writeFtpConfigLog(context, FtpOperator.DELETE, true);
        } catch (ServiceException e) {
            writeFtpConfigLog(context, FtpOperator.DELETE, false);
            LOGGER.error("add ftpConfig failed.");
            throw e;
        }
    }

    @Override
    public String get(HttpContext context) throws ServiceException {
        RestfulParametes parameters = new RestfulParametes();
        // Sent with no parameters or content-type header, so all configured servers come back in
        // one list.
        RestfulResponse response = SecurityRestfulProxy.get(URL, parameters);
        List<TransferServerInfo> ftpConfigList = RestRspUtil.getContentList(response, TransferServerInfo.class);
        if (CollectionUtils.isEmpty(ftpConfigList)) {
            // An empty or missing list yields null rather than an empty JSON array, so callers
            // must handle null.
            return null;
        }
        for (TransferServerInfo ftpConfig : ftpConfigList) {
            // Passwords are cleared on the parsed copies before serialising, so the JSON returned
            // to the caller never carries them.
            ftpConfig.setPassWord(null);
        }

        return JsonUtil.toJson(ftpConfigList);
    }

    @Override
    public void testConnection(TransferServerInfo transferServerInfo, HttpContext context) throws ServiceException {
        checkSFTPPort(transferServerInfo);
        RestfulParametes parameters = new RestfulParametes();
        parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        parameters.setRawData(JsonUtil.toJson(transferServerInfo));
        // Posts to its own endpoint and, unlike add, update and delete, writes no operation log
        // whatever the outcome.
        RestfulResponse response = SecurityRestfulProxy.post(TEST_CONNECTION_URL, parameters);
        checkRspValid(response);
    }

    private void checkRspValid(RestfulResponse response) throws ServiceException {
        if (!RestRspUtil.isGoodRsp(response)) {
            LOGGER.error("[ServiceException]Request failed.");
            // The status code travels in the exception, so callers can tell a 400 from a 500 even
            // though the error code is shared.
            throw new ServiceException("1000007", response.getStatus());
        }
    }


    private void checkSFTPPort(TransferServerInfo transferServerInfo) throws ServiceException {
        int port = transferServerInfo.getPort();
        if (port != PORT_22) {
            throw new ServiceException("1000007", "sftp port is not 22...");
        }
    }

    /**
     * 功能描述：用于写北向传输配置的操作日志。
     *
     * @param context      请求上下文
     * @param ftpOperator  操作类型
     * @param isSuccess    操作是否成功
     */
    private void writeFtpConfigLog(HttpContext context, FtpOperator ftpOperator,
                                   boolean isSuccess) {
        // Stays null for operators without a text, which makes the isNotEmpty check below skip the
        // log.
        String operName = null;
        String sourceName = FtpConfigI18Utils.getMessage("com.mbb.app.ftp.north.mgt");
        String detailMsg = FtpConfigI18Utils.getMessage("com.mbb.app.ftp.north.operation");
        switch (ftpOperator) {
            case ADD:
                operName = FtpConfigI18Utils.getMessage("com.mbb.app.ftp.add");
                break;
            case UPDATE:
                operName = FtpConfigI18Utils.getMessage("com.mbb.app.ftp.update");
                break;
            case DELETE:
                operName = FtpConfigI18Utils.getMessage("com.mbb.app.ftp.del");
                break;
            default:
                LOGGER.warn("ftpOperator[{}] no need write log.", ftpOperator.name());
                break;
        }

        // An entry is written only for ADD, UPDATE or DELETE on success, and only if the key
        // resolved to a non-empty text; a missing key in the properties file silently drops the
        // entry.
        if (StringUtils.isNotEmpty(operName) && isSuccess) {
            OperationLogUtils.writeLogString(context.getHttpServletRequest(), LogLevel.MINOR,
                    sourceName, sourceName, operName, detailMsg, LogResult.SUCCESSFUL);
        }

    }
}
