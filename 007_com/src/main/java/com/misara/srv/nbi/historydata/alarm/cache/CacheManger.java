/*
 * Keeps one command cache in a static map under a fixed key. The cache is created by reflection on
 * the first request, loaded, and reloaded whenever it reports a change. getCache and the dispose
 * loop both take the class lock, so a reload never overlaps lazy creation or another reload.
 * Callers reach the cache through getCommandCache, which casts it to the abstract command cache
 * type.
 */
package com.misara.srv.nbi.historydata.alarm.cache;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.common.ColltrollThread;

import java.util.HashMap;
import java.util.Map;

public class CacheManger extends ColltrollThread {
    private static final String COMMAND_CACHE = "commandCache";
    /**
     * A plain HashMap guarded by the CacheManger class lock, shared by getCache and the dispose loop.
     */
    private static Map<String, CacheInterface> cacheMap = new HashMap<>();
    private static final Logger LOG = OssLogFactory.getLog(CacheManger.class);

    public static AbsCommandCache getCommandCache() {
        return (AbsCommandCache) getCache();
    }

    /**
     * An existing cache is reloaded only when isModify is true. A missing one is built, loaded
     * once and stored. If reflection failed, null is returned, nothing is stored, and the next
     * call tries again.
     */
    static synchronized CacheInterface getCache() {
        CacheInterface cache = cacheMap.get(COMMAND_CACHE);
        if (null != cache && cache.isModify()) {
            cache.loading();
        } else if (null == cache) {
            cache = newInstance();
            if (null != cache) {
                cache.loading();
                cacheMap.put(COMMAND_CACHE, cache);
            }
        }

        return cache;
    }

    private static CacheInterface newInstance() {
        Class<?> clas = null;
        try {
            // The class is loaded by name, so a missing class is only logged and newInstance ends
            // up returning null.
            clas = Class.forName("com.misara.srv.nbi.historydata.alarm.cache.CommandFromFileCache");
        } catch (ClassNotFoundException e1) {
            LOG.error("", e1);
        }

        CacheInterface cache = null;
        try {
            if (null != clas) {
                // Class.newInstance calls the public no-argument constructor, which
                // CommandFromFileCache declares.
                cache = (CacheInterface) clas.newInstance();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            LOG.error("",e );
        }

        return cache;
    }

    @Override
    public void dispose() {
        // Checks every registered cache for changes for as long as isBegin stays true. The class
        // lock is held for each full pass, so getCache waits between passes.
        while (isBegin()) {
            synchronized (CacheManger.class) {
                for(Map.Entry<String, CacheInterface> cacheName: cacheMap.entrySet()) {
                    CacheInterface cache = cacheName.getValue();
                    if (null != cache && cache.isModify())
                        cache.loading();
                }
            }
        }

    }
}
