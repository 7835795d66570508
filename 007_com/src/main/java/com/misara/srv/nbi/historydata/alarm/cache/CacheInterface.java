package com.misara.srv.nbi.historydata.alarm.cache;

/**
 * A reloadable cache: callers check isModify and call loading to refresh it.
 */
public interface CacheInterface {
    // modify return
    boolean isModify();

    // update cache
    void loading();
}
