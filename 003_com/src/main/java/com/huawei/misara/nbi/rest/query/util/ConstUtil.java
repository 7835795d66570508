/*
 * Minute counts for aggregation periods, used as PERIOD_MAP keys, plus logical column labels that
 * QueryUtil translates per resource type.
 */
package com.huawei.misara.nbi.rest.query.util;

public final class ConstUtil {

    /**
     * Utility class does not have pubic constructor
     */
    private ConstUtil() {
    }

    public static final int FIVE_MINUTE = 5;
    public static final int FIFTEEN_MINUTE = 15;
    public static final int HOUR = 60;
    /**
     * Larger units derive from HOUR, so DAY is 1440 and WEEK 10080.
     */
    public static final int DAY = 24 * HOUR;
    public static final int WEEK = 7 * DAY;
    public static final int MONTH = 30 * DAY;
    public static final int YEAR = 365 * DAY;
    public static final String RES_ID = "Res ID";
    public static final String RES_NAME = "Res Name";
    public static final String ID = "ID";
    public static final String SERVICE_NAME = "Service Name";

}
