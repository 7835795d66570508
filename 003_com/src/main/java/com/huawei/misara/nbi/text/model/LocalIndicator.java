package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * parser indicator
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalIndicator {
    /**
     * Key under which the indicator is stored for its resource in
     * Parser4LocalSources.resourceMetric.
     */
    private String metric;

    private String indicator;

    /**
     * Locale string to display name. Entries missing for the current system locale are skipped by
     * the parser.
     */
    private Map<String, String> metricName;

    /**
     * Optional; when null, the metric has no entry in the parser's unit config map.
     */
    private UnitConfig unitConfig;

    /**
     * Getter method for property <tt>metric</tt>
     *
     * @return property value of metric
     */
    public String getMetric() {
        return metric;
    }

    /**
     * Getter method for property <tt>indicator</tt>
     *
     * @return property value of indicator
     */
    public String getIndicator() {
        return indicator;
    }

    /**
     * Getter method for property <tt>metricName</tt>
     *
     * @return property value of metricName
     */
    public Map<String, String> getMetricName() {
        return metricName;
    }

    /**
     * Getter method for property <tt>unitConfig</tt>
     *
     * @return property value of unitConfig
     */
    public UnitConfig getUnitConfig() {
        return unitConfig;
    }

    /**
     * Setter method for property <tt>metric</tt>.
     *
     * @param metric the value to set
     */
    public void setMetric(String metric) {
        this.metric = metric;
    }

    /**
     * Setter method for property <tt>indicator</tt>.
     *
     * @param indicator the value to set
     */
    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    /**
     * Setter method for property <tt>metricName</tt>.
     *
     * @param metricName the value to set
     */
    public void setMetricName(Map<String, String> metricName) {
        this.metricName = metricName;
    }

    /**
     * Setter method for property <tt>unitConfig</tt>.
     *
     * @param unitConfig the value to set
     */
    public void setUnitConfig(UnitConfig unitConfig) {
        this.unitConfig = unitConfig;
    }
}
