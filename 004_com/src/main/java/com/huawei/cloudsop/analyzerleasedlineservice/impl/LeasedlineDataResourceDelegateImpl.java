/*
 * Delegates leased-line data queries, covering raw data, maximum values and historical trends, to
 * the injected DataSrvService. Every method drops the HTTP context and hands the request object,
 * queryName and priority on in the same order, so this class adds no filtering or defaults.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.LeasedlineDataResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest;
import com.misara.srv.dataquery.service.inf.DataSrvService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeasedlineDataResourceDelegateImpl implements LeasedlineDataResourceDelegate {
    @Autowired
    private DataSrvService dataSrvService;
    @Override
    public OriginalResp queryData(HttpContext context, DataQueryDto dataQueryDto,String queryName,String priority) throws ServiceException {
        // queryName and priority are forwarded as strings without checks; what they select is
        // decided by the data service.
        return dataSrvService.queryData(dataQueryDto,queryName,priority);
    }
    @Override
    public OriginalResp queryMaxValue(HttpContext context, MaxValueRequest maxValueRequest,String queryName,String priority) throws ServiceException {
        return dataSrvService.queryMaxValue(maxValueRequest,queryName,priority);
    }
    @Override
    public TimeViewResp queryHistoryTrend(HttpContext context, TrendRequest trendRequest,String queryName,String priority) throws ServiceException {
        // Trend results come back as a TimeViewResp, unlike the other two queries, which return
        // OriginalResp.
        return dataSrvService.queryHistoryTrend(trendRequest,queryName,priority);
    }
}
