/*
 * Enumerates field strategy kinds, each with the integer code stored in
 * FiledsStrategyBean.strategyType; ModelMappingStrategyBean compares against the TEMPCACHE code to
 * leave temporary fields out.
 */
package com.misara.srv.northbound.strategy.domain;

public enum FiledStrategyType
{
    /**值拷贝*/
    FILED_STRATEGY_TYPE_COPY(0),

    /**与映射字段同名不做处理*/
    FILED_STRATEGY_TYPE_COPYNUMBER(1),

    /**无需传递*/
    FILED_STRATEGY_TYPE_IGNORE(2),

    /**根据条件取用字段*/
    FILED_STRATEGY_TYPE_CASEWHEN(3),

    /**条件判断*/
    FILED_STRATEGY_TYPE_CONDITION(4),

    /**四则运算*/
    FILED_STRATEGY_TYPE_ARITHMETICOPERATION(5),

    /**临时缓存*/
    FILED_STRATEGY_TYPE_TEMPCACHE(8);



    public int getFiledType()
    {
        return filedType;
    }

    /**
     * Codes skip 6 and 7, so a code cannot be used as an ordinal.
     */
    private final int filedType;

    FiledStrategyType(int filedType)
    {
        this.filedType = filedType;
    }
}
