package com.huawei.baize.base.time;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/*
 * Stand-in for the outside time conversion helper: date-time text in a pattern and zone to epoch
 * milliseconds, and epoch milliseconds to text in the system zone.
 */
public class TimeConvertUtils {
    public static long dateTimeStringToLong(String dateTime, String pattern, ZoneId zoneId) {
        return LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern(pattern)).atZone(zoneId).toInstant()
            .toEpochMilli();
    }

    public static String longToLocalDateTimeString(Long timeMillis, String pattern) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern(pattern));
    }
}
