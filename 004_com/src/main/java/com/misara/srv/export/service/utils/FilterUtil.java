/*
 * Copies a request filter's inventory, data and ext conditions into the OLAP filter model, field
 * by field. The OLAP filter's operator joins its three parts with "and". When a data or ext
 * condition list names a formula column, which HavingUitl.needHaving detects, only the conditions
 * on plain columns are kept here, because DtoTransferUtil turns the others into having clauses.
 * Empty parts become null.
 */
package com.misara.srv.export.service.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public final class FilterUtil
{

    /**
     * Operator set on every converted filter to combine the inventory, data and ext parts.
     */
    private static final String OPERATOR_SEPERATOR = "and";

    private FilterUtil()
    {
    }

    /**
     * Returns null for a null filter; otherwise a filter whose parts are each null when they have
     * no conditions.
     */
    public static Filter convertFilter(ReqFilter filter, List<Column> columns)
    {
        if (filter == null)
        {
            return null;
        }
        Filter olapFilter = new Filter();
        olapFilter.setInvFilter(convertInvFilter(filter.getInvFilter()));
        // 卡主体属性需要 判断是否存在指标，指标类过滤不能放到 olapFilter中
        if (filter.getDataFilter() != null && HavingUitl.needHaving(filter.getDataFilter().getCondList(), columns))
        {
            // If every condition targets a formula column, the kept list is empty and the data
            // filter becomes null.
            olapFilter.setDataFilter(convertDataFilter(rowFilter(filter.getDataFilter(), columns)));

        }
        else
        {
            // With no formula-column condition, the original criteria and all conditions are
            // copied unchanged.
            olapFilter.setDataFilter(convertDataFilter(filter.getDataFilter()));

        }
        olapFilter.setOperator(OPERATOR_SEPERATOR);
        // 采样条件需要 判断是否存在指标，指标类过滤不能放到 olapFilter中
        if (filter.getExtFilter() != null && HavingUitl.needHaving(filter.getExtFilter().getCondList(), columns))
        {
            // Same split as for the data filter, so ext conditions on formula columns are left to
            // the having clause.
            olapFilter.setExtFilter(convertDataFilter(rowFilter(filter.getExtFilter(), columns)));
        }
        else
        {
            olapFilter.setExtFilter(convertDataFilter(filter.getExtFilter()));
        }

        return olapFilter;
    }

    /**
     * The conditions of the filter on plain columns, all of them met: those of formula columns go to the having.
     */
    private static com.huawei.cloudsop.analyzerleasedlineservice.model.Condition rowFilter(
            com.huawei.cloudsop.analyzerleasedlineservice.model.Condition filter, List<Column> columns)
    {
        // Each condition is tested on its own, so a condition is kept exactly when its name does
        // not resolve to a formula column.
        com.huawei.cloudsop.analyzerleasedlineservice.model.Condition rows =
                new com.huawei.cloudsop.analyzerleasedlineservice.model.Condition();
        filter.getCondList().stream().filter(cond -> !HavingUitl.needHaving(Collections.singletonList(cond), columns))
                .forEach(rows.getCondList()::add);
        // The criteria is rebuilt from the kept ids, so if conditions c1 and c3 are kept the
        // criteria becomes "c1 and c3".
        rows.setCriteria(rows.getCondList().stream()
                .map(com.huawei.cloudsop.analyzerleasedlineservice.model.Expression::getId)
                .collect(Collectors.joining(" and ")));
        return rows;
    }

    private static Condition convertInvFilter(
            com.huawei.cloudsop.analyzerleasedlineservice.model.Condition invFilter)
    {
        Condition olapInvFilter = new Condition();
        // The criteria is copied only when there are conditions to go with it.
        if (invFilter != null && CollectionUtils.isNotEmpty(invFilter.getCondList()))
        {
            olapInvFilter.setCriteria(invFilter.getCriteria());
            List<Expression> expressions = convertInvCondition(invFilter.getCondList());
            olapInvFilter.setCondList(expressions);
        }
        // An inventory filter with no conditions is dropped instead of being sent empty.
        if (CollectionUtils.isEmpty(olapInvFilter.getCondList()))
        {
            olapInvFilter = null;
        }
        return olapInvFilter;
    }

    private static List<Expression> convertInvCondition(
            List<com.huawei.cloudsop.analyzerleasedlineservice.model.Expression> condList)
    {

        // A null result here makes the caller's null check drop the whole inventory filter.
        if (CollectionUtils.isEmpty(condList))
        {
            return null;
        }

        // Copies id, name, operator and value, keeping the original order.
        List<Expression> olapCondList = new ArrayList<>(condList.size());
        condList.forEach(cond -> {
            Expression expression = new Expression();
            expression.setId(cond.getId());
            expression.setName(cond.getName());
            expression.setOperator(cond.getOperator());
            expression.setValue(cond.getValue());
            olapCondList.add(expression);

        });
        return olapCondList;
    }

    private static Condition convertDataFilter(
            com.huawei.cloudsop.analyzerleasedlineservice.model.Condition dataFilter)
    {
        Condition olapCondition = new Condition();
        // A missing filter or an empty condition list leaves the new condition empty, which the
        // next check turns into null.
        if (dataFilter != null && CollectionUtils.isNotEmpty(dataFilter.getCondList()))
        {
            olapCondition.setCriteria(dataFilter.getCriteria());
            List<Expression> expressions = convertDataCondition(dataFilter.getCondList());
            olapCondition.setCondList(expressions);
        }

        // Returning null keeps an empty data or ext filter out of the OLAP filter.
        if (CollectionUtils.isEmpty(olapCondition.getCondList()))
        {
            return null;
        }
        return olapCondition;
    }

    private static List<Expression> convertDataCondition(
            List<com.huawei.cloudsop.analyzerleasedlineservice.model.Expression> condList)
    {

        // Returns null rather than an empty list, matching convertInvCondition.
        if (CollectionUtils.isEmpty(condList))
        {
            return null;
        }

        List<Expression> olapCondList = new ArrayList<>(condList.size());

        for (com.huawei.cloudsop.analyzerleasedlineservice.model.Expression cond : condList)
        {
            Expression expression = new Expression();
            expression.setId(cond.getId());
            expression.setName(cond.getName());
            expression.setOperator(cond.getOperator());
            expression.setValue(cond.getValue());
            olapCondList.add(expression);
        }
        return olapCondList;
    }

}
