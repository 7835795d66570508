package com.misara.mbbcbb.qryolap.setting;

import java.util.Locale;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public enum Period {
    MINUTE_5("5m", 300L);

    private final String flag;

    private final long interval;

    Period(String flag, long interval) {
        this.flag = flag;
        this.interval = interval;
    }

    /** Short name of the period, such as "5m". */
    public String getFlag() {
        return flag;
    }

    /** Length of the period in seconds. */
    public long getInterval() {
        return interval;
    }
    public String getPeriodName() {
        return toCamel(name());
    }
    private static String toCamel(String constant) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char ch : constant.toLowerCase(Locale.ROOT).toCharArray()) {
            if (ch == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(ch) : ch);
                up = false;
            }
        }
        return sb.toString();
    }
    public static Period getPeriod(Object period) {
        return period instanceof Period ? (Period) period : getPeriod(String.valueOf(period));
    }

    /** The period named by its flag, constant name or camel name; null when none matches. */
    public static Period getPeriod(String period) {
        for (Period value : values()) {
            if (value.flag.equals(period) || value.name().equals(period) || value.getPeriodName().equals(period)) {
                return value;
            }
        }
        return null;
    }
}
