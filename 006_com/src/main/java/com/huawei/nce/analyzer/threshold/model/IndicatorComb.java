package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator list starts empty and mutable; formula and period stay null until set.
 */
public class IndicatorComb {
    /**
     * 组合id
     */
    private String combId;

    /**
     * 组合名字
     */
    private String name;

    /**
     * 组合阀值告警级别
     */
    private int severity;

    /**
     * 指标名
     */
    private List<String> indicators = new ArrayList<>();

    /**
     * 组合指标公式
     */
    private String formula;

    /**
     * 策略的上报周期
     */
    private String period;

    /**
     * get method
     *
     * @return combId
     */
    public String getCombId() {
        return combId;
    }

    /**
     * get method
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get method
     *
     * @return severity
     */
    public int getSeverity() {
        return severity;
    }

    /**
     * get method
     *
     * @return indicators
     */
    public List<String> getIndicators() {
        return indicators;
    }

    /**
     * get method
     *
     * @return formula
     */
    public String getFormula() {
        return formula;
    }

    /**
     * get method
     *
     * @return period
     */
    public String getPeriod() {
        return period;
    }

    /**
     * set method
     *
     * @param combId combId
     */
    public void setCombId(String combId) {
        this.combId = combId;
    }

    /**
     * set method
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set method
     *
     * @param severity severity
     */
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * set method
     *
     * @param indicators indicators
     */
    public void setIndicators(List<String> indicators) {
        this.indicators = indicators;
    }

    /**
     * set method
     *
     * @param formula formula
     */
    public void setFormula(String formula) {
        this.formula = formula;
    }

    /**
     * set method
     *
     * @param period period
     */
    public void setPeriod(String period) {
        this.period = period;
    }
}
