/*
 * Keeps per-task alarm counters in the cache under a key derived from the alarm. updateCounter
 * reads the stored JSON stats and adjusts each task's count from the previous and current
 * notification types. It then writes the regenerated value back through RedisUtil. A repeated
 * raise increments the count, a raise after a clear resets it to 1, and a clear sets it to 0.
 */
package com.misara.srv.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.cache.api.ICache;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.alarm.model.AlarmCountStats;
import com.misara.srv.alarm.model.AlarmProxyInfo;
import com.misara.srv.alarm.model.RedisKeyValue;
import com.misara.srv.alarm.redis.RedisUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Retrieves the task count from cache and updates it
 *
 */
public final class AlarmPersistencyMgr {

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmPersistencyMgr.class);
    /**
     * Notification type codes; RAISE_ALARM also serves as the starting count of 1.
     */
    private static final int RAISE_ALARM = 1;
    private static final int CLEAR_ALARM = 2;

    private AlarmPersistencyMgr() {
    }

    /**
     * For each alarm, look for each in task List and update in cache This
     * particular method should be used while getting multiple alarms to iterate
     * over each task of alarm and update in cache
     *
     * @param alarmProxyInfo the alarm information
     * @param taskData the task data from the alarm
     * @param cache the cache to update
     * @return the redisKey
     */
    public static String updateCounter(AlarmProxyInfo alarmProxyInfo,
                                       Map<String, Boolean> taskData,
                                       ICache cache) {

        String redisKey = RedisKeyValue.generateKey(alarmProxyInfo);
        // A null or empty value means no stats exist yet, so the else branch builds fresh
        // counters.
        String valueFromRedis = cache.getStringValue(redisKey);
        String valueToBeStored = "";
        int currEventType = alarmProxyInfo.getNotificationType();

        if (valueFromRedis != null && !valueFromRedis.isEmpty()) {
            AlarmCountStats redisstats = null;
            try {
                redisstats = JSONParser.parseObject(valueFromRedis, AlarmCountStats.class);
            } catch (ServiceException e) {
                LOGGER.warn("Cannot parse the string {}", e.getMessage());
                // An unparsable stored value aborts the update: null is returned and nothing is
                // written.
                return null;
            }
            int lastEventType = redisstats.getNotificationType();
            Map<String, Integer> taskFromRedis = redisstats.getMapTaskCounterInfo();

            // Only the task keys of taskData are used; the Boolean values are ignored. Stored
            // tasks that are absent from taskData keep their old counts.
            for (Entry<String, Boolean> taskFromProxy : taskData.entrySet()) {
                StringBuilder keyBuilder = new StringBuilder();
                String keyFromProxy = keyBuilder.append(taskFromProxy.getKey()).toString();
                Integer countFromRedis = taskFromRedis.get(keyFromProxy);
                updateCounterValue(lastEventType, currEventType, taskFromRedis, keyFromProxy, countFromRedis);
            }
            // The value is built from the current alarm, so its notification type becomes the
            // lastEventType of the next call.
            valueToBeStored = RedisKeyValue.generateValue(alarmProxyInfo, taskFromRedis);
        } else {
            // First sighting of this key: each task starts at 0 for a clear and at 1 for any other
            // type.
            HashMap<String, Integer> taskList = new HashMap<String, Integer>();
            for (Entry<String, Boolean> taskFromProxy : taskData.entrySet()) {
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(taskFromProxy.getKey());
                if (currEventType == CLEAR_ALARM) {
                    taskList.put(keyBuilder.toString(), 0);
                } else {
                    taskList.put(keyBuilder.toString(), RAISE_ALARM);
                }
            }
            valueToBeStored = RedisKeyValue.generateValue(alarmProxyInfo, taskList);
        }

        Map<String, String> mapDataTobeStored = new HashMap<>();
        LOGGER.info("old Value from redis is : {}, new Value is : {}", valueFromRedis, valueToBeStored);
        mapDataTobeStored.put(redisKey, valueToBeStored);
        // Overwrites the previous value under the same key.
        RedisUtil.setValue(cache, mapDataTobeStored);

        return redisKey;
    }

    /**
     * Example: last raise, current raise, stored count 3 gives 4. Last clear, current raise gives
     * 1. A current clear gives 0. With a stored count and any current type other than raise or
     * clear, the count is left unchanged. Without a stored count, a clear gives 0 and every other
     * type gives 1.
     */
    private static void updateCounterValue(int lastEventType, int currEventType, Map<String, Integer> taskFromRedis, 
                                           String keyFromProxy, Integer countFromRedis) {
        if (countFromRedis != null) {
            if (lastEventType == RAISE_ALARM && currEventType == RAISE_ALARM) {
                taskFromRedis.put(keyFromProxy, countFromRedis + 1);
            } else if (lastEventType == CLEAR_ALARM && currEventType == RAISE_ALARM) {
                taskFromRedis.put(keyFromProxy, RAISE_ALARM);
            } else if (currEventType == CLEAR_ALARM) {
                taskFromRedis.put(keyFromProxy, 0);
            }
         } else {
            if (currEventType == CLEAR_ALARM) {
                taskFromRedis.put(keyFromProxy, 0);
            } else {
                taskFromRedis.put(keyFromProxy, RAISE_ALARM);
            }
        }     
    }
}
