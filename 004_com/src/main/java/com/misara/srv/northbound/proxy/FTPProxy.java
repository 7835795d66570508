/*
 * Reads the northbound FTP settings over REST and checks that they are complete. checkFTPConfig
 * builds on getNorthFTPConfig, and ExportCsvProcess calls it as a gate before any export work. A
 * bad response, an empty list, no matching entry or a ServiceException all yield null, so callers
 * see one "not configured" outcome.
 */
package com.misara.srv.northbound.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * FTP配置相关操作的工具类
 *
 */
public final class FTPProxy {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FTPProxy.class);
    private static final int FTPTYPE = 5;
    private static final String FTP_URL = "/rest/analyzerleasedlineservice/v1/ftpconfig";

    private FTPProxy() {

    }

    /**
     * 获取北向ftp配置
     */
    public static TransferServerInfo getNorthFTPConfig() {
        try {
            RestfulParametes parameters = new RestfulParametes();
            RestfulResponse response = SecurityRestfulProxy.get(FTP_URL, parameters);
            if (!RestRspUtil.isGoodRsp(response)) {
                return null;
            }
            List<TransferServerInfo> ftpConfigList = RestRspUtil.getContentList(response, TransferServerInfo.class);
            if (CollectionUtils.isEmpty(ftpConfigList)) {
                return null;
            }
            // The first entry whose account type equals FTPTYPE is returned, and any later match
            // is ignored.
            for (TransferServerInfo ftpConfig : ftpConfigList) {
                if (ftpConfig.getAccountType() == FTPTYPE) {
                    return ftpConfig;
                }
            }
            return null;
        } catch (ServiceException e) {
            // The exception is logged and swallowed, so to callers a REST failure looks the same
            // as a missing configuration.
            LOGGER.error("[ServiceException]Exception happend on getting FTP Attribute information:", e);
            return null;
        }
    }


    /**
     * 检测FTP相关的配置是否配置
     *
     * @return 布尔类型，true-信息完整，false-信息不完整
     */
    public static boolean checkFTPConfig() {
        TransferServerInfo northFTPConfig = FTPProxy.getNorthFTPConfig();
        if (null == northFTPConfig) {
            LOGGER.error("[Commonerror]: FTPConfig is Empty, will exit process.");
            return false;
        }

        // Address, user name and work directory must each be non-empty, and the port is tested
        // through its String.valueOf text. Failing any one check rejects the whole config.
        if (StringUtils.isEmpty(northFTPConfig.getTransferIPAddress())
                || StringUtils.isEmpty(String.valueOf(northFTPConfig.getPort()))
                || StringUtils.isEmpty(northFTPConfig.getUserName())
                || StringUtils.isEmpty(northFTPConfig.getWorkDir())) {
            LOGGER.error("[Commonerror]: FTPInfo is invalid, will exist process.");
            return false;
        }
        return true;
    }
}
