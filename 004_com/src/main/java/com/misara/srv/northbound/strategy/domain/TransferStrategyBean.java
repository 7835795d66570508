/*
 * Pairs a model name with that model's field mapping strategy, created empty.
 */
package com.misara.srv.northbound.strategy.domain;

import lombok.Data;

/**
 * 转换策略
 */
@Data
public class TransferStrategyBean
{
    ModelMappingStrategyBean modelMappingStrategy = new ModelMappingStrategyBean();

    /** 模型名称 */
    private String modelName;
}
