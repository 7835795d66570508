/*
 * Spring component implementing the expansion REST delegate for bottleneck tables, expansion
 * parameters, statistics, tables, top counts and bandwidth-utilisation trends. Each query method
 * builds and returns a new response object with its no-argument constructor, so its contents are
 * whatever that constructor sets; none of the arguments are read.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.ExpansionServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BottleneckTpTblsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BwUtlzBusyAvgTrendRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpandedTblsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionStatisticsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionTblReq;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ExpansionServiceDelegateImpl implements ExpansionServiceDelegate {

    @Override
    public BottleneckTpTblsRsp queryBottleneckTbls(HttpContext context, String leasedLineId, long currentQryTime)
            throws ServiceException {
        // leasedLineId and currentQryTime have no effect on the returned object.
        return new BottleneckTpTblsRsp();
    }

    @Override
    public ExpansionParamConfig getExpansionParam(HttpContext context) throws ServiceException {
        return new ExpansionParamConfig();
    }

    /**
     * Accepts the parameter configuration and returns without storing or forwarding it, so a later
     * getExpansionParam call does not reflect it.
     */
    @Override
    public void configExpansionParam(HttpContext context, ExpansionParamConfig expansionParam)
            throws ServiceException {
    }

    @Override
    public ExpansionStatisticsRsp queryStatistics(HttpContext context, long currentQryTime) throws ServiceException {
        return new ExpansionStatisticsRsp();
    }

    @Override
    public ExpandedTblsRsp queryTables(HttpContext context, ExpansionTblReq expansionTblReq)
            throws ServiceException {
        return new ExpandedTblsRsp();
    }

    @Override
    public Map<String, Integer> queryTops(HttpContext context, long currentQryTime) throws ServiceException {
        // Returns a new, empty mutable map, so callers see zero entries rather than null.
        return new HashMap<String, Integer>();
    }

    @Override
    public BwUtlzBusyAvgTrendRsp queryTrend(HttpContext context, String leasedLineId, String predictionPeriod,
            long currentQryTime) throws ServiceException {
        // predictionPeriod, like the other arguments, does not change the returned object.
        return new BwUtlzBusyAvgTrendRsp();
    }

}
