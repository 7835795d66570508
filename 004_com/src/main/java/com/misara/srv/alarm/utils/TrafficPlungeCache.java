/*
 * Keeps per-indicator overlimit flags in one RedisMapStorage per timeId and period pair, created
 * on demand by getCache. addIndicatorValue also advances latestTimeId. A background task, started
 * by the singleton's constructor, drops storages whose period window has fallen behind
 * latestTimeId.
 */
package com.misara.srv.alarm.utils;

import com.misara.mbbcbb.alarm.utils.impl.RedisMapStorage;
import com.misara.mbbcbb.constant.Symbol;
import com.misara.srv.alarm.model.IndicatorValueID;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 用于保存当前周期及前一周期的性能数据
 */
public final class TrafficPlungeCache
{

    public static final String REDIS_DOMAIN = "trafficplungeperfdata";

    private static final int PERIOD_NUM_TO_REMAIN = 2;

    // 每隔5分钟整理一次
    private static final long INITIAL_DELAY = 5;

    private static final long BASIC_PERIOD = 5;

    private static final TrafficPlungeCache INSTANCE = new TrafficPlungeCache();

    private static final long SEC_TO_MILLLIS = 1000;

    /**
     * Keyed by timeId, Symbol.UNDERLINE and period. ageCache splits keys on the same symbol, so
     * both parts must parse as numbers.
     */
    private final Map<String, RedisMapStorage<Boolean>> perfDataCache = new ConcurrentHashMap<>();

    /**
     * Starts at Long.MIN_VALUE, so no entry ages until a value has been added.
     */
    private long latestTimeId = Long.MIN_VALUE;

    private TrafficPlungeCache()
    {
        // Runs ageCache first 5 minutes after construction and then every 5 minutes on its own
        // single thread.
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(this::ageCache,
                INITIAL_DELAY,
                BASIC_PERIOD,
                TimeUnit.MINUTES);
    }

    public static TrafficPlungeCache getInstance()
    {
        return INSTANCE;
    }

    private void ageCache()
    {
        Iterator<Map.Entry<String, RedisMapStorage<Boolean>>> itr = perfDataCache.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, RedisMapStorage<Boolean>> entry = itr.next();
            String[] keyParts = entry.getKey().split(Symbol.UNDERLINE.getValue());
            long timeId = Long.parseLong(keyParts[0]);
            int period = Integer.parseInt(keyParts[1]);
            // Entries older than two periods are cleared. For example, period 300 with timeId
            // 1,000,000 keeps its entry until latestTimeId exceeds 1,600,000, treating period as
            // seconds and timeId as milliseconds.
            if ((timeId + (period * SEC_TO_MILLLIS * PERIOD_NUM_TO_REMAIN)) < latestTimeId) {
                try {
                    entry.getValue().clearEntities();
                    itr.remove();
                } catch (RuntimeException e) {
                    // Keep the entry so the next run clears it; the schedule must keep running.
                }
            }
        }
    }

    public void addIndicatorValue(IndicatorValueID indicatorValueID, Boolean overlimit)
    {
        long timeId = indicatorValueID.getTimeId();
        // latestTimeId only moves forward; older timeIds are still stored but never pull it back.
        if (latestTimeId < timeId) {
            latestTimeId = timeId;
        }

        getCache(indicatorValueID).addEntity(indicatorValueID.getResIndicatorID().toTypeString(), overlimit);
    }

    public Boolean getIndicatorValue(IndicatorValueID indicatorValueID)
    {
        return getCache(indicatorValueID).getEntity(indicatorValueID.getResIndicatorID().toTypeString(),
                Boolean.class);
    }

    public void clearIndicatorValue(IndicatorValueID indicatorValueID)
    {
        getCache(indicatorValueID).removeEntity(indicatorValueID.getResIndicatorID().toTypeString());
    }

    private RedisMapStorage<Boolean> getCache(IndicatorValueID indicatorValueID)
    {
        // 缓存key由timeId和period组成
        String redisKey = indicatorValueID.getTimeId() + Symbol.UNDERLINE.getValue() + indicatorValueID.getPeriod();
        // The storage name is the same key, and period times PERIOD_NUM_TO_REMAIN is passed as its
        // last constructor argument.
        return perfDataCache.computeIfAbsent(redisKey,
                key -> new RedisMapStorage<>(key,
                        "analyzerleasedlineservicerdb",
                        REDIS_DOMAIN,
                        indicatorValueID.getPeriod() * PERIOD_NUM_TO_REMAIN));
    }
}
