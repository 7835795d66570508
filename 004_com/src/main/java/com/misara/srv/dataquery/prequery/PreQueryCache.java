/*
 * Keeps pre-computed query results in a shared map store, with one entry per query name, period
 * and time point. Next to those entries it keeps a JSON list, one per query name and period, of
 * the time points that have entries. putData writes the result under the field
 * "name.period.timePoint" and then appends the point to the list under "name.period". hitTest
 * reads only that list, getData reads only the result entry, and ageCache drops list points older
 * than a cut-off together with their results. The class is a singleton reached through
 * getInstance, and only putData takes the instance lock.
 */
package com.misara.srv.dataquery.prequery;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.redis.oper.MapOper;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class PreQueryCache {
    private static final Logger LOGGER = OssLogFactory.getLogger(PreQueryCache.class);

    /**
     * Both maps below use this domain and the same store name; the two kinds of entry are told
     * apart only by the key constants that follow.
     */
    private static final String CAHCE_DOMAIN = "LeasedLine";
    private static final String DATA_CACHE_KEY = "PreQueryData";
    private static final String TIME_POINT_CACHE_KEY = "PreQueryTimePoint";
    private static final PreQueryCache INSTANCE = new PreQueryCache();
    private static final int ZERO = 0;

    private final MapOper<String> dataMap = new MapOper<>(CAHCE_DOMAIN, "analyzerleasedlineservicerdb");
    private final MapOper<String> dataTimePointsMap = new MapOper<>(CAHCE_DOMAIN, "analyzerleasedlineservicerdb");
    /**
     * Serializes the read, append and write of a time point list in doPutData, so that two puts
     * from this JVM cannot both read the old list and lose one append. It is a plain object lock,
     * so it has no effect across processes.
     */
    private final Object lock = new Object();

    private PreQueryCache() {

    }

    public static PreQueryCache getInstance() {
        return INSTANCE;
    }

    public void putData(String queryName, String period, long timePoint, String data) {
        synchronized (lock) {
            doPutData(queryName, period, timePoint, data);
        }
    }

    private void doPutData(String queryName, String period, long timePoint, String data) {
        // 1、cache data
        String[] tmp = new String[] {queryName, period, String.valueOf(timePoint)};
        // Example: query "q", period "300" and time point 600000 give the field "q.300.600000".
        String field = StringUtils.join(tmp, '.');
        dataMap.put(DATA_CACHE_KEY, field, data);

        // 2、update time point cache
        tmp = new String[] {queryName, period};
        field = StringUtils.join(tmp, '.');
        List<String> timePointsList =
                dataTimePointsMap.get(TIME_POINT_CACHE_KEY, String.class, new String[] {field});

        List<Long> timePoints;
        // An absent field or a null first element means there is no list yet, so an empty one is
        // started and the first put stores a one-element list.
        if (!CollectionUtils.isNotEmpty(timePointsList) || timePointsList.get(ZERO) == null) {
            timePoints = new ArrayList<>();
        } else {
            String timePointStr = timePointsList.get(ZERO);
            timePoints = TypeReferenceUtil.fromJson(timePointStr, List.class, Long.class);
        }

        // The point is appended even if it is already listed, so a repeated put rewrites the data
        // entry and lists the point twice.
        timePoints.add(timePoint);
        String value = JsonUtil.toJson(timePoints);
        LOGGER.warn("[PreQuery]put {}:{} to cache, value is {}", TIME_POINT_CACHE_KEY, field, value);
        dataTimePointsMap.put(TIME_POINT_CACHE_KEY, field, value);

    }

    /**
     * Answers from the time point list alone and never reads the data entry, so the result is only
     * right while putData and ageCache keep the two maps in step.
     */
    public boolean hitTest(String queryName, String period, long timePoint) {
        boolean hit = false;
        String[] tmp = new String[] {queryName, period};
        String field = StringUtils.join(tmp, '.');

        List<String> timePointsList =
                dataTimePointsMap.get(TIME_POINT_CACHE_KEY, String.class, new String[] {field});
        if (!CollectionUtils.isNotEmpty(timePointsList) || timePointsList.get(ZERO) == null) {
            LOGGER.warn("[PreQuery]hit cache result is false for {}:{}, no cache for it", field, timePoint);
            return hit;
        }

        String timePointStr = timePointsList.get(ZERO);
        List<Long> timePoints = TypeReferenceUtil.fromJson(timePointStr, List.class, Long.class);
        // contains boxes the long, so the match is by value; a list that parses to null counts as
        // a miss.
        if (timePoints != null && timePoints.contains(timePoint)) {
            hit = true;
        }

        LOGGER.warn("[PreQuery]hit cache result is {} for {}:{}, all cached time point is {}", hit, field, timePoint,
                timePointStr);
        return hit;
    }

    /**
     * Looks up the exact field "name.period.timePoint" and returns null when there is no entry. No
     * rounding happens here, so callers must pass a time point already aligned the way it was
     * stored.
     */
    public String getData(String queryName, String period, long timePoint) {
        String[] tmp = new String[] {queryName, period, String.valueOf(timePoint)};
        String field = StringUtils.join(tmp, '.');

        List<String> datas = dataMap.get(DATA_CACHE_KEY, String.class, new String[] {field});
        if (CollectionUtils.isEmpty(datas) || datas.get(ZERO) == null) {
            return null;
        }

        return datas.get(0);

    }

    /**
     * Removes every listed point strictly below outOfDateTime along with its data entry. Example:
     * the list [100, 200, 300] with a cut-off of 200 removes only 100, because the test is strict,
     * and stores [200, 300].
     */
    public void ageCache(String queryName, String period, long outOfDateTime) {
        String[] tmp = new String[] {queryName, period};
        String timePointField = StringUtils.join(tmp, '.');
        List<String> timePointsList =
                dataTimePointsMap.get(TIME_POINT_CACHE_KEY, String.class, new String[] {timePointField});
        if (CollectionUtils.isEmpty(timePointsList) || timePointsList.get(ZERO) == null) {
            return;
        }

        String timePointStr = timePointsList.get(ZERO);
        List<Long> allTimePoints = TypeReferenceUtil.fromJson(timePointStr, List.class, Long.class);

        List<Long> outOfDateTimePoints = new ArrayList<>(1);
        // Removing through the iterator filters the parsed list in place while collecting the
        // removed points for the data deletions below.
        Iterator<Long> itr = allTimePoints.iterator();
        while (itr.hasNext()) {
            long timePoint = itr.next();
            if (timePoint < outOfDateTime) {
                outOfDateTimePoints.add(timePoint);
                itr.remove();
            }
        }

        for (Long outOfDateTimePoint : outOfDateTimePoints) {
            tmp = new String[] {queryName, period, outOfDateTimePoint.toString()};
            String field = StringUtils.join(tmp, '.');
            LOGGER.warn("[PreQuery]{}:{} is out-of-date, will be removed!", DATA_CACHE_KEY, field);
            dataMap.remove(DATA_CACHE_KEY, new String[] {field});
        }

        // The list is written back only when something was removed, so a run that removes nothing
        // makes no write.
        if (!outOfDateTimePoints.isEmpty()) {
            String value = JsonUtil.toJson(allTimePoints);
            LOGGER.warn("[PreQuery]put {}:{} to cache, value is {}", TIME_POINT_CACHE_KEY, timePointField, value);
            dataTimePointsMap.put(TIME_POINT_CACHE_KEY, timePointField, value);
        }

    }

}
