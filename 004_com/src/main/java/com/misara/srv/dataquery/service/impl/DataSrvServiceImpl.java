/*
 * Routes each data query to one of four Spring-injected query beans, selected by qualifier, and
 * returns that bean's result unchanged. For general queries, queryData checks the query name
 * against a fixed list and picks either the split querier or the basic querier. Max-value and
 * trend queries always go to their own dedicated beans. The class holds no state besides these
 * injected beans, and ServiceException from any delegate passes straight to the caller.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest;
import com.misara.srv.dataquery.service.inf.DataQueryService;
import com.misara.srv.dataquery.service.inf.DataSrvService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class DataSrvServiceImpl implements DataSrvService {

    private static final Logger LOGGER = OssLogFactory.getLogger(DataSrvServiceImpl.class);

    /**
     * Query names are matched exactly and case-sensitively through List.contains, so any name not
     * in this list uses the basic querier, including a null name.
     */
    private static final List<String> NEED_SPLIT_QUERY_NAME =
            Arrays.asList("SlaAnalysisTable", "PrivateLineReport", "TenantReport");

    /**
     * The basic and split beans share request and response types, which lets queryData hold either
     * one in a single variable and call it the same way.
     */
    @Autowired
    @Qualifier("basicDataQueryer")
    private DataQueryService<DataQueryDto, OriginalResp> basicDataQueryService;

    @Autowired
    @Qualifier("splitDataQueryer")
    private DataQueryService<DataQueryDto, OriginalResp> splitDataQueryerService;

    @Autowired
    @Qualifier("maxValueDataQueryer")
    private DataQueryService<MaxValueRequest, OriginalResp> maxValueDataQueryService;

    @Autowired
    @Qualifier("trendDataQueryer")
    private DataQueryService<TrendRequest, TimeViewResp> trendDataQueryService;

    /**
     * 查询接口
     * 
     * @param queryCondition 原始请求
     * @param queryName 查询名称
     *
     * @return 数据
     */
    @Override
    public OriginalResp queryData(DataQueryDto queryCondition, String queryName, String priority)
            throws ServiceException {

        DataQueryService<DataQueryDto, OriginalResp> dataQueryerService;

        // For example, "TenantReport" goes to the split querier, while "tenantreport" or
        // "SlaReport" goes to the basic querier.
        if (needSplit(queryName)) {
            LOGGER.warn("will do split query");
            dataQueryerService = splitDataQueryerService;
        } else {
            LOGGER.warn("will do basic query");
            dataQueryerService = basicDataQueryService;
        }

        return dataQueryerService.queryData(queryCondition, queryName, priority);
    }

    private boolean needSplit(String queryName) {
        return NEED_SPLIT_QUERY_NAME.contains(queryName);
    }

    @Override
    public OriginalResp queryMaxValue(MaxValueRequest queryCondition, String queryName, String priority)
            throws ServiceException {
        // The query name and priority are passed through untouched, and the split list plays no
        // part here.
        return maxValueDataQueryService.queryData(queryCondition, queryName, priority);
    }

    @Override
    public TimeViewResp queryHistoryTrend(TrendRequest queryCondition, String queryName, String priority)
            throws ServiceException {

        // Unlike the other two queries, this one returns a TimeViewResp, the type produced by the
        // trend bean.
        return trendDataQueryService.queryData(queryCondition, queryName, priority);
    }
}
