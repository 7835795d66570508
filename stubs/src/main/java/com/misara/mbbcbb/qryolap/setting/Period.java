package com.misara.mbbcbb.qryolap.setting;

/*
 * Stand-in for the outside enum of the data collection periods: each with its flag as requests
 * write it ("5m"), its length in seconds and its name, in minutes as the history data store names
 * its tables (tbl_data_res_<type>_<name>) and report file names take it.
 */
public enum Period {
    MINUTE_1("1m", 60L, "1"),
    MINUTE_5("5m", 300L, "5"),
    MINUTE_15("15m", 900L, "15"),
    HOUR_1("1h", 3600L, "60"),
    DAY_1("1d", 86400L, "1440");

    private final String flag;

    private final long interval;

    private final String periodName;

    Period(String flag, long interval, String periodName) {
        this.flag = flag;
        this.interval = interval;
        this.periodName = periodName;
    }

    public String getFlag() {
        return flag;
    }

    public long getInterval() {
        return interval;
    }

    public String getPeriodName() {
        return periodName;
    }

    /** The period of the given flag, name or length in seconds; null when none matches. */
    public static Period getPeriod(Object value) {
        if (value instanceof Period) {
            return (Period) value;
        }
        return value == null ? null : getPeriod(String.valueOf(value));
    }

    public static Period getPeriod(String value) {
        for (Period period : values()) {
            if (period.flag.equalsIgnoreCase(value) || period.name().equalsIgnoreCase(value)
                || period.periodName.equalsIgnoreCase(value) || String.valueOf(period.interval).equals(value)) {
                return period;
            }
        }
        return null;
    }
}
