/*
 * Web-layer delegate for FTP transfer server settings that forwards every call to the
 * FtpConfigServiceImpl bean, adding no validation, conversion or logging of its own. Each method
 * passes the HttpContext through. For update, add, delete and testConnection, the context moves
 * from the first to the last argument.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TransmissionWebsiteResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TransferServerInfo;
import com.misara.app.ftpconfig.service.impl.FtpConfigServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * ftp配置接口
 *
 */
@Component
public class TransmissionWebsiteResourceDelegateImpl implements TransmissionWebsiteResourceDelegate {
    /**
     * The Qualifier selects the bean named ftpConfigService, and the field is typed to the
     * implementation class rather than an interface.
     */
    @Autowired
    @Qualifier("ftpConfigService")
    private FtpConfigServiceImpl ftpConfigService;

    /**
     * 获取ftp连接信息
     *
     * @param context 上下文
     * @return ftp配置信息
     * @throws ServiceException 异常
     */
    @Override
    public String get(HttpContext context) throws ServiceException {
        // Returns the service's configuration string unchanged.
        return ftpConfigService.get(context);
    }

    /**
     * 更新ftp连接信息
     *
     * @param context            上下文
     * @param transferServerInfo 服务器连接信息
     */
    @Override
    public void update(HttpContext context, TransferServerInfo transferServerInfo) throws ServiceException {
        // The website TransferServerInfo is passed as received, with no conversion into another
        // model type.
        ftpConfigService.update(transferServerInfo, context);
    }

    /**
     * 添加ftp连接信息
     *
     * @param context            上下文
     * @param transferServerInfo 服务器连接信息
     */
    @Override
    public void add(HttpContext context, TransferServerInfo transferServerInfo) throws ServiceException {
        ftpConfigService.add(transferServerInfo, context);
    }

    /**
     * 删除ftp连接信息
     *
     * @param context 上下文
     * @param id      服务器id
     */
    @Override
    public void delete(HttpContext context, String id) throws ServiceException {
        // The id string is forwarded without any format or emptiness check, unlike the JSON id
        // validation done before template deletion.
        ftpConfigService.delete(id, context);
    }

    /**
     * 测试连接ftp
     *
     * @param context            上下文
     * @param transferServerInfo 服务器连接信息
     */
    @Override
    public void testConnection(HttpContext context, TransferServerInfo transferServerInfo) throws ServiceException {
        // Any connection failure surfaces only as whatever the service throws; nothing is caught
        // or logged here.
        ftpConfigService.testConnection(transferServerInfo, context);
    }
}
