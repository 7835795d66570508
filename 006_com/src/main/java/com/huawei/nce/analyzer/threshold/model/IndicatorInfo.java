package com.huawei.nce.analyzer.threshold.model;

/**
 * 单指标
 */
public class IndicatorInfo {

    /**
     * 此处指定的是指标number字段
     */
    private String indicatorId;

    /**
     * 告警级别
     */
    private int severity;

    /**
     * 比较条件
     */
    private int compareLogic;

    /**
     * set method
     *
     * @param indicatorId indicatorId
     */
    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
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
     * @param compareLogic compareLogic
     */
    public void setCompareLogic(int compareLogic) {
        this.compareLogic = compareLogic;
    }

    /**
     * get method
     *
     * @return indicatorId
     */
    public String getIndicatorId() {
        return indicatorId;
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
     * @return compareLogic
     */
    public int getCompareLogic() {
        return compareLogic;
    }
}
