/*
 * Holds one timer record and decides whether it is due at a given minute, then fires its request.
 * setValue parses the record once at construction: the HH:mm start time and the comma-separated
 * hour, weekday, week and month filters. isAvailable first applies the calendar filters and then
 * normalJudge's period and start-time rules. notice sends the request chosen by URL, moves
 * lastScheTimer to the current minute and returns a new TimerBean for the caller to persist.
 * notice also clears isFirstTime.
 */
package com.misara.srv.sysconfig.unifiedtimer;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.utraffic.utrafficbasicservice.model.Result;
import com.misara.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Target {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(Target.class);

    /**
     * Interval in milliseconds, compared with differences of epoch millis. 0 means the timer never
     * fires. It is unboxed in normalJudge, so it must not be null.
     */
    private Long period;
    /**
     * Only whether this is null is read (in normalJudge); the actual matching uses startHour and
     * startMinute.
     */
    private Long startTimer; //由HH:mm格式的开始时间换算得到，为null表示未配置开始时间
    
    /**
     * Compared with Calendar.HOUR_OF_DAY (0-23) and, below, Calendar.MINUTE of the current minute.
     */
    private int startHour;
    private int startMinute;
    
    /**
     * Epoch millis of the last notice, read from the record. A null or 0 value means the timer has
     * never run.
     */
    private Long lastScheTimer;
    
    private String targetUrl;
    
    private List<Integer> lstHourOfDay; //取值范围[0-23]
    private List<Integer> lstDayOfWeek; //取值范围[1-7]
    /**
     * Compared with Calendar.WEEK_OF_MONTH. Like the other lists, null means there is no filter.
     */
    private List<Integer> lstWeekOfMonth;
    /**
     * Compared with Calendar.MONTH, which counts from zero, so January is 0 and December is 11.
     */
    private List<Integer> lstMonthOfYear;
    
    /**
     * True only while no run is recorded; it lets a timer with no start time fire at the first
     * check.
     */
    private boolean isFirstTime;
    
    /**
     * Non-numeric start-time parts or list entries throw NumberFormatException out of the
     * constructor.
     */
    public Target(TimerBean tb)
    {
        setValue(tb);
    }
    
    public boolean isAvailable(GregorianCalendar nowTime)
    {
        if (null != lstDayOfWeek
                || null != lstHourOfDay
                || null != lstMonthOfYear
                || null != lstWeekOfMonth)
        {
            LOGGER.warn("[Commoninfo]:Calendar condition is not all null, need jude calenar condition.");

            // When at least one filter is set, every filter that is set must match the current
            // time. For example, with hourOfDay "2" and dayOfWeek "1", the timer passes this step
            // only at 02:xx on Sundays; normalJudge still decides after that.
            if (!judgeWithCalendar(nowTime))
            {
                return false;
            }
        }
        
        return normalJudge(nowTime);
    }
    
    /**
     * Checks hour, day of week, week of month and month in that order, and stops at the first
     * mismatch.
     */
    private boolean judgeWithCalendar(GregorianCalendar nowTime)
    {
        if (!judgeOneCalendarCondition(nowTime, lstHourOfDay, Calendar.HOUR_OF_DAY))
        {
            LOGGER.warn("[Commoninfo]: HOUR_OF_DAY condition is not equal, ignore.");
            return false;
        }
        if (!judgeOneCalendarCondition(nowTime, lstDayOfWeek, Calendar.DAY_OF_WEEK))
        {
            LOGGER.warn("[Commoninfo]:DAY_OF_WEEK condition is not equal, ignore.");
            return false;
        }
        if (!judgeOneCalendarCondition(nowTime, lstWeekOfMonth, Calendar.WEEK_OF_MONTH))
        {
            LOGGER.warn("[Commoninfo]:WEEK_OF_MONTH condition is not equal, ignore.");
            return false;
        }
        if (!judgeOneCalendarCondition(nowTime, lstMonthOfYear, Calendar.MONTH))
        {
            LOGGER.warn("[Commoninfo]:MONTH condition is not equal, ignore.");
            return false;
        }
        
        return true;
    }
    
    /**
     * A null list passes. Otherwise the calendar field's current value must be in the list;
     * DAY_OF_WEEK counts 1 as Sunday through 7 as Saturday, so "1,7" means weekends.
     */
    private boolean judgeOneCalendarCondition(GregorianCalendar nowTime, List<Integer> target, int field)
    {
        if (null == target)
        {
            return true;
        }
        
        int filedValue = nowTime.get(field);
        return target.contains(filedValue);
    }
    
    /**
     * A ServiceException is logged and swallowed, so lastScheTimer still advances and the run is
     * recorded even when the call failed. A runtime exception instead propagates before the
     * update. The returned bean carries only period, URL and last run time.
     */
    public TimerBean notice(GregorianCalendar nowTime)
    {
        isFirstTime = false;
        RestfulParametes restfulParametes = new RestfulParametes();

        try
        {
            LOGGER.warn("[Commoninfo]:Timer request to url : {}", targetUrl);
            // The Result of the U2000 path is not used here; its outcome is only logged.
            if (Constants.PUER_SYNC_URL.equalsIgnoreCase(targetUrl))
            {
                //HA需要根据站点状态来确认是否执行U2000同步
                doSyncU2000();
            }
            else if (Constants.RING_SYNC_URL.equalsIgnoreCase(targetUrl))
            {
                RestAdapter restClient = new RestAdapter(RestfulBackendProxy.getRestful());
                restClient.get(targetUrl, restfulParametes);
            }
            else if (Constants.OTN_RING_SYNC_URL.equalsIgnoreCase(targetUrl))
            {
                RestfulParametes otnringparam = new RestfulParametes();
                // The OTN ring call is a GET with the x-user-roles header set; the plain ring call
                // sends empty parameters.
                otnringparam.getHeaderMap().put("x-user-roles", "1&2");
                RestAdapter restClient = new RestAdapter(RestfulBackendProxy.getRestful());
                restClient.get(targetUrl, otnringparam);
            }
            else if (targetUrl.startsWith("/rest/"))
            {
                RestSender.post(targetUrl, restfulParametes);
            }
            else
            {
                RestSender.post("/rest/" + targetUrl, restfulParametes);
            }
           
            LOGGER.warn("[Commoninfo]:Successed to send request to url : {}", targetUrl);
        
        }
        catch (ServiceException e)
        {
            LOGGER.error("[ServiceException]: exp mesg is {}" , e.getMessage());
        }
        
        // This runs after the try block, so a failed call still counts as a run and the next one
        // waits a full period.
        updateLastScheTimer(nowTime);
        
        TimerBean tb = new TimerBean();
        tb.setPeriod(period);
        tb.setTargetUrl(targetUrl);
        tb.setLastScheTime(lastScheTimer);
        return tb;
    }
    
    /**
     * Asks the HA service for the site status first, then POSTs the U2000 sync. The sync is
     * skipped only when datas.Status in the response is "Offline" (in any letter case). If the HA
     * call throws, returns another status or has no such field, the sync still goes ahead, and the
     * sync result overwrites any earlier code.
     */
    private Result doSyncU2000() {
        Result result = new Result();

        try {
            RestfulParametes haParam = new RestfulParametes();
            RestAdapter haClient = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse haResp = haClient.get(Constants.HA_SITE_STATUS, haParam);

            if (200 != haResp.getStatus()) {
                result.setResultCode(Constants.ERROR_CODE);
                LOGGER.error("[Commonerror]: get HA site status failed : {}", haResp.getResponseContent());
            }

            LOGGER.warn("[Commoninfo]: HA site statue conetent :{}", haResp.getResponseContent());

            // The expected body has the form {"datas":{"Status":"..."}}. When datas is not a Map,
            // no offline check happens.
            Map<String, Object> jsonMap = JSONParser.parseObject(haResp.getResponseContent(), Map.class);
            Object statusObj = jsonMap.get("datas");

            if (statusObj instanceof Map ) {
                Map<String, String> statusMap = (Map<String, String>) statusObj;
                // A missing Status becomes null, which never equals "Offline".
                String status = Objects.toString(statusMap.get("Status"), null);
                if ("Offline".equalsIgnoreCase(status)) {
                    result.setResultCode(Constants.ERROR_CODE);
                    result.setResultDesc("Site offline.");
                    LOGGER.warn("[Commoninfo]: HA site statue offline.Stop U2000 inventory synch timer task.");
                    return result;
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: get HA site status failed.{}", e.getMessage());
        }

        try {
            LOGGER.warn("[Begin], start U2000 timer task.");
            RestfulParametes param = new RestfulParametes();
            param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            RestAdapter restClient = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse resp = restClient.post(Constants.PUER_SYNC_URL, param);
            StringBuilder sb = new StringBuilder();
            sb.append("status code : ").append(resp.getStatus()).append(",").append("content : ")
                    .append(resp.getResponseContent());

            // The response content is logged either way; only the status code decides which result
            // code is set.
            if (200 != resp.getStatus()) {
                result.setResultCode(Constants.ERROR_CODE);
                LOGGER.warn("[Commoninfo]: stringBuf is {}", sb.toString());
            } else {
                result.setResultCode(Constants.SUCCESS);
                LOGGER.warn("[Commoninfo]: stringBuf is {}", sb.toString());
            }
        } catch (ServiceException e) {
            result.setResultCode(Constants.ERROR_CODE);
            result.setResultDesc(e.getMessage());
            LOGGER.error("[ServiceException]: U2000 timer task start failed. {}", e.getMessage());
        }

        return result;
    }

    private void updateLastScheTimer(GregorianCalendar nowTime)
    {
        // UnifiedTimer truncates nowTime to the whole minute, so the stored times line up with
        // minutes.
        this.lastScheTimer = nowTime.getTimeInMillis();
    }
    
    /**
     * The run state is set first, then period, URL and filters; the start time is parsed last,
     * since its early returns leave the start fields at "not configured".
     */
    private void setValue(TimerBean tb)
    {
        this.lastScheTimer = tb.getLastScheTime();
        
        if ((null == lastScheTimer) || (0 == lastScheTimer))
        {
            this.isFirstTime = true;
        }
        else
        {
            this.isFirstTime = false;
        }

        this.period = tb.getPeriod();
        
        this.targetUrl = tb.getTargetUrl();
        
        setOtherParas(tb);
        
        String strStartTimer = tb.getStartTime();
        if ((null == strStartTimer) || (strStartTimer.isEmpty()))
        {
            this.startTimer = null;
            this.startHour = 0;
            this.startMinute = 0;
            return;
        }
        
        // The text is split on ":" and only the first two parts are used. "02:30" gives hour 2 and
        // minute 30, and "02:30:00" gives the same. A value with no colon, such as "0230", counts
        // as not configured.
        String[] timers = strStartTimer.split(":");
        if (timers.length < 2)
        {
            LOGGER.warn("[Commoninfo]: Can not parse start timer, invalid start timer value : {}", strStartTimer);
            this.startTimer = null;
            this.startHour = 0;
            this.startMinute = 0;
            return;
        }

        this.startHour = Integer.valueOf(timers[0]);
        this.startMinute = Integer.valueOf(timers[1]);
        this.startTimer = startHour*60*1000L+startMinute*1000L;
    }
    
    private void setOtherParas(TimerBean tb)
    {
        lstHourOfDay = getStringList(tb.getHourOfDay());
        lstDayOfWeek = getStringList(tb.getDayOfWeek());
        lstWeekOfMonth = getStringList(tb.getWeekOfMonth());
        lstMonthOfYear = getStringList(tb.getMonthOfYear());
    }
    
    /**
    * 功能描述 将以逗号分隔的元素解析成List
    */
    private List<Integer> getStringList(String stringValue)
    {
        if ((null == stringValue) || (stringValue.trim().isEmpty()))
        {
            return null;
        }
        
        String[] values = stringValue.split(",");
        
        List<Integer> result = new ArrayList<Integer>(values.length);
        
        for (String value : values)
        {
            result.add(Integer.valueOf(value));
        }
        
        return result;
    }
    
    /**
     * With no start time, the timer fires on the first check and afterwards once nowTime minus
     * lastScheTimer is at least period. For example, with period 3600000, a last run at 10:00 and
     * now 11:00, the difference is 3600000, so it fires. With a start time, it fires only in the
     * matching hour and minute and only when a full period has passed; for example, start "02:30"
     * with period 86400000 fires daily at 02:30.
     */
    private boolean normalJudge(GregorianCalendar nowTime)
    {
        if (0 == period)
        {
            return false;
        }
        
        if (startTimer == null)
        {
            if (isFirstTime)
            {
                LOGGER.warn("[NULL], It is fixed period and first time, will process.");
                return true;
            }
            
            // isFirstTime is false here, so lastScheTimer has been set to a non-zero value.
            if ((nowTime.getTimeInMillis() - lastScheTimer) >= period)
            {
                LOGGER.warn("[Commoninfo]: The time difference is greater than the period, will process.");
                return true;
            }
            
            return false;
        }
        
        //有开始时间，在开始时间的时分到达且距上次调度满一个周期时执行
        int hour = nowTime.get(Calendar.HOUR_OF_DAY);
        int minute = nowTime.get(Calendar.MINUTE);
        if ((startHour == hour) && (startMinute == minute))
        {
            // A null last run time fires at once; a value of 0 also passes, because the difference
            // is then the full epoch time.
            if ((null == lastScheTimer)
                    || (nowTime.getTimeInMillis() - lastScheTimer) >= period)
            {
                LOGGER.warn("[Commoninfo]: The hour and minute is same with starttime, will process.");
                return true;
            }
        }
        
        return false;
    }

    
}
