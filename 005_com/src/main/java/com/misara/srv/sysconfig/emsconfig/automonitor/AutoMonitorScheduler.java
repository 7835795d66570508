/*
 * Pairs a scheduled thread pool with the handle of the job scheduled on it and the
 * AutoMonitorService that job runs, so whoever holds the executor can reach both. Both fields
 * start as null and change only through the setters.
 */
package com.misara.srv.sysconfig.emsconfig.automonitor;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Scheduled executor that keeps the future and the runnable of a scheduled auto-monitoring job.
 */
public class AutoMonitorScheduler extends ScheduledThreadPoolExecutor {
    private ScheduledFuture<?> oFuture;
    private AutoMonitorService oRunnableService;

    public AutoMonitorScheduler(int corePoolSize){
        super(corePoolSize);
    }

    public ScheduledFuture<?> getFutureObject(){
        return oFuture;
    }
    public void setFutureObject(ScheduledFuture<?> oFuture){
        this.oFuture = oFuture;
    }

    public AutoMonitorService getRunnableService(){
        return oRunnableService;
    }

    public void setRunnableService(AutoMonitorService oService){
        this.oRunnableService = oService;
    }
}
