/*
 * Maps the string codes "0" to "3" to four monitoring strategies: none, end-to-end, segment, or
 * both.
 */
package com.misara.srv.ipleasedline.testcase.composedvpn.enums;

import org.apache.commons.lang3.StringUtils;

public enum EnumMonitorStrategy {
    NO_MONITOR("0"),
    E2E_MONITOR("1"),
    SEGMENT_MONITOR("2"),
    E2E_SEGMENT_MONITOR("3");
    /**
     * 根据值获取监控策略（忽略大小写）
     *
     * @param value 字符串
     * @return 对应的监控策略，未找到或为空时返回null
     */
    public static EnumMonitorStrategy getMonitorStrategyByValue(final String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }

        EnumMonitorStrategy result = null;
        // Linear scan: "2" yields SEGMENT_MONITOR, while "5" or " 2" matches nothing and gives
        // null.
        for (EnumMonitorStrategy enumItem : EnumMonitorStrategy.values()) {
            if (enumItem.getValue().equalsIgnoreCase(value)) {
                result = enumItem;
                break;
            }
        }

        return result;
    }
    /**
     * Set by the constructor and non-null for all four constants, so the scan cannot throw.
     */
    private String value;
    EnumMonitorStrategy(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
