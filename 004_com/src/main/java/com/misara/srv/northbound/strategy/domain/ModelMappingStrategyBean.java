/*
 * Collects one model's field strategies: transStrategy maps each field name to its settings in
 * insertion order, and fieldsStrategy groups field names by strategy code. getResourceFileds
 * derives the names of real model fields by dropping those carrying the temp cache code.
 */
package com.misara.srv.northbound.strategy.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 模型
 */
@Data
public class ModelMappingStrategyBean
{
    /**
     * 转换策略
     */
    private Map<String, FiledsStrategyBean> transStrategy = new LinkedHashMap<String, FiledsStrategyBean>();

    /**
     * 特症字段策略
     */
    private Map<Integer, List<String>> fieldsStrategy = new HashMap<Integer, List<String>>();

    /***
     * 获取资源模型字段，不包含临时数据
     */
    public List<String> getResourceFileds()
    {
        List<String> indexFileds = new ArrayList<String>();

        // The LinkedHashMap keeps insertion order, so fields a(0), t(8), b(1) give [a, b].
        for (Map.Entry<String, FiledsStrategyBean> filedsEntry : transStrategy.entrySet())
        {
            if (filedsEntry.getValue().getStrategyType() != FiledStrategyType.FILED_STRATEGY_TYPE_TEMPCACHE.getFiledType())
            {
                indexFileds.add(filedsEntry.getKey());
            }
        }

        return indexFileds;
    }
}
