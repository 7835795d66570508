/*
 * Computes granularity boundaries for epoch-millisecond timestamps, with granularities given in
 * seconds. Slots are aligned by integer division from the epoch. The weekly granularity is
 * special-cased through getMonday, which anchors weeks on Monday 00:00 UTC. The class also
 * classifies times against a weekly window, compares periods, and asks a REST service for the
 * latest data time of a resource spec.
 */
package com.misara.srv.northbound.utils;

import com.huawei.baize.base.time.TimeConvertUtils;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.URIPathUtil;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.sdk.check.SecurityCheck;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.srv.northbound.constant.NorthBoundConstant;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 平台时间相关验证工具类
 *
 */
public final class TimeUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(TimeUtils.class);

    /**
     * Granularity values in seconds. getStartTime and getNextTime compare a granularity with
     * WEEK_IN_SECONDS by equals to pick the weekly path.
     */
    private static final Integer WEEK_IN_SECONDS = 604800;

    private static final Integer DAY_IN_SECONDS = 86400;

    private static final Integer HOUR_IN_SECONDS = 3600;

    /**
     * Converts seconds to milliseconds.
     */
    private static final Long COVERT_NUM = 1000L;

    private static final Long COVERT_NUM_FOUR = 4L;

    private static final Long COVERT_NUM_THREE = 3L;

    private static final Long COVERT_NUM_EIGHT = 8L;

    private TimeUtils() {
    }

    /**
     * 根据粒度时间和参考时间获取当前粒度的开始时间
     *
     * @param timeslice 时间粒度
     * @param timeStamp 指定时间
     * @return 返回当前粒度的开始时间
     */
    public static Long getStartTime(Integer timeslice, Long timeStamp) {
        if (timeslice.equals(WEEK_IN_SECONDS)) {
            return getMonday(timeStamp);
        }
        // Equals floor(timeStamp / (timeslice * 1000)) for non-negative input. With an hourly
        // slice, 5,400,000 ms gives step 1 and a start of 3,600,000.
        Long timeStep = timeStamp / timeslice / COVERT_NUM;
        return COVERT_NUM * timeStep * timeslice;
    }

    /**
     * 根据粒度时间和参考时间获取当前粒度的结束时间
     *
     * @param timeslice 时间粒度
     * @param timeStamp 指定时间
     * @return 返回当前粒度的结束时间
     */
    public static Long getEndTime(Integer timeslice, Long timeStamp) {
        // Unlike getStartTime, there is no weekly special case. An hourly slice at 5,400,000 ms
        // gives 1000 * (2 * 3600 - 1) = 7,199,000, the last whole second of the slot.
        Long timeStep = timeStamp / timeslice / COVERT_NUM;
        return COVERT_NUM * ((timeStep + 1) * timeslice - 1);
    }

    /**
     * 校验导出时间是否有效
     *
     * @param timeStamp 待验证的时间戳
     * @return 合法性
     */
    public static boolean checkExportTimeValid(Long timeStamp) {
        return null != timeStamp && timeStamp > NorthBoundConstant.TIME_20160101;
    }

    /**
     * 获取默认时间，用于缺省状态，使用最近一次保存记录的上一粒度时间
     *
     * @param timeslice date粒度
     * @param latestDateTime 最近一次保存记录的上一粒度时间
     * @param delayCycle 延迟周期个数
     * @return 返回默认的导出时间
     */
    public static Long getDefaultTime(Integer timeslice, Long latestDateTime, Integer delayCycle) {

        // Moves back delayCycle slots from the slot containing latestDateTime; a negative count
        // moves forward. With an hourly slice at 5,400,000 ms, a delay of 1 gives 0 and a delay of
        // -1 gives 7,200,000.
        Long timeStep = latestDateTime / timeslice / COVERT_NUM;
        return COVERT_NUM * (timeStep - delayCycle) * timeslice;
    }

    /**
     * 返回指定时间所在周的周一8点时间戳（ms）
     *
     * @param currentTime 指定时间
     * @return 返回确定时间所在周的周一8点
     */
    public static Long getMonday(Long currentTime) {
        // Epoch-aligned weeks begin on Thursday 00:00 UTC, because 1970-01-01 was a Thursday.
        Long weeks = currentTime / WEEK_IN_SECONDS / COVERT_NUM;
        Long weekTimeStamp;
        // The threshold is this week's Thursday start plus 4 days minus 8 hours, which is Sunday
        // 16:00 UTC (Monday 00:00 at UTC+8). From that instant on, the following Monday is used.
        if (currentTime >= getDefaultTime(WEEK_IN_SECONDS, currentTime, 0) + COVERT_NUM_FOUR * DAY_IN_SECONDS * COVERT_NUM - COVERT_NUM_EIGHT * HOUR_IN_SECONDS * COVERT_NUM) {
            weeks++;
        }
        // Subtracting 3 days from a Thursday boundary gives Monday 00:00 UTC, which is 08:00 at
        // UTC+8. Example: t = 0 is below the 316,800,000 threshold, so the result is -259,200,000,
        // Monday 1969-12-29.
        weekTimeStamp = COVERT_NUM * weeks * WEEK_IN_SECONDS - COVERT_NUM_THREE * DAY_IN_SECONDS * COVERT_NUM;
        return weekTimeStamp;
    }

    /**
     * 返回指定时间所在月的1日时间戳（ms）
     *
     * @param currentTime 指定时间
     * @return 返回指定时间所在月的1日时间戳（ms）
     */
    public static Long getFirstDayOfMonth(Long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Uses the default time zone and keeps the time of day. Only the day of month is set to 1.
        calendar.set(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 校验周粒度区域数据获取时间（周二格式化一周数据）
     *
     * @param currentTime 指定时间
     * @return 指定时间所在的时间区间， 0时间所在区域开放获取周粒度格式化数据，-1未开放状态，1已过开放时段
     */
    public static int checkAreaTime(Long currentTime) {
        // All three bounds derive from getMonday, so the window is Monday 12:00 to Tuesday 12:00
        // as read at UTC+8. A time in the 8 hours before the returned Monday falls below monday12H
        // and gives -1.
        Long monday8H = getMonday(currentTime);
        Long monday12H = monday8H + 4 * HOUR_IN_SECONDS * COVERT_NUM;
        Long tuesday12H = monday12H + 24 * HOUR_IN_SECONDS * COVERT_NUM;
        // Both bounds are exclusive. A time at or after tuesday12H gives 1.
        if (currentTime > monday12H && currentTime < tuesday12H) {
            return 0;
        }
        if (currentTime < monday12H) {
            return -1;
        }
        return 1;
    }

    /**
     * 判断两个时间点是否在同一周期内
     *
     * @param srcTime 待判定时间
     * @param targetTime 当前时间
     * @param periodType 待比较的周期值
     * @return 在同一周期返回true
     * @throws ServiceException 周期类型为空
     */
    public static boolean isAtSamePeriod(Long srcTime, Long targetTime, String periodType) throws ServiceException {
        int srcMonth;
        int targetMonth;

        // An empty or null type throws, while any unrecognized non-empty type returns false.
        if (StringUtils.isEmpty(periodType)) {
            LOGGER.error("No period type!");
            throw new ServiceException("No period type!");
        }
        if ("week".equals(periodType)) {
            Long srcMondaySeconds = getMonday(srcTime);
            Long targetMondaySeconds = getMonday(targetTime);

            if (srcMondaySeconds.longValue() == targetMondaySeconds.longValue()) {
                return true;
            }
        }

        if ("month".equals(periodType)) {
            Calendar currCal = Calendar.getInstance();
            currCal.setTimeInMillis(srcTime);
            // Compares only the Calendar MONTH field, read in the default time zone.
            srcMonth = currCal.get(Calendar.MONTH) + 1;

            currCal.setTimeInMillis(targetTime);
            targetMonth = currCal.get(Calendar.MONTH) + 1;
            if (srcMonth == targetMonth) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回指定时间的下一粒度的开始时间，包含周粒度的特殊逻辑
     *
     * @param timeslice 时间粒度
     * @param timeStamp 指定时间
     * @return 返回指定时间的下一粒度的开始时间
     */
    public static Long getNextTime(Integer timeslice, Long timeStamp) {
        if (timeslice.equals(WEEK_IN_SECONDS)) {
            // Jumps one week ahead and then snaps to that week's Monday.
            return getMonday(timeStamp + WEEK_IN_SECONDS * COVERT_NUM);
        }
        // A delay of -1 gives the start of the next slot.
        return getDefaultTime(timeslice, timeStamp, -1);
    }

    /**
     * getLatestDateTime
     *
     * @param resSpecid resSpecid
     * @param peirodSecond  peirodSecond
     * @return long
     */
    public static Long getLatestDateTime(String resSpecid, long peirodSecond) {
        // The result takes one of three forms. It is 0 when the spec id fails the number check, no
        // period matches, or a ServiceException is thrown. It is -1 when the call completes
        // without a usable non-zero time. Otherwise it is the parsed value.
        Period period = getPeriodBySecond(peirodSecond);
        if (SecurityCheck.isNumber(resSpecid) && null != period) {
            long timeid = 0;
            RestfulParametes restfulParametes = new RestfulParametes();
            String peirodName = period.getPeriodName();

            try {
                String url = URIPathUtil.getUrl("/rest/misara/svc-calculator/v1/datatime/resspecid/{}/period/{}", new String[] {resSpecid, peirodName});
                RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);

                // A non-200 status, null content, or unparsable content leaves timeid at 0, which
                // becomes -1 below.
                if (null != response && 200 == response.getStatus() && null != response.getResponseContent()) {
                    LOGGER.info("[Commoninfo]: getLatestDateTime time = {}", response.getResponseContent());
                    try {
                        long time = Long.parseLong(response.getResponseContent());
                        timeid = time;
                    } catch (NumberFormatException e) {
                        LOGGER.error("[ERROR]: parse response failed.", e);
                    }
                }

                // A service that actually returns 0 is also reported as -1.
                if (timeid == 0) {
                    timeid = -1;
                }
                return timeid;
            } catch (ServiceException e) {
                LOGGER.error("[ServiceException]: getLatestDateTime error {}", e.getMessage());
            }
        } else {
            LOGGER.error("[Commonerror]: getLatestDateTime invalid request");
        }
        return Long.valueOf(0);
    }


    private static Period getPeriodBySecond(long peirodSecond) {
        // Returns the first Period whose interval equals the given seconds, or null when none
        // matches.
        for (Period period : Period.values()) {
            if (period.getInterval() == peirodSecond) {
                return period;
            }
        }
        return null;
    }


    /**
     * 根据当地时间戳取得描述时间
     *
     * @param timeStamp 时间戳
     * @param format 输出的时间格式
     * @return 描述时间
     */
    public static String stampToDate(Long timeStamp, String format) {
        return TimeConvertUtils.longToLocalDateTimeString(timeStamp, format);
    }
}
