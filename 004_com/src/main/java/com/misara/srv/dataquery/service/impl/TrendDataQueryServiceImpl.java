/*
 * Serves trend-chart data for one resource instance. queryData turns a TrendRequest into a
 * DataQueryDto that asks for the maximum of each indicator per instance and time point. It runs
 * that request through OlapQryService after DataQueryCommonFunc converts it, and shapes the rows
 * with DataQueryUtil.toTimeViewData. preQueryData skips the request building and takes a stored
 * DataQueryDto from a template instead, moving its time window so it ends at the given end time.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SortOrder;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.srv.dataquery.model.PreQueryTemplate;
import com.misara.srv.dataquery.service.inf.DataQueryService;
import com.misara.srv.dataquery.util.DataQueryCommonFunc;
import com.misara.srv.dataquery.util.DataQueryUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 性能指标历史数据趋势图查询
 */
@Service("trendDataQueryer")
public class TrendDataQueryServiceImpl implements DataQueryService<TrendRequest, TimeViewResp> {
    private static final Logger LOGGER = OssLogFactory.getLogger(TrendDataQueryServiceImpl.class);
    /**
     * 性能指标历史数据趋势图查询
     * 把前端POST过来的信息转为DataQuery请求数据，调OLAP查询接口，数据返回后组装为前端可用的DTO数据
     *
     * @param queryCondition 前端带过来的查询条件
     * @return 趋势图数据
     * @throws ServiceException 查询失败
     */
    @Override
    public TimeViewResp queryData(TrendRequest queryCondition, String queryName, String priority) throws ServiceException {
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("[CommonInfo]:timeview query------>>>" +
                    "queryName is {}, priority is {}, " +
                    "queryCondition from website is {}, " +
                    "TimeView query is {}", queryName, priority, queryCondition);
        }
        // The public entry only logs and delegates; queryName is passed on to the request
        // conversion, while priority is used only in the log.
        return queryData(queryCondition, queryName);
    }

    private TimeViewResp queryData(TrendRequest trendRequest, String queryName) throws ServiceException {
        DataQueryDto dataQueryDto = new DataQueryDto();
        dataQueryDto.setNeedThreshold(false);
        dataQueryDto.setNeedTotal(false);
        List<Resource> resources = new ArrayList<>();
        setResources(trendRequest, resources);
        dataQueryDto.setResources(resources);
        dataQueryDto.setDateFrom(trendRequest.getStartTime());
        dataQueryDto.setDateTo(trendRequest.getEndTime());
        dataQueryDto.setPeriod(trendRequest.getPeriod());
        // The first column is the instance ID, followed by one column per indicator.
        List<Column> columns = new ArrayList<>(trendRequest.getIndicators().size());
        Column column = new Column();
        column.setName(DataField.RES_INS_ID.getValue());
        columns.add(column);
        for (String indicator : trendRequest.getIndicators()) {
            column = new Column();
            // Column names join the resource type and the indicator; e.g. resTypeId "7" and
            // indicator "5" give "r7_i5" with formula "max(r7_i5)".
            String indicatorName = "r" + trendRequest.getResTypeId() + "_i" + indicator;
            column.setName(indicatorName);
            column.setFormula("max(" + indicatorName + ")");
            columns.add(column);
        }
        dataQueryDto.setColumn(columns);
        List<SortOrder> orders = new ArrayList<>(1);
        SortOrder order = new SortOrder();
        // Without a sort field rows sort by time, and without an order the order is "A".
        if (StringUtils.isEmpty(trendRequest.getSortField())) {
            order.setColumn(DataField.ODAE_TIME.getValue());
        } else {
            order.setColumn(trendRequest.getSortField());
        }
        if (StringUtils.isEmpty(trendRequest.getOrder())) {
            order.setOrder("A");
        } else {
            order.setOrder(trendRequest.getOrder());
        }
        orders.add(order);
        List<String> groupBy = new ArrayList<>();
        // Grouping by instance and time makes each max formula yield one value per instance per
        // time point.
        groupBy.add(DataField.RES_INS_ID.getValue());
        groupBy.add(DataField.ODAE_TIME.getValue());
        dataQueryDto.setGroupBy(groupBy);
        dataQueryDto.setOrders(orders);
        LeasedLineRequest req = DataQueryCommonFunc.convertMapDataReq(dataQueryDto, queryName);
        LOGGER.warn("[TrendDataQueryServiceImpl] request is {}", JsonUtil.toJson(req));
        Response tmpData = OlapQryService.qryOlap(req);
        // 转化resultSet
        Response response = new Response();
        // Only the result set is copied from the OLAP response into a new Response before
        // conversion.
        response.getResultSet().addAll(tmpData.getResultSet());
        LOGGER.warn("finish queryHistoryTrend ");
        return DataQueryUtil.toTimeViewData(dataQueryDto, response);
    }

    /**
     * 添加resource转化
     *
     * @param trendRequest 前端的原始请求数据
     * @param resources    转化生成的请求数据的resource列表
     */
    private void setResources(TrendRequest trendRequest, List<Resource> resources) {
        Resource resource = new Resource();
        resource.setResTypeId(trendRequest.getResTypeId());
        // The resource ID is the type ID with an upper-case R, while the column names above use a
        // lower-case r.
        resource.setResId("R" + trendRequest.getResTypeId());
        // icolumn
        resource.setIcolumn(trendRequest.getIndicators());
        // filter
        ReqFilter filter = new ReqFilter();
        Condition dataFilter = trendRequest.getDataFilter();
        // With no data filter from the caller, the instance-ID equality becomes the data filter;
        // otherwise the caller's data filter is kept and the equality goes into the inventory
        // filter instead.
        if (dataFilter == null) {
            dataFilter = new Condition();
            List<Expression> exps = new ArrayList<>();
            // 只按resInsId等值过滤
            Expression exp = getResId(trendRequest);
            exps.add(exp);
            dataFilter.setCondList(exps);
            // The criteria names the expression ID "resInsIdExp" set in getResId.
            dataFilter.setCriteria("resInsIdExp");

        } else {
            Condition invFilter = new Condition();
            // 因只支持resinsid等于，不再取外面的invFilter了
            Expression exp = getResId(trendRequest);
            invFilter.getCondList().add(exp);
            invFilter.setCriteria(exp.getId());
            filter.setInvFilter(invFilter);
        }

        filter.setDataFilter(dataFilter);
        resource.setFilter(filter);
        resources.add(resource);
    }

    /**
     * Builds the single filter expression used in both branches of setResources: instance ID equal
     * to the request's resInsId, with ID "resInsIdExp".
     */
    private Expression getResId(TrendRequest trendRequest) {
        Expression exp = new Expression();
        exp.setName(DataField.RES_INS_ID.getValue());
        exp.setId("resInsIdExp");
        exp.setOperator("=");
        exp.setValue(trendRequest.getResInsId());
        return exp;
    }

    /**
     * preQuery（缓存预查询）使用的方法，相比普通queryData而言，时间点由前端和模板的配置共同确定，而不是由post的请求中确定
     *
     * @param endTime  查询的结束时间
     * @param template 缓存配置
     * @return 趋势图数据
     */
    @Override
    public TimeViewResp preQueryData(long endTime, PreQueryTemplate template) {
        DataQueryDto dataQueryDto = JsonUtil.fromJson(template.getRequestContent(), DataQueryDto.class);
        dataQueryDto.setDateTo(endTime);
        // The window spans queryPeriodNum points ending at endTime; e.g. periodSeconds 300 and
        // queryPeriodNum 12 put the start 300 × 1000 × 11 = 3,300,000 ms before endTime. The long
        // literal makes the product be computed in long.
        long startTime = endTime - template.getPeriodSeconds() * 1000L * (template.getQueryPeriodNum() - 1);
        dataQueryDto.setDateFrom(startTime);
        LOGGER.warn("[PreQuery] TimeView preQuery request content is {}",
                JsonUtil.toJson(dataQueryDto));
        Response response = new Response();
        try {
            LeasedLineRequest req = DataQueryCommonFunc.convertMapDataReq(dataQueryDto, template.getQueryName());
            Response tmpData = OlapQryService.qryOlap(req);
            // 转化resultSet
            response.getResultSet().addAll(tmpData.getResultSet());
        } catch (ServiceException e) {
            // A failed OLAP query is logged and the empty Response is still converted, so callers
            // get a result built from no rows rather than an exception.
            LOGGER.error("[CommonError] : the error message is {}", "get data from perfOLAP failed, no dataset");
        }
        return DataQueryUtil.toTimeViewData(dataQueryDto, response);
    }

}
