package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;

/**
 * 过滤条件构造工具
 *
 */
public final class FilterBuilderUtil {
    private FilterBuilderUtil() {
    }

    /**
     * 构造一个so过滤条件
     *
     * @param inName 过滤条件ID
     * @param inValue 过滤条件名称
     * @param operator 操作符
     * @param value 比较值
     * @return 过滤条件
     */
    public static Expression buildExpression(String inName, String inValue, String operator, String value) {
        // The name is stored as the id and the value as the name; the final argument is the value
        // compared against.
        Expression expression = new Expression();
        expression.setId(inName);
        expression.setName(inValue);
        expression.setOperator(operator);
        expression.setValue(value);
        return expression;
    }
}
