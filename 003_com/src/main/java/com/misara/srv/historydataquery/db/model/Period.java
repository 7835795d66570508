/*
 * Supported sampling periods in seconds, each with a period name and a time label, plus a lookup
 * from a numeric period value.
 */
package com.misara.srv.historydataquery.db.model;

public enum Period {
	MINUTE_0(0, "0", "m0"), SECOND_1(1, "1s", "s1"), SECOND_30(30, "30s", "s30"), MINUTE_1(60, "1", "m1"), MINUTE_5(300, "5", "m5"), MINUTE_15(900, "15", "m15"), MINUTE_30(1800, "30", "m30"), HOUR(
			3600, "60", "m60"), DAY(86400, "1440", "m1440"), WEEK(604800, "10080", "m10080"), MONTH(2592000, "43200", "m43200"), SEASON(7776000, "129600", "m129600"), YEAR(31536000, "525600", "m525600");

	private int value;
	private String periodName;
	private String timeLabel;

	private Period(int period, String periodName, String timeLabel) {
		value = period;
		this.periodName = periodName;
		this.timeLabel = timeLabel;
	}

    /**
     * The flags -30 and -1 pick the sub-minute periods. Otherwise the first period, in declaration
     * order, for which periodVal - value < 1e-7 is returned; this is the smallest period not below
     * periodVal. Example: 45 fails against 0, 1 and 30, then 45-60 < 0 gives MINUTE_1. Zero or
     * another negative value gives MINUTE_0, and a value above a year gives MINUTE_15.
     */
    public static Period valueOf(double periodVal) {
        if (SECOND_30_FLAG == periodVal) {
            return SECOND_30;
        }
        if (SECOND_1_FLAG == periodVal) {
            return SECOND_1;
        }
        for (Period period : Period.values()) {
            if (periodVal - period.value < TEMPFLOAT) {
                return period;
            }
        }
        return MINUTE_15;
    }

	public long getValue() {
		return value;
	}

	public String getPeriodName() {
		return periodName;
	}

	public String getTimeLabel() {
		return timeLabel;
	}

	private static final float TEMPFLOAT = (float) 1e-7;
	private static final int SECOND_1_FLAG = -1;
	public static final int SECOND_30_FLAG = -30;
}
