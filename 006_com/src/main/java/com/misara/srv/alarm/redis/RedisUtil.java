/*
 * Static helpers that each borrow a Jedis connection from the given ICache, do their Redis work,
 * and return it. setValue writes string key/value pairs in MULTI/EXEC transactions sized from the
 * map size. getAllKeys copies every key name into a new set. Both end early with 0 or an empty set
 * when the cache is null or no connection is available.
 */
package com.misara.srv.alarm.redis;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.cache.api.ICache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Transaction;

public final class RedisUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(RedisUtil.class);

    private RedisUtil() {

    }

    public static int setValue(ICache cache, Map<String, String> mapDataTobeStored) {
        // retVal is never changed, so the result is 0 on every path.
        int retVal = 0;

        if (null == mapDataTobeStored || null == cache) {
            return retVal;
        }

        LOGGER.debug("Got request to setValue for {} records", mapDataTobeStored.size());

        Jedis keyWriteSession;

        keyWriteSession = cache.getJedis();
        if (keyWriteSession == null) {
            return retVal;
        }
        long lBeginTime = System.currentTimeMillis();
        Transaction writePipeline = keyWriteSession.multi();

        int currentBatchCount = 0;
        int pipeNum = 50;

        for (Map.Entry<String, String> entry : mapDataTobeStored.entrySet()) {

            // Gives the same value each iteration, since the map is not changed in the loop: size
            // / 50 with integer division.
            int pipelineBatch = mapDataTobeStored.size() / pipeNum;
            writePipeline.set(entry.getKey(), entry.getValue());

            // Trace for 120 entries, batch 2: the first exec sends 3 sets, then each exec sends 2,
            // and the rest go in the final exec. With fewer than 50 entries the batch is 0, so the
            // first entry is sent alone and all others in the final exec.
            if (pipelineBatch == currentBatchCount) {
                writePipeline.exec();
                writePipeline = keyWriteSession.multi();
                currentBatchCount = 0;
            }
            currentBatchCount++;
        }

        // Sends whatever the loop left queued; if the last entry just triggered an exec, this
        // transaction holds no commands.
        writePipeline.exec();

        cache.returnJedis(keyWriteSession);

        float transTime = 1000.0F;
        // Converts elapsed milliseconds to seconds for the log, e.g. 2500 ms gives 2.5.
        float totalWriteTime = (System.currentTimeMillis() - lBeginTime) / transTime;

        LOGGER.debug("Batch Total time taken to set {} values is {} seconds", mapDataTobeStored.size(), totalWriteTime);

        return retVal;
    }

    public static Set<String> getAllKeys(ICache cache) {
        Set<String> allKeys = new HashSet<String>();

        if (null == cache) {
            return allKeys;
        }

        LOGGER.debug("Got request to getAll keys");

        Jedis keyReadSession = cache.getJedis();
        if (null == keyReadSession) {
            return allKeys;
        }

        // KEYS * lists every key in the connection's current database in one call.
        Set<String> allKeyList = keyReadSession.keys("*");

        // Timing starts after KEYS returns, so the logged time covers only copying the keys.
        long lBeginTime = System.currentTimeMillis();
        allKeys = new HashSet<String>();
        if (CollectionUtils.isNotEmpty(allKeyList)) {
            Iterator localIterator = allKeyList.iterator();
            while (localIterator.hasNext()) {
                Object key = localIterator.next();
                // Each element is cast to String while copying into the returned set.
                allKeys.add((String) key);

            }

        }

        cache.returnJedis(keyReadSession);

        float transTime = 1000.0F;
        float totalReadTime = (System.currentTimeMillis() - lBeginTime) / transTime;
        LOGGER.debug("Batch Total time taken to get {} values is {} seconds", allKeys.size(), totalReadTime);
        return allKeys;
    }

}
