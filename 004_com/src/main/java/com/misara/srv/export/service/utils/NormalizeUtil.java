/*
 * Rewrites bare numeric property and indicator ids into resource-type-qualified field names. A
 * four-digit id becomes r<type>_p<id>, a five-digit id becomes r<type>_i<id>, and any other name
 * is kept as is. normalizeFilter changes the expression names inside a filter's three conditions
 * in place. normalizeColumns instead returns a new list.
 */
package com.misara.srv.export.service.utils;

import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

public final class NormalizeUtil
{
    // 属性编号
    private static final Pattern PROPID_REGEX = Pattern.compile("\\d{4}");
    // 指标编号
    private static final Pattern INDICATORID_REGEX = Pattern.compile("\\d{5}");
    // 字段命名格式
    private static final String PROP_FORMAT = "r%s_p%s";
    // 字段命名格式
    private static final String INDICATOR_FORMAT = "r%s_i%s";

    private NormalizeUtil()
    {
    }

    /**
     * 规范化过滤器
     */
    public static void normalizeFilter(Filter filter, String resTypeId)
    {
        if (filter == null)
        {
            return;
        }
        normalizeCondition(filter.getInvFilter(), resTypeId);
        normalizeCondition(filter.getDataFilter(), resTypeId);
        normalizeCondition(filter.getExtFilter(), resTypeId);
    }

    /**
     * 规范化属性和指标id
     */
    public static List<String> normalizeColumns(List<String> columns, String resTypeId)
    {
        if (CollectionUtils.isEmpty(columns))
        {
            return columns;
        }
        // The result is a new list in the same order, so the caller's list is left unchanged.
        List<String> normalizeResult = new ArrayList<>(columns.size());
        columns.forEach(column -> normalizeResult.add(getNormlizeName(column, resTypeId)));
        return normalizeResult;
    }

    /**
     * 规范化条件
     */
    private static void normalizeCondition(Condition condition, String resTypeId)
    {
        if (condition == null || CollectionUtils.isEmpty(condition.getCondList()))
        {
            return;
        }

        // Each expression's name is replaced in place.
        condition.getCondList()
                .forEach(expression -> expression.setName(getNormlizeName(expression.getName(), resTypeId)));

    }

    /**
     * 获取规范化信息
     */
    private static String getNormlizeName(String expressionName, String resTypeId)
    {
        // matches() requires the whole name to be digits, so "1234" with type "7" becomes
        // "r7_p1234", while "123" or "A1234" fall through unchanged.
        if (PROPID_REGEX.matcher(expressionName).matches())
        {
            return String.format(PROP_FORMAT, resTypeId, expressionName);
        }
        else if (INDICATORID_REGEX.matcher(expressionName).matches())
        {
            // A five-digit name such as "12345" with type "7" becomes "r7_i12345".
            return String.format(INDICATOR_FORMAT, resTypeId, expressionName);
        }
        return expressionName;
    }
}
