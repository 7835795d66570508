/*
 * Converts between epoch milliseconds and text in the UTC pattern "dd-MM-yyyy HH:mm:ss.SSS", and
 * reads the current time. Both conversions use the same pattern and zone, so text from
 * convertDateTimeFormat parses back to the same value with convertToMillisecond. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.misara.srv.nbi.historydata.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time Convertor utility for NBI History Data.
 */
public final class TimeConvertor {

    /**
     * The logger.
     */
    private static final Logger LOG = OssLogFactory.getLogger(TimeConvertor.class);

    /**
     * TimeConvertor Constructor
     */
    private TimeConvertor() {
    }
    /**
     * Returns null instead of throwing when the text does not match the pattern; for example
     * "01-01-1970 00:00:01.000" gives 1000.
     */
    public static Long convertToMillisecond(String time) {
        DateFormat tf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.getDefault(Locale.Category.FORMAT));
        // Reading the text as UTC makes the result independent of the server's default zone.
        tf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        Long timeInMillisecond = null;
        try {
            date = tf.parse(time);
            timeInMillisecond = date.getTime();
        } catch (ParseException e) {
            LOG.error("NBIHistoryDQRequest Time converstin failed for : {}", time);
        }
        return timeInMillisecond;

    }

    /**
     * Epoch milliseconds do not depend on zone, so the UTC calendar gives the same value as the
     * system clock.
     */
    public static long getCurretntTimeInMilliSec(){
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return cal.getTimeInMillis();
    }

    public static String convertDateTimeFormat(long dateTimeInMilliSec){
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.getDefault(Locale.Category.FORMAT));
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The calendar only carries the instant; the output zone comes from df, so 1000 formats as
        // "01-01-1970 00:00:01.000".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTimeInMilliSec);
        return df.format(cal.getTime());
    }
}
