/*
 * Builds a min or max aggregate query over OLAP indicator data for one resource type and returns
 * the result in the "original" view. queryData puts one resource, the time range, the period, an
 * optional grouping and one aggregate column per indicator into a DataQueryDto. It then converts
 * that into a LeasedLineRequest with DataQueryCommonFunc and runs it through OlapQryService.
 * DataQueryUtil.toOriginalData formats the result set. When the request names a resource instance,
 * buildFilter ANDs an equality condition on it into the caller's filter.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.srv.dataquery.service.inf.DataQueryService;
import com.misara.srv.dataquery.util.DataQueryCommonFunc;
import com.misara.srv.dataquery.util.DataQueryUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 最大值/最小值查询
 *
 */
@Service("maxValueDataQueryer")
public class MaxValueDataQueryServiceImpl implements DataQueryService<MaxValueRequest, OriginalResp> {
    private static final Logger LOGGER = OssLogFactory.getLogger(MaxValueDataQueryServiceImpl.class);

    /**
     * 按RES分组
     */
    private static final String GROUP_BY_RES_INS_ID = "RES";

    /**
     * 按TIME分组
     */
    private static final String GROUP_BY_TIME_ID = "TIME";

    /**
     * The threshold and the total count are switched off, so the response carries only the
     * aggregated rows.
     */
    @Override
    public OriginalResp queryData(MaxValueRequest queryCondition, String queryName,
                                  String priority) throws ServiceException {
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn(
                    "[CommonInfo]:MaxValue query------>>>queryName is {}, priority is {}, queryCondition from "
                    + "webiste is {}", queryName, priority, JsonUtil.toJson(queryCondition));
        }
        DataQueryDto dataQueryDto = new DataQueryDto();
        dataQueryDto.setRespView("original");
        dataQueryDto.setNeedThreshold(false);
        dataQueryDto.setNeedTotal(false);

        Resource resource = new Resource();
        resource.setResTypeId(queryCondition.getResTypeId());
        // The resource id is "R" followed by the type id, so a resTypeId of 5 gives "R5".
        resource.setResId("R" + queryCondition.getResTypeId());
        resource.setIcolumn(queryCondition.getIndicators());
        resource.setFilter(buildFilter(queryCondition));
        dataQueryDto.getResources().add(resource);

        dataQueryDto.setDateFrom(queryCondition.getStartTime());
        dataQueryDto.setDateTo(queryCondition.getEndTime());
        dataQueryDto.setPeriod(queryCondition.getPeriod());

        // Only the exact values "RES" and "TIME" add a group-by field. Any other value, or an
        // empty one, leaves the query ungrouped.
        if (StringUtils.isNotEmpty(queryCondition.getGroupByResOrTime())) {
            if (queryCondition.getGroupByResOrTime().equals(GROUP_BY_RES_INS_ID)) {
                dataQueryDto.getGroupBy().add(DataField.RES_INS_ID.getValue());
            }
            if (queryCondition.getGroupByResOrTime().equals(GROUP_BY_TIME_ID)) {
                dataQueryDto.getGroupBy().add(DataField.TIME_ID.getValue());
            }
        }
        // column'name and column'formula
        dataQueryDto.setColumn(buildColumn(queryCondition));

        // convert the common dto to the 'LeasedLineRequest';
        LeasedLineRequest req = DataQueryCommonFunc.convertMapDataReq(dataQueryDto, queryName);

        // query the data
        Response tmpData = OlapQryService.qryOlap(req);
        // Only the result set of the OLAP response is copied into a new Response before
        // formatting.
        Response response = new Response();
        response.getResultSet().addAll(tmpData.getResultSet());

        return DataQueryUtil.toOriginalData(dataQueryDto, response, new ArrayList<>(0));
    }

    /**
     * 构建过滤器
     */
    private ReqFilter buildFilter(MaxValueRequest maxValueRequest) {
        // Without a resource instance id only the filter the caller supplied, if any, is sent.
        if (StringUtils.isEmpty(maxValueRequest.getResInsId())) {
            return maxValueRequest.getFilter();
        }
        // If the caller supplied a filter, that filter object is changed in place and returned.
        // Otherwise a new one is built.
        ReqFilter filter = maxValueRequest.getFilter();
        if (filter == null) {
            filter = new ReqFilter();
        }
        Condition condition = filter.getDataFilter();
        if (condition == null) {
            condition = new Condition();
        }
        // The resource-instance expression is appended to any existing expressions and is referred
        // to by its id "resInsIdExp" in the criteria.
        List<Expression> exps = condition.getCondList();
        if (exps == null) {
            exps = new ArrayList<>();
        }
        Expression exp = new Expression();
        exp.setName(DataField.RES_INS_ID.getValue());
        exp.setId("resInsIdExp");
        exp.setOperator("=");
        exp.setValue(maxValueRequest.getResInsId());
        exps.add(exp);

        condition.setCondList(exps);

        // The caller's criteria is wrapped in parentheses so that its own and/or precedence holds.
        // For example, "a or b" becomes "(a or b) and resInsIdExp". An empty criteria becomes just
        // "resInsIdExp".
        String criteria = condition.getCriteria();
        if (StringUtils.isEmpty(criteria)) {
            criteria = "resInsIdExp";
        } else {
            criteria = "(" + criteria + ") and resInsIdExp";
        }
        condition.setCriteria(criteria);
        filter.setDataFilter(condition);
        return filter;
    }

    /**
     * 构建 column
     */
    private List<Column> buildColumn(MaxValueRequest maxValueRequest) {

        // getIsMin picks min. A false value picks max, and the same function is applied to every
        // indicator.
        String aggFunc;
        if (maxValueRequest.getIsMin()) {
            aggFunc = "min";
        } else {
            aggFunc = "max";
        }

        List<Column> columns = new ArrayList<>(maxValueRequest.getIndicators().size());
        for (String indicator : maxValueRequest.getIndicators()) {
            Column column = new Column();
            // The column name joins the type id and the indicator. A resTypeId of 7 with the
            // indicator "12" gives "r7_i12" and, for max, the formula "max(r7_i12)".
            String indicatorName = "r" + maxValueRequest.getResTypeId() + "_i" + indicator;
            column.setName(indicatorName);
            column.setFormula(aggFunc + "(" + indicatorName + ")");
            columns.add(column);
        }
        return columns;
    }
}
