/*
 * Process-wide holder for a single switch status value, built lazily the first time getInstance is
 * called.
 */
package com.misara.srv.alarm.threshold;

public class ThresholdSwitch {
    /**
     * Stays null until something calls the setter.
     */
    private Integer switchStaus;

    /* 单例 */
    private static class SingletonHolder {
        /**
         * The JVM initialises the nested holder only once, on first access, so every caller gets
         * this same instance.
         */
        private static final ThresholdSwitch INSTANCE = new ThresholdSwitch();
    }

    public static ThresholdSwitch getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Integer getSwitchStaus() {
        return switchStaus;
    }

    public void setSwitchStaus(Integer switchStaus) {
        this.switchStaus = switchStaus;
    }
}
