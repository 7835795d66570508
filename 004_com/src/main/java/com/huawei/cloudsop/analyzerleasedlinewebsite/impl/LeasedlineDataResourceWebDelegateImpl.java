/*
 * Forwards data, history-trend and maximum-value queries to DataQueryAppService and returns its
 * responses unchanged. The class adds no validation or logging. The HttpContext is not passed on,
 * so the service gets only the query object, queryName and priority.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineDataResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TrendRequest;
import com.misara.app.dataquery.service.inf.DataQueryAppService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 专线数据查询接口资源实现
 *
 */
@Service
public class LeasedlineDataResourceWebDelegateImpl implements LeasedlineDataResourceWebDelegate {

    /**
     * Injected by type. The three query methods share this one service.
     */
    @Autowired
    private DataQueryAppService dataAppService;

    @Override
    public OriginalResp queryData(HttpContext context, DataQueryDto dataQueryDto, String queryName,
        String priority) throws ServiceException {
        // The context is dropped here. Any checks on dataQueryDto, queryName or priority happen in
        // the service.
        return dataAppService.queryData(dataQueryDto, queryName, priority);
    }

    @Override
    public TimeViewResp queryHistoryTrend(HttpContext context, TrendRequest queryCondition,
        String queryName, String priority) throws ServiceException {
        return dataAppService.queryHistoryTrend(queryCondition, queryName, priority);
    }

    @Override
    public OriginalResp queryMaxValue(HttpContext context, MaxValueRequest queryCondition,
        String queryName, String priority) throws ServiceException {
        return dataAppService.queryMaxValue(queryCondition, queryName, priority);
    }

    @Override
    public String getDomain(HttpContext context) throws ServiceException {
        // Returns the constant "IP" for every request, without calling a service or reading the
        // context.
        return "IP";
    }

}
