package com.misara.mbbcbb.qryolap.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside OLAP inventory filter: a list of expressions (resource type, column,
 * operator, value).
 */
@Data
public class ConditionEx {
    private List<Expression> expressions = new ArrayList<>();

    public ConditionEx addExpression(String resType, String column, String operator, String value)
        throws ServiceException {
        if (column == null || operator == null) {
            throw new ServiceException("invalid expression: column and operator are required.");
        }
        expressions.add(new Expression(resType, column, operator, value));
        return this;
    }

    /**
     * One expression of the filter.
     */
    @Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    public static class Expression {
        private String resType;
        private String column;
        private String operator;
        private String value;
    }
}
