/*
 * Keeps automatic-monitoring runs on timers: one shared daily run plus at most one scheduler per
 * solution id. Building the eager singleton starts the shared run, then reads each solution's
 * stored status and schedules those of monitor type 2. scheduleAutoMonitor creates a scheduler for
 * a new id, or cancels and replaces the service when the start time or range changes.
 * stopscheduledAutoMonoitor cancels and removes it. Every first delay comes from getInitialDelay.
 */
package com.misara.srv.sysconfig.emsconfig.module;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.automonitor.AutoMonitorScheduler;
import com.misara.srv.sysconfig.emsconfig.automonitor.AutoMonitorService;
import com.misara.srv.sysconfig.emsconfig.common.SysConfigProperties;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class AutoMonitorConfigModule {

    private static final Logger LOGGER = OssLogFactory.getLog(AutoMonitorConfigModule.class);

    /**
     * Keyed by solution id; an entry exists from its first scheduleAutoMonitor call until
     * stopscheduledAutoMonoitor removes it.
     */
    private Map<Integer, AutoMonitorScheduler> oSchdulerMap;
    private ScheduledExecutorService oDefaultScheduler;
    private static AutoMonitorConfigModule oInstance = new AutoMonitorConfigModule();

    private AutoMonitorConfigModule() {

        // The map must exist before scheduleOnStartUp, because that reaches scheduleAutoMonitor,
        // which reads it.
        oSchdulerMap = new HashMap<Integer, AutoMonitorScheduler>();
        initDefaultScheduler();
        scheduleOnStartUp();
    }

    public static AutoMonitorConfigModule getInstance() {
        synchronized (AutoMonitorConfigModule.class) {
            return oInstance;
        }
    }

    private void initDefaultScheduler() {
        LOGGER.info("Configure Automonitor default scheduler - Start");

        oDefaultScheduler = Executors.newSingleThreadScheduledExecutor();
        // Falls back to "4:00" when the property is absent; the value must be "H:mm" or
        // getInitialDelay throws.
        String strDefaultSyncTime = SysConfigProperties.getInstance()
            .getValue("AUTOMONITOR_DEFAULT_SYNC_TIMER", "4:00");
        long iInitialDelay = getInitialDelay(strDefaultSyncTime);
        // Passes -1 where the per-solution call passes a solution id, and 24 where it passes the
        // time range, matching the 1440-minute (24 × 60) period below.
        AutoMonitorService oService =
            new AutoMonitorService(true, -1, strDefaultSyncTime,
                24, false);
        // Fixed delay means each next run starts 1440 minutes after the previous one ends, so long
        // runs push later start times back.
        oDefaultScheduler.scheduleWithFixedDelay(oService, iInitialDelay,
            1440L, TimeUnit.MINUTES);

        LOGGER.info("Default scheduler data - Start time {}, TimeRange {}", strDefaultSyncTime,
            1440);
        LOGGER.info("Configure Automonitor default scheduler - End");

    }

    private void scheduleOnStartUp() {
        LOGGER.info("Configure Automonitor user scheduler - Start");
        List<Solutions> oSolutionList =
            ModelXMLReader.getInstance().getAllResSpecAndKPI();
        // Returns with only the shared daily run configured.
        if (null == oSolutionList) {
            LOGGER.error("oSolutionList is null ");
            return;
        }
        List<AutoMonitoringStatus> oList = null;
        for (Solutions oSolution : oSolutionList) {
            int iSolID = oSolution.getSolutionId();
            oList =
                AutoMonitorDBMgrImpl.getInstance()
                    .getAutoMonitorStatus(iSolID, 1,
                        2);

            if ((null != oList) && !oList.isEmpty()) {

                LOGGER.info("Configure scheduled automonitor for solution : {}", iSolID);
                // Only the first stored status is used, and only when its monitor type is 2.
                AutoMonitoringStatus oObj = oList.get(0);
                if (2 == oObj.getiMonitorType()) {
                    scheduleAutoMonitor(iSolID, oObj.getStrScheduleTime(), oObj.getiTimeInterval(),
                        false);
                }

            }

        }

        LOGGER.info("Configure Automonitor user scheduler - End");

    }

    public void
        scheduleAutoMonitor(int iSolutionID, String strSchTime,
            int iTimeRange, boolean isCustomAutoMon) {
        LOGGER.info("Configure Automonitor user scheduler - Start");

        ScheduledFuture<?> oFuture = null;
        AutoMonitorService oService = null;
        AutoMonitorScheduler oScheduler = oSchdulerMap.get(iSolutionID);
        boolean isFirstTime = false;
        boolean isChanged = false;
        // Computed before the branch, so the time string is parsed even when nothing is
        // rescheduled.
        long iInitialDelay = getInitialDelay(strSchTime);

        if (null == oScheduler) {
            oScheduler = new AutoMonitorScheduler(1);
            oService =
                new AutoMonitorService(false, iSolutionID, strSchTime, iTimeRange, isCustomAutoMon);
            oScheduler.setRunnableService(oService);
            oSchdulerMap.put(iSolutionID, oScheduler);
            isFirstTime = true;
        } else {
            oFuture = oScheduler.getFutureObject();
            oService = oScheduler.getRunnableService();
            // Only a different time (compared ignoring case) or range triggers a reschedule; a
            // changed isCustomAutoMon alone leaves the old service running.
            if (!strSchTime.equalsIgnoreCase(oService.getScheduleTime())
                || (iTimeRange != oService.getTimeRange())) {
                // cancel(false) lets a run already in progress finish.
                oFuture.cancel(false);
                oService =
                    new AutoMonitorService(false, iSolutionID, strSchTime, iTimeRange,
                        isCustomAutoMon);
                oScheduler.setRunnableService(oService);
                isChanged = true;
            }
        }
        // Schedule when the scheduler is new or its settings changed.
        if (isFirstTime || isChanged) {
            // The period is iTimeRange hours in minutes, e.g. 6 becomes 360; the 60L keeps the
            // product in long arithmetic.
            oFuture =
                oScheduler.scheduleWithFixedDelay(oService, iInitialDelay, (iTimeRange * 60L),
                    TimeUnit.MINUTES);
            oScheduler.setFutureObject(oFuture);
        }
        LOGGER.info("User scheduler data - Start time {}, TimeRange {}", strSchTime, iTimeRange);
        LOGGER.info("Configure Automonitor user scheduler - End");

    }

    // Minutes from now until the next occurrence of the given "H:mm" time.
    private long getInitialDelay(String strSchTime) {

        long iTimeDelay = 0;
        // Parts after the second are ignored, and a string without ":" fails on strArr[1].
        String[] strArr = strSchTime.split(":");
        int iSchHour = Integer.parseInt(strArr[0]);
        int iSchMin = Integer.parseInt(strArr[1]);

        Calendar oCurTime = Calendar.getInstance();
        int iCurHour = oCurTime.get(Calendar.HOUR_OF_DAY);
        int iCurMin = oCurTime.get(Calendar.MINUTE);

        // The three hour comparisons are mutually exclusive, so exactly one branch sets the delay.
        // Example at 10:30 with "4:00": (1440 - 630) + 240 = 1050 minutes.
        if (iSchHour > iCurHour) {
            // never negative
            iTimeDelay = ((iSchHour * 60L) + iSchMin) - ((iCurHour * 60L) + iCurMin);

        }
        if (iSchHour == iCurHour) {
            if (iSchMin > iCurMin) {
                iTimeDelay = iSchMin - iCurMin;
            } else if (iSchMin == iCurMin) {
                // An exact match gives 1 minute, not 0 and not a full day, so the run happens
                // within the next minute.
                iTimeDelay = 1;
            } else {
                // Wraps past midnight. At 10:30 with "10:15": (1440 - 630) + 615 = 1425 minutes.
                iTimeDelay =
                    ((24 * 60L) - ((iCurHour * 60L) + iCurMin))
                        + ((iSchHour * 60L) + iSchMin);
            }
        }
        if (iSchHour < iCurHour) {
            iTimeDelay =
                ((24 * 60L) - ((iCurHour * 60L) + iCurMin)) + ((iSchHour * 60L) + iSchMin);
        }
        return iTimeDelay;
    }

    /**
     * Cancels the solution's schedule and shuts its scheduler; the shared default scheduler keeps
     * running for every solution.
     */
    public void stopscheduledAutoMonoitor(int iSolutionID) {
        ScheduledFuture<?> oFuture = null;
        AutoMonitorScheduler oScheduler = oSchdulerMap.get(iSolutionID);
        if (null != oScheduler) {
            oFuture = oScheduler.getFutureObject();
            // A future is always present here, because scheduleAutoMonitor stores one in the same
            // call that adds the scheduler to the map.
            oFuture.cancel(false);
        }
        // Removing an unknown id does nothing, and a later scheduleAutoMonitor for this id builds
        // a fresh scheduler.
        oSchdulerMap.remove(iSolutionID);
        if (null != oScheduler && !oScheduler.isShutdown()) {
            oScheduler.shutdown();

        }

    }
}
