package com.misara.app.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DomainTrendRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IPInterfaceTrendReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;

/**
 * Trend queries for IP addresses attached to a domain and for a single IP interface.
 */
public interface DomainDataAppService {
    /**
     * 查询连接在域上IP地址指标信息
     * @param domainTrendRequest 请求参数
     * @return 指标信息
     * @throws ServiceException 异常
     */
    TimeViewResp queryHistoryTrend(DomainTrendRequest domainTrendRequest) throws ServiceException;

    /**
     * 查询某一个IP端口指标趋势
     * @param ipInterfaceTrendReq 请求参数
     * @return 查询指标结果
     * @throws ServiceException
     */
    TimeViewResp queryIPInterfaceTrend(IPInterfaceTrendReq ipInterfaceTrendReq)
            throws ServiceException;
}
