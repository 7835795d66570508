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
     * @param conditionId 过滤条件ID
     * @param conditionName 过滤条件名称
     * @param operator 操作符
     * @param value 比较值
     * @return 过滤条件
     */
    public static Expression buildExpression(String conditionId, String conditionName, String operator, String value) {
        // The final argument is the value compared against.
        Expression expression = new Expression();
        expression.setId(conditionId);
        expression.setName(conditionName);
        expression.setOperator(operator);
        expression.setValue(value);
        return expression;
    }
}
