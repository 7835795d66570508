/*
 * Recomputes the monitored flags of leased lines and tenants queued in the "monitorstatus" cache
 * hash, where each key is used as a leased-line id and each value as a tenant id. managerStart
 * reads the whole hash, and computeMonitorStatus handles leased lines first and their tenants
 * after. For each leased line, counts of monitored E2E and segment items are compared with the
 * stored flags, only changes are written through UpdateResService, and the hash entry is deleted.
 * Tenants are then flagged from per-tenant counts. The taskState and startTime fields stop
 * overlapping runs, and on a ServiceException the read snapshot is written back.
 */
package com.misara.srv.ipleasedline.testcase.deploy.polling.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.UpdateResService;
import com.misara.srv.ipleasedline.testcase.deploy.polling.service.inf.MonitorManagerService;
import com.misara.srv.ipleasedline.testcase.setting.TaskState;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;
import com.misara.srv.ipleasedline.testcase.utils.MonitorResUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MonitorManagerServiceImpl implements MonitorManagerService {
    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorManagerServiceImpl.class);

    /**
     * Set to running at the start of a run and reset in the finally block, so a call arriving
     * mid-run only logs and returns.
     */
    private TaskState taskState;

    /**
     * Start of the latest run, used both for the elapsed time in the skip log and for the final
     * cost.
     */
    private long startTime;

    @Autowired
    private UpdateResService updateResService;


    /**
     * Starting in the init state lets the first managerStart call run.
     */
    public MonitorManagerServiceImpl() {
        this.taskState = TaskState.TASK_INIT_STATE;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    @Async(value = "pollingTestCaseExecutor")
    public void managerStart() {
        if (taskState == TaskState.TASK_RUNNING_STATE) {
            long useTime = System.currentTimeMillis() - startTime;
            LOGGER.warn("Calculate Monitor Task already start, unfinished, already cost {} ms", useTime);
            return;
        }
        LOGGER.info("++++++++++++ Calculate Monitor Task already start ");
        startTime = System.currentTimeMillis();
        taskState = TaskState.TASK_RUNNING_STATE;
        Map<String, String> monitorStatusCache = null;
        try {
            // The snapshot read here is what gets restored if a later step throws.
            monitorStatusCache = DefaultCacheUtil.hGetAll("monitorstatus");
            computeMonitorStatus(monitorStatusCache);
        } catch (ServiceException e) {
            LOGGER.error("Calculate Monitor Task error ", e);
            // The map stays null when hGetAll itself throws, and then there is nothing to restore.
            if (null != monitorStatusCache) {
                // Rewriting the whole snapshot puts back the entries already removed by hDel, so
                // every queued id is processed again next run, where an unchanged status produces
                // no update.
                addMapIntoRedisCache(monitorStatusCache);
            }
        } finally {
            taskState = TaskState.TASK_INIT_STATE;
            double timeCost = (System.currentTimeMillis() - startTime) / 1000.0;
            // Only runs longer than 10 seconds are logged, for example 12.5 s but not 8 s.
            if (timeCost > 10) {
                LOGGER.warn("++++++++++++ Calculate Monitor Task  finish, cost {}s ++++++++++++", timeCost);
            }
        }
    }


    private void addMapIntoRedisCache(Map<String, String> monitorStatusCache) {
        try {
            DefaultCacheUtil.hSetAll("monitorstatus", monitorStatusCache);
        } catch (ServiceException e) {
            LOGGER.error("hset MONITOR_STATUS error {}", e);
        }
    }

    private void computeMonitorStatus(Map<String, String> monitorStatusCache) throws ServiceException {
        // A null or empty hash means no leased line changed, so nothing is queried.
        if (MapUtils.isEmpty(monitorStatusCache)) {
            return;
        }
        LOGGER.warn("Monitor Task Process Redis Cache {}", JsonUtil.toJson(monitorStatusCache));
        Set<String> leasedLineIdSet = monitorStatusCache.keySet();
        // Leased lines come first so the tenant counts queried afterwards reflect any leased-line
        // flags just updated.
        computeLeasedlineMonitorStatus(leasedLineIdSet);
        // Several leased lines may map to the same tenant id, so this collection can hold
        // duplicates, and each occurrence is checked.
        Collection<String> tenantIds = monitorStatusCache.values();
        computeTenantMonitorStatus(tenantIds);
    }

    /**
     * A tenant counts as monitored when its queried count is above 0; an id absent from the count
     * map counts as 0. An update is sent only when this differs from the stored ISMONITORED value
     * (default 0). For example, a count of 2 with a stored 0 sends 1 along with the stored monitor
     * start time.
     */
    private void computeTenantMonitorStatus(Collection<String> tenantIds) {
        Map<String, Map<String, Object>> tenants = MonitorResUtil.queryTenantByIds(new ArrayList<>(tenantIds));
        Map<String, Integer> tenantIdAndleasedLineMap =
                MonitorResUtil.queryTenantIdAndLeasedLineMonitoredMapByTenantIds(new ArrayList<>(tenantIds));
        for (String tenantId : tenantIds) {
            boolean isTenantMonitor = false;
            boolean oldIsTenantMonitor = false;
            if (tenantIdAndleasedLineMap.containsKey(tenantId) && tenantIdAndleasedLineMap.get(tenantId) > 0) {
                isTenantMonitor = true;
            }
            Map<String, Object> tenant = tenants.get(tenantId);
            oldIsTenantMonitor = LeasedLineInvUtils.getIntValue(tenant, InventorySetting.COMMON.ISMONITORED.getName(), 0) != 0;
            if (oldIsTenantMonitor != isTenantMonitor) {
                LOGGER.warn("update tenant tendantId {},  old Monitor {}, new Monitor {}", tenantId, oldIsTenantMonitor, isTenantMonitor);
                int oldMonitorStartTime =
                        LeasedLineInvUtils.getIntValue(tenant, TENANT.MONITOR_START_TIME.getName(), 0);
                updateResService.updateTenantMonitorModel(tenantId, isTenantMonitor ? 1 : 0, oldMonitorStartTime);
            }
        }
    }


    /**
     * All lookups are batched once for the whole id list, then each id is updated and removed from
     * the hash. A ServiceException from hDel stops the loop and reaches managerStart's restore.
     */
    private void computeLeasedlineMonitorStatus(Set<String> leasedLineIdSet) throws ServiceException {
        List<String> leasedLineIds = new ArrayList<>(leasedLineIdSet);
        Map<String, Integer> leasedLineAndE2EMap =
                MonitorResUtil.queryLeasedLineAndE2EMonitoredMapByLeasedLineIds(leasedLineIds);
        Map<String, Integer> leasedLineAndSegmentMap =
                MonitorResUtil.queryLeasedLineAndSegmentMonitoredMapByLeasedLineIds(leasedLineIds);
        Map<String, Integer> leasedLineAndCpeMap =
                MonitorResUtil.queryLeasedLineAndCpeMonitoredMapByLeasedLineIds(leasedLineIds);
        Map<String, Map<String, Object>> leasedLines =
                MonitorResUtil.queryLeasedLineByIds(leasedLineIds);
        for (String leasedLineId : leasedLineIds) {
            updateMonitor(leasedLineId, leasedLines, leasedLineAndE2EMap, leasedLineAndSegmentMap, leasedLineAndCpeMap);
            DefaultCacheUtil.hDel("monitorstatus", leasedLineId);
        }
    }

    /**
     * A leased line is monitored when its E2E count or its segment count is above 0. For example,
     * E2E 0 and segment 3 give segment true, E2E false and leased line true.
     */
    private void updateMonitor(String leasedLineId, Map<String, Map<String, Object>> leasedLines,
                               Map<String, Integer> leasedLineAndE2EMap, Map<String, Integer> leasedLineAndSegmentMap,
                               Map<String, Integer> leasedLineAndCpeMap) {
        boolean isSegmentMonitor = false;
        boolean isE2EMonitor = false;
        boolean isLeasedLineMonitor = false;
        if (leasedLineAndE2EMap.containsKey(leasedLineId) && leasedLineAndE2EMap.get(leasedLineId) > 0) {
            isE2EMonitor = true;
            isLeasedLineMonitor = true;
        }
        if (leasedLineAndSegmentMap.containsKey(leasedLineId) && leasedLineAndSegmentMap.get(leasedLineId) > 0) {
            isSegmentMonitor = true;
            isLeasedLineMonitor = true;
        }
        LOGGER.warn("leasedLineAndCpeMap is {}", JsonUtil.toJson(leasedLineAndCpeMap));
        Map<String, Object> leasedLine = leasedLines.get(leasedLineId);
        updateMonitorModel(leasedLineId, leasedLine, isSegmentMonitor, isE2EMonitor, isLeasedLineMonitor);
    }

    /**
     * The booleans become 0 or 1 for the comparison and the update, and the stored monitor start
     * time (default 0) is passed along unchanged.
     */
    private void updateMonitorModel(String leasedLineId, Map<String, Object> leasedLine, boolean isSegmentMonitor,
                                    boolean isE2EMonitor, boolean isLeasedLineMonitor) {
        if (isLeasedLineNeedModifiedMonitor(isSegmentMonitor ? 1 : 0, isE2EMonitor ? 1 : 0,
                isLeasedLineMonitor ? 1 : 0, leasedLine)) {
            LOGGER.warn("update tenant leasedline {}, monitor {}, segment {}, e2e {}",
                    leasedLineId, isLeasedLineMonitor, isSegmentMonitor, isE2EMonitor);
            int oldMonitorStartTime =
                    LeasedLineInvUtils.getIntValue(leasedLine, LEASEDLINE.MONITOR_START_TIME.getName(), 0);
            updateResService.updateLeasedLineMonitorModel(leasedLineId, isLeasedLineMonitor ? 1 : 0,
                    isSegmentMonitor ? 1 : 0, isE2EMonitor ? 1 : 0, oldMonitorStartTime);
        }
    }

    /**
     * Missing stored fields read as 0, so a record without flags only needs an update when some
     * new flag is 1. For example, stored 1/1/0 against new 1/1/0 returns false and nothing is
     * written.
     */
    private boolean isLeasedLineNeedModifiedMonitor(int newSegmentMonitor, int newE2EMonitor, int newLeasedlineMonitor,
                                                    Map<String, Object> leasedLine) {
        int oldLeasedLineMonitor = LeasedLineInvUtils.getIntValue(leasedLine,
                InventorySetting.COMMON.ISMONITORED.getName(), 0);
        int oldSegmentMonitor = LeasedLineInvUtils.getIntValue(leasedLine,
                LEASEDLINE.SEGMENT_MONITORED_STATUS.getName(), 0);
        int oldE2EMonitor = LeasedLineInvUtils.getIntValue(leasedLine, LEASEDLINE.E2E_MONITORED_STATUS.getName(), 0);
        return (oldE2EMonitor != newE2EMonitor) || (oldLeasedLineMonitor != newLeasedlineMonitor) ||
                (oldSegmentMonitor != newSegmentMonitor);
    }
}
