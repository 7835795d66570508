/*
 * Maps the string codes "0" to "3" to strategies and looks a constant up by its code.
 */
package com.misara.srv.ipleasedline.testcase.setting;

import org.apache.commons.lang3.StringUtils;

/**
 * 监控策略常量
 */

public enum MonitorStrategy {
    NO_MONITOR("0"), // 无监控
    E2E_MONITOR("1"),  // 端对端监控
    SEGMENT_MONITOR("2"),  // 分段监控
    E2E_SEGMENT_MONITOR("3"); // 端对端和分段监控

    private final String value;

    /**
     * 通过value获取枚举
     *
     * @param value 策略值
     * @return 枚举
     */
    public static MonitorStrategy getMonitorStrategyByValue(String value) {
        // A null or empty value returns null here, and a value matching no code, such as "4", also
        // ends as null.
        if (StringUtils.isEmpty(value)) {
            return null;
        }

        MonitorStrategy monitorStrategy = null;
        for (MonitorStrategy enumItem : MonitorStrategy.values()) {
            // Ignoring case changes nothing for digit codes, and " 1" with a space matches
            // nothing.
            if (enumItem.getValue().equalsIgnoreCase(value)) {
                monitorStrategy = enumItem;
                break;
            }

        }
        return monitorStrategy;
    }

    MonitorStrategy(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
