/*
 * Converts between epoch milliseconds and minute or day strings, either in UTC, with a trailing Z
 * on minute strings, or in the JVM's default time zone. Each call builds its own SimpleDateFormat,
 * so no formatter instance is shared between threads.
 */
package com.misara.srv.syncoindi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormatUtil {
    private static final String MINUTE_UTC_PATTERN = "yyyyMMddHHmm'Z'";
    private static final String DAT_UTC_PATTERN = "yyyyMMdd";
    private static final String MINUTE_LOCAL_PATTERN = "yyyyMMddHHmm";

    private TimeFormatUtil() {
    }

    public static String toMinuteUtcStr(long timeId) {
        return toUtcStr(timeId, MINUTE_UTC_PATTERN);
    }

    public static String toDayUtcStr(long timeId) {
        return toUtcStr(timeId, DAT_UTC_PATTERN);
    }

    /**
     * Setting UTC is what sets this apart from the local variants below, which keep the default
     * time zone.
     */
    private static String toUtcStr(long timeId, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(new Date(timeId));
    }

    public static String toMinuteLocalStr(long timeId) {
        SimpleDateFormat sdf = new SimpleDateFormat(MINUTE_LOCAL_PATTERN, Locale.US);
        return sdf.format(new Date(timeId));
    }

    public static String toDayLocalStr(long timeId) {
        // Has the same yyyyMMdd shape as the UTC day but uses the default zone, so near midnight
        // the two can name different days.
        SimpleDateFormat sdf = new SimpleDateFormat(DAT_UTC_PATTERN, Locale.US);
        return sdf.format(new Date(timeId));
    }

    /**
     * Requires the literal Z after twelve digits, as toMinuteUtcStr writes it, and the result is
     * the start of that minute.
     */
    public static long fromMinuteUtcStr(String minuteUtcStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(MINUTE_UTC_PATTERN, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = sdf.parse(minuteUtcStr);
        return date.getTime();
    }

    public static long fromMinuteLocalStr(String minuteLocalStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(MINUTE_LOCAL_PATTERN, Locale.US);
        Date date = sdf.parse(minuteLocalStr);
        return date.getTime();
    }

}
