/*
 * Schedules itself on its own Timer as soon as the singleton is created, first after 5 seconds and
 * then every 6 hours, and on each run scans every key returned by RedisUtil.getAllKeys for the
 * cache from RedisInterface. For each key whose stored value is non-empty and whose name splits on
 * underscores into exactly four parts, the value is parsed as AlarmCountStats and the fourth part
 * is read as a number. The key is marked stale when the seconds since its notification time exceed
 * 100 times that number. All stale keys are removed in one call at the end of the scan.
 */
package com.misara.srv.alarm.sender;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.cache.api.ICache;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.alarm.model.AlarmCountStats;
import com.misara.srv.alarm.redis.RedisInterface;
import com.misara.srv.alarm.redis.RedisUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * @brief Periodically removes stale alarm counter keys from redis
 */
public final class ClearRedisKeys extends TimerTask {
    private static final Logger LOGGER = OssLogFactory.getLogger(ClearRedisKeys.class);
    private static final ClearRedisKeys INST = new ClearRedisKeys();
    private static final int DELAY = 5000;
    /**
     * 6 * 3600 * 1000 = 21,600,000 ms, so the scan repeats every six hours.
     */
    private static final int PERIOD = 6 * 3600 * 1000;

    private ClearRedisKeys() {
        Timer timer = new Timer();
        // Scheduling happens in the constructor, so building INST during class initialisation
        // starts the timer thread; no separate start call is needed.
        timer.scheduleAtFixedRate(this, DELAY, PERIOD);
    }

    /**
     * Returns the singleton instance
     *
     * @return ClearRedisKeys
     */
    public static ClearRedisKeys getInstance() {
        return INST;
    }

    /**
     * Overrides the TimerTask predefined method
     */
    @Override
    public void run() {
        clearKeys(RedisInterface.getInstance().getCache());
    }

    /**
     * Removes keys whose last notification is older than 100 times the
     * period encoded in the key
     *
     * @param cache    The redis cache
     */
    public void clearKeys(ICache cache) {
        Set<String> keysList = RedisUtil.getAllKeys(cache);
        // With no keys the method returns before removeObject is reached.
        if (keysList.isEmpty()) {
            return;
        }

        List<String> keysToClear = new ArrayList<String>();
        for(String key : keysList) {
            String valueFromRedis = cache.getStringValue(key);
            AlarmCountStats stats = null;
            if (StringUtils.isEmpty(valueFromRedis)) {
                continue;
            }
            try {
                stats = JSONParser.parseObject(valueFromRedis, AlarmCountStats.class);
                String [] strToken = key.split("_");
                final int strLen = 4;
                // Keys that do not split into exactly four parts are never added to the removal
                // list.
                if (strLen == strToken.length) {
                    final int periodInx = 3;
                    // A non-numeric fourth part throws NumberFormatException, which is caught
                    // below so that only this key is skipped.
                    final int period = Integer.parseInt(strToken[periodInx]);
                    final Long lastUpdateTime =  stats.getNotificationTime();
                    final long currentTime = System.currentTimeMillis();
                    final int transTime = 1000;
                    // Example: a notification time 50,000 ms in the past gives 50 seconds; with a
                    // fourth key part of 60 the limit is 60 * 100 = 6000, so the key stays. period
                    // * diffNum is computed as a long because diffNum is a long.
                    final long difference = (currentTime - lastUpdateTime) / transTime;
                    final long diffNum = 100;
                    if ( difference > period * diffNum) {
                        keysToClear.add(key);
                    }
                }
            } catch (ServiceException e) {
                 LOGGER.warn("Cannot parse the string {}", e.getMessage());
            } catch (NumberFormatException e) {
                 LOGGER.warn("Cannot parse the period of key {}", key);
            }
        }
        // Called even when no key qualified, with an empty list.
        cache.removeObject(keysToClear);
    }
}
