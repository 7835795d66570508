/*
 * Names each sync job and keeps its run state in DefaultCacheUtil, keyed by the job's string
 * value. updateRunningState stores a SyncState value and isRunning reads it back and compares it
 * with RUNNING.
 */
package com.misara.srv.syncoinv.settings;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;

public enum SyncTask {
    ALL_SYNC("allSync"), // 全量同步操作
    INCR_SYNC("incrSync"), // 增量同步操作
    REALTIME_SYNC("realTimeSync"), // 通知
    MONITOR_UPDATE("monitorUpdate"), // 自监控对账
    NE_ALL_SYNC("neAllSync"), // ne全量同步
    TP_ALL_SYNC("tpAllSync"), // TP 全量同步
    VPN_ALL_SYNC("vpnAllSync"),
    NE_OPERSTATE_SYNC("neOperStateSync"),
    NE_OPERSTATE_INIT_SYNC("neNullOperStateSync"),
    TP_OPERSTATE_SYNC("tpOperStateSync"),
    ;

    private final String value;

    public String getRunningState() throws ServiceException {
        return DefaultCacheUtil.get(value);
    }

    public void updateRunningState(SyncState syncState) throws ServiceException {
        DefaultCacheUtil.set(value, syncState.getValue());
    }

    /**
     * Any ServiceException from the cache, or a missing or other value, yields false, so a read
     * failure lets a caller treat the task as idle.
     */
    public boolean isRunning() {
        try {
            return SyncState.RUNNING.getValue().equals(this.getRunningState());
        } catch (ServiceException e) {
            return false;
        }
    }

    public String getValue() {
        return this.value;
    }

    SyncTask(String value) {
        this.value = value;
    }

}
