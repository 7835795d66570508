/*
 * Static helpers that tie alarm reports to counters kept in Redis. generateKey builds the key from
 * an AlarmProxyInfo, generateValue packs the report's type and time with task counts into
 * AlarmCountStats JSON, and getAlarmCounterStats reads a key from the cache and parses it back.
 * Writing to Redis is done outside this class.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.alarm.redis.RedisInterface;

import java.util.Map;

/**
 * Notes    : Redis key value Util
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class RedisKeyValue {

    private static final Logger LOGGER = OssLogFactory.getLogger(RedisKeyValue.class);

    /**
     * Private constructor, since the class only offers static methods.
     */
    private RedisKeyValue() {

    }

    /**
     * 根据告警上报数据生成key值
     *
     * @param value AlarmProxyInfo
     * @return key String
     */
    public static String generateKey(AlarmProxyInfo value) {
        // Joins resTypeId, resId, indicator and period with underscores; for example T, r1, cpu
        // and 300 give T_r1_cpu_300, and a null part appears as the text null.
        StringBuilder sb = new StringBuilder();

        sb.append(value.getResTypeId());
        sb.append("_");
        sb.append(value.getResId());
        sb.append("_");
        sb.append(value.getIndicator());
        sb.append("_");
        sb.append(value.getPeriod());
        return sb.toString();
    }

    /**
     * 生成RedisValue
     *
     * @param alarmProxyInfo AlarmProxyInfo
     * @param taskData       Map<String, Integer>
     * @return String
     */
    public static String generateValue(AlarmProxyInfo alarmProxyInfo, Map<String, Integer> taskData) {
        LOGGER.info("alarmProxyInfo:{},taskData:{}", JsonUtil.toJson(alarmProxyInfo), taskData);
        AlarmCountStats stats = new AlarmCountStats();
        stats.setMapTaskCounterInfo(taskData);
        stats.setNotificationType(alarmProxyInfo.getNotificationType());
        stats.setNotificationTime(alarmProxyInfo.getEventTime());

        // On a serialization failure the empty string is returned rather than null, and only a
        // warning without the exception is logged.
        String strValue = "";
        try {
            strValue = JSONParser.toJSONString(stats);
        } catch (ServiceException e) {
            LOGGER.warn("Catch an exception");
        }
        return strValue;
    }

    /**
     * 根据key值获取AlarmCounterStats
     *
     * @param key key String
     * @return AlarmCountStats
     */
    public static AlarmCountStats getAlarmCounterStats(String key) {
        LOGGER.info("key:{}", key);
        AlarmCountStats alarmCounter = null;
        // A missing or empty value leaves the result null, and so does a parse failure after a
        // warning, so callers get null for both absent and unreadable data.
        String value = RedisInterface.getInstance().getCache().getStringValue(key);

        LOGGER.info("value:{}", value);
        if (value != null && !value.isEmpty()) {
            try {
                alarmCounter = JSONParser.parseObject(value, AlarmCountStats.class);
            } catch (ServiceException e) {
                LOGGER.warn("Parse exception: {}", e.getMessage());
            }
        }

        return alarmCounter;
    }

}
