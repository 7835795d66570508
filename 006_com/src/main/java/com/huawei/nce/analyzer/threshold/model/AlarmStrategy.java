package com.huawei.nce.analyzer.threshold.model;

/**
 * Both counts default to 1, so one hit raises or clears an alarm unless the config sets a larger
 * count.
 */
public class AlarmStrategy {

    /**
     * 触发告警的次数
     */
    private int alertCount = 1;

    /**
     * 恢复告警的次数
     */
    private int clearCount = 1;

    /**
     * get method
     *
     * @return alertCount
     */
    public int getAlertCount() {
        return alertCount;
    }

    /**
     * get method
     *
     * @return clearCount
     */
    public int getClearCount() {
        return clearCount;
    }

    /**
     * set method
     *
     * @param alertCount alertCount
     */
    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    /**
     * set method
     *
     * @param clearCount clearCount
     */
    public void setClearCount(int clearCount) {
        this.clearCount = clearCount;
    }
}
