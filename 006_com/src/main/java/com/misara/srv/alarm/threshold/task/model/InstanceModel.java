package com.misara.srv.alarm.threshold.task.model;

import java.util.List;

/**
 * @Description:实例模块
 */
public class InstanceModel {
    /**
     * instanceId is an unbound wildcard list, so elements can be of any type. Nothing is given a
     * default, so all fields can be null.
     */
    private String type;
    private List<?> instanceId;
    private List<PushMetricModel> metrics;

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the instanceId
     */
    public List<?> getInstanceId() {
        return instanceId;
    }

    /**
     * @return the metrics
     */
    public List<PushMetricModel> getMetrics() {
        return metrics;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param instanceId
     *            the instanceId to set
     */
    public void setInstanceId(List<?> instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * @param metrics
     *            the metrics to set
     */
    public void setMetrics(List<PushMetricModel> metrics) {
        this.metrics = metrics;
    }

}
