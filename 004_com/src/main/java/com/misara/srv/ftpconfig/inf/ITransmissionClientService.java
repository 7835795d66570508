package com.misara.srv.ftpconfig.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;

/**
 * Title: ITransmissionClientService.java
 * Description: 传输服务器配置信息接口
 **/
public interface ITransmissionClientService {
    /**
     * 获取传输服务器信息
     *
     * @param httpContext 上下文信息
     * @return 传输服务器信息
     */
    String get(HttpContext httpContext);

    /**
     * 测试传输服务器连通性
     *
     * @param httpContext        上下文信息
     * @param transferServerInfo 传输服务器信息
     */
    String testConnection(HttpContext httpContext, TransferServerInfo transferServerInfo) throws ServiceException;

    /**
     * 添加传输服务器信息
     *
     * @param transferServerInfo
     * @param httpContext
     * @throws ServiceException
     */
    void add(TransferServerInfo transferServerInfo, HttpContext httpContext) throws ServiceException;

    /**
     * 更新传输服务器信息
     *
     * @param transferServerInfo
     * @param httpContext
     * @throws ServiceException
     */
    void update(TransferServerInfo transferServerInfo, HttpContext httpContext) throws ServiceException;

    /**
     * 删除传输服务器信息
     *
     * @param id
     * @param httpContext
     * @throws ServiceException
     */
    void delete(String id, HttpContext httpContext) throws ServiceException;
}
