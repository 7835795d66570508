package com.huawei.nce.analyzer.threshold.model;

/**
 * Each part starts as a fresh default object, so a JSON document that leaves out a section still
 * yields non-null getters; an explicit JSON null replaces it with null.
 */
public class CfgContent {

    /**
     * 阀值配置
     */
    private ThresholdConfig thresholdConfig = new ThresholdConfig();

    /**
     * 阈值生效对象配置
     */
    private ThresholdApply thresholdApply = new ThresholdApply();

    /**
     * 阈值告警策略
     */
    private AlarmStrategy alarmStrategy = new AlarmStrategy();

    /**
     * get method
     *
     * @return thresholdConfig
     */
    public ThresholdConfig getThresholdConfig() {
        return thresholdConfig;
    }

    /**
     * get method
     *
     * @return thresholdApply
     */
    public ThresholdApply getThresholdApply() {
        return thresholdApply;
    }

    /**
     * get method
     *
     * @return alarmStrategy
     */
    public AlarmStrategy getAlarmStrategy() {
        return alarmStrategy;
    }

    /**
     * set method
     *
     * @param thresholdConfig thresholdConfig
     */
    public void setThresholdConfig(ThresholdConfig thresholdConfig) {
        this.thresholdConfig = thresholdConfig;
    }

    /**
     * set method
     *
     * @param thresholdApply thresholdApply
     */
    public void setThresholdApply(ThresholdApply thresholdApply) {
        this.thresholdApply = thresholdApply;
    }

    /**
     * set method
     *
     * @param alarmStrategy alarmStrategy
     */
    public void setAlarmStrategy(AlarmStrategy alarmStrategy) {
        this.alarmStrategy = alarmStrategy;
    }
}
