/*
 * Declares the SLA statistics query, which takes the HTTP request context, the request object and
 * the tenant and user identifiers, and returns the statistics or throws ServiceException.
 */
package com.misara.app.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAReq;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SLAStatisticsResp;

public interface SLAStatisticAppQryService {
    /**
     * 获取SLA统计信息
     *
     * @param queryReq 请求对象
     * @return 查询结果
     * @throws ServiceException 异常
     */
    SLAStatisticsResp getSLAStatisticsInfo(HttpContext httpContext, SLAReq queryReq,
        String tenantId, String userId) throws ServiceException;
}
