package com.huawei.nce.analyzer.threshold.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Periods are kept in a set, so adding the same period twice keeps one entry.
 */
public class IndicatorInitInfo {

    /**
     * 指标名称
     */
    private String indicatorName;

    /**
     * 比较条件
     */
    private int compareLogic;

    /**
     * 阈值类型
     */
    private int thresholdType;

    /**
     * 同一指标的周期集合
     */
    private Set<String> periods = new HashSet<>();

    /**
     * 指标对应的告警级别阈值
     */
    private List<ThresholdData> thresholdDataList = new ArrayList<>();

    /**
     * Defaults to 1 when never set.
     */
    private int triggerType = 1;

    /**
     * get method
     *
     * @return indicatorName
     */
    public String getIndicatorName() {
        return indicatorName;
    }

    /**
     * get method
     *
     * @return compareLogic
     */
    public int getCompareLogic() {
        return compareLogic;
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
     * @return periods
     */
    public Set<String> getPeriods() {
        return periods;
    }

    /**
     * get method
     *
     * @return thresholdDataList
     */
    public List<ThresholdData> getThresholdDataList() {
        return thresholdDataList;
    }

    /**
     * get method
     * @return triggerType
     */
    public int getTriggerType() {
        return triggerType;
    }

    /**
     * set method
     * @param indicatorName indicatorName
     */

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    /**
     * set method
     * @param compareLogic compareLogic
     */
    public void setCompareLogic(int compareLogic) {
        this.compareLogic = compareLogic;
    }

    /**
     * set method
     * @param thresholdType thresholdType
     */
    public void setThresholdType(int thresholdType) {
        this.thresholdType = thresholdType;
    }

    /**
     * set method
     * @param periods periods
     */
    public void setPeriods(Set<String> periods) {
        this.periods = periods;
    }

    /**
     * set method
     * @param thresholdDataList thresholdDataList
     */
    public void setThresholdDataList(List<ThresholdData> thresholdDataList) {
        this.thresholdDataList = thresholdDataList;
    }

    /**
     * set method
     * @param triggerType triggerType
     */
    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * One severity level with its threshold; value is a primitive double, so an unset value reads
     * as 0.0.
     */
    public static class ThresholdData {
        /**
         * 告警级别
         */
        private int severity;

        /**
         * 某级别阈值
         */
        private double value;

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
         * @return value
         */
        public double getValue() {
            return value;
        }

        /**
         * set method
         * @param severity severity
         */
        public void setSeverity(int severity) {
            this.severity = severity;
        }

        /**
         * set method
         * @param value value
         */
        public void setValue(double value) {
            this.value = value;
        }
    }
}
