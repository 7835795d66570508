/*
 * Computes cut-off timestamps one day, week, month or year before the current moment in the
 * default time zone. Each is rounded down to a fixed millisecond grain by one shared private
 * helper. Every call reads the clock again, so two calls can return different values.
 */
package com.misara.srv.selfcollect.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关工具类<br>
 */
public final class DateUtil {
    /**
     * 过去一周的天数
     *
     */
    private static final int PAST_WEEK_DAYS = -7;

    /**
     * 时间戳截断的粒度（毫秒）
     *
     */
    private static final Long FIFTEEN_MINS_TO_MS_SUFFIX = 100000L;

    private DateUtil() {
    }

    /**
     * <p>
     * 描述：获取近一天的日期<br>
     * </p>
     *
     * @return 截断后的毫秒时间戳
     */
    public static Long getLastDayTime() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -1);

        return get15MinTimeInMills(cal.getTimeInMillis());
    }

    /**
     * <p>
     * 描述：获取近一周的日期
     * </p>
     *
     * @return 截断后的毫秒时间戳
     */
    public static Long getLastWeekTime() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, PAST_WEEK_DAYS);

        return get15MinTimeInMills(cal.getTimeInMillis());
    }

    /**
     * <p>
     * 描述：获取近一个月的日期<br>
     * </p>
     *
     * @return 截断后的毫秒时间戳
     */
    public static Long getlastMonthTime() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar clamps the day when the earlier month is shorter, so a run on 31 March yields a
        // date at the end of February rather than spilling over into March.
        cal.add(Calendar.MONTH, -1);

        return get15MinTimeInMills(cal.getTimeInMillis());
    }

    /**
     * <p>
     * 描述：获取近一年的日期<br>
     * </p>
     *
     * @return 截断后的毫秒时间戳
     */
    public static Long getLastYearTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, -1);

        return get15MinTimeInMills(cal.getTimeInMillis());
    }

    private static long get15MinTimeInMills(Long time) {
        // Integer division drops the remainder before multiplying back, which rounds down to a
        // multiple of 100000 ms: 1700000123456 becomes 1700000100000.
        return time / FIFTEEN_MINS_TO_MS_SUFFIX * FIFTEEN_MINS_TO_MS_SUFFIX;
    }
}
