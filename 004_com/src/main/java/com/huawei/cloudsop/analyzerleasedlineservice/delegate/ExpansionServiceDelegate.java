/*
 * Declares the leased-line expansion operations. A pair of methods writes and reads the expansion
 * parameters. The other methods are queries that each take currentQryTime, the time the query is
 * made for, apart from queryTables, which takes it inside its request.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BottleneckTpTblsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BwUtlzBusyAvgTrendRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpandedTblsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionStatisticsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionTblReq;
import java.util.Map;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ExpansionServiceDelegate {
    /**
     * Stores the configuration that getExpansionParam returns.
     */
    void configExpansionParam(HttpContext context, ExpansionParamConfig expansionParam) throws ServiceException;
    ExpansionParamConfig getExpansionParam(HttpContext context) throws ServiceException;
    /**
     * Bottleneck tables for one leased line, as of the given time.
     */
    BottleneckTpTblsRsp queryBottleneckTbls(HttpContext context, String leasedLineId, long currentQryTime) throws ServiceException;
    ExpansionStatisticsRsp queryStatistics(HttpContext context, long currentQryTime) throws ServiceException;
    /**
     * The only query whose parameters all sit in a single request object.
     */
    ExpandedTblsRsp queryTables(HttpContext context, ExpansionTblReq expansionTblReq) throws ServiceException;
    /**
     * Returns counts keyed by name, not a response model.
     */
    Map<String, Integer> queryTops(HttpContext context, long currentQryTime) throws ServiceException;
    /**
     * The prediction period is passed as a string.
     */
    BwUtlzBusyAvgTrendRsp queryTrend(HttpContext context, String leasedLineId, String predictionPeriod, long currentQryTime) throws ServiceException;
}
