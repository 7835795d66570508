package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a resource type and threshold type to the property names shown for it. The metric starts
 * empty and the property list starts as an empty mutable list, so getters never return null unless
 * a setter passes null.
 */
public class AlarmPropertyConfig {

    /**
     * 资源类型
     */
    private String resTypeId;

    /**
     * 告警类型
     */
    private int thresholdType;

    /**
     * 指标
     */
    private String metric = "";

    /**
     * 资源类型对应的展示字段名称
     */
    private List<String> properties = new ArrayList<>();

    /**
     * get method
     *
     * @return resTypeId
     */
    public String getResTypeId() {
        return resTypeId;
    }

    /**
     * get method
     *
     * @return thresholdType
     */
    public int getThresholdType() {
        return thresholdType;
    }

    /**
     * get method
     *
     * @return metric
     */
    public String getMetric() {
        return metric;
    }

    /**
     * get method
     *
     * @return properties
     */
    public List<String> getProperties() {
        return properties;
    }

    /**
     * set method
     *
     * @param resTypeId resTypeId
     */
    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * set method
     *
     * @param thresholdType thresholdType
     */
    public void setThresholdType(int thresholdType) {
        this.thresholdType = thresholdType;
    }

    /**
     * set method
     *
     * @param metric metric
     */
    public void setMetric(String metric) {
        this.metric = metric;
    }

    /**
     * set method
     *
     * @param properties properties
     */
    public void setProperties(List<String> properties) {
        // The list is stored as given, not copied, so later changes by the caller show through
        // here.
        this.properties = properties;
    }
}
