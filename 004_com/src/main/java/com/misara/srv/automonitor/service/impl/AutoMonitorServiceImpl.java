/*
 * Starts automatic cross-domain monitoring for newly added leased lines and keeps one persisted
 * record per line, which a periodic reset pass then retries or purges. A batch of inventory change
 * notifications is filtered down to leased-line ADD events that the inventory does not already
 * flag as monitored. Each such line gets a record stored through the DAO before a start request is
 * sent, and the record's retry count and status are saved afterwards whatever the outcome. The
 * reset pass walks stored records in pages of 100, deletes expired, repeatedly failed or vanished
 * lines, and retries the failed ones. Only the batch entry point checks the auto-monitor switch
 * first.
 */
package com.misara.srv.automonitor.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CrossDomainAutoMonitorRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServiceInformation;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.automonitor.dao.AutoMonitorLeasedlineDao;
import com.misara.srv.automonitor.model.AutoMonitorLeasedline;
import com.misara.srv.automonitor.model.AutoMonitorLeasedlineSelector;
import com.misara.srv.automonitor.model.ConnAndSegmtNotifyData;
import com.misara.srv.automonitor.service.inf.AutoMonitorService;
import com.misara.srv.crossdomain.automonitor.service.inf.CrossDomainMonitorService;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name "autoMonitorServiceImple", so any lookup or qualifier by name
 * must use exactly that spelling.
 */
@Component("autoMonitorServiceImple")
public class AutoMonitorServiceImpl implements AutoMonitorService
{
    /**
     * Value of the inventory ISMONITORED flag that means a leased line is already monitored; any
     * other parsed value counts as not monitored.
     */
    private static final int MONITORED = 1;

    /**
     * Operation name handed to the cross-domain service to start monitoring.
     */
    private static final String START = "start";

    /**
     * One day in milliseconds (24*60*60*1000 = 86,400,000), so EXPIRED_TIME is 604,800,000 ms and
     * compares directly with System.currentTimeMillis().
     */
    private static final long DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * 失效时间.如果此纵向专线启动定时任务监控成功.一周以后自动删除此纵向专线
     */
    private static final long EXPIRED_TIME = 7 * DAY_TIME;

    /**
     * 失效数目.如果此纵向专线由于其他原因导致监控失败.这样的纵向专线连续7次监控失败的话.自动删除此纵向专线.
     */
    private static final int FAILED_NUM_MAX = 7;

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoMonitorServiceImpl.class);

    /**
     * Stores the per-line monitoring records, keyed by leased line id, that both entry points read
     * and update.
     */
    @Autowired
    private AutoMonitorLeasedlineDao autoMonitorLeasedlineDao;

    /**
     * Source of the enableAutoMonitor switch read by isAutoMonitorOn.
     */
    @Autowired
    private ParamMgrService paramMgrService;

    /**
     * Sends the actual start request for a leased line.
     */
    @Autowired
    private CrossDomainMonitorService crossDomainAutoMonitorService;

    @Override
    public void startAutoMonitorLeasedLines(@NonNull List<ConnAndSegmtNotifyData> allNotifyDatas)
            throws ServiceException
    {
        // Throws explicitly as well, so a null batch fails with NullPointerException even where
        // the Lombok check is not applied.
        if (allNotifyDatas == null)
        {
            throw new NullPointerException("allNotifyDatas is marked non-null but is null");
        }
        LOGGER.warn("[AutoMonitor]startAutoMonitorLeasedlines begin");

        // The switch is checked before anything is logged or queried, so with monitoring disabled
        // no inventory lookups happen at all.
        if (!isAutoMonitorOn())
        {
            LOGGER.warn("[AutoMonitor]monitor strategy is not set,do nothing");
            return;
        }

        LOGGER.warn("[AutoMonitor]allNotifyDatas:{}", JsonUtil.toJson(allNotifyDatas));

        // An inventory lookup failure inside this call propagates as ServiceException and aborts
        // the whole batch before any record is stored.
        List<AutoMonitorLeasedline> autoMonitorLeasedlines = genAutoMonitorLeasedlines(allNotifyDatas);
        if (CollectionUtils.isEmpty(autoMonitorLeasedlines))
        {
            LOGGER.warn("[AutoMonitor]leasedLineIds is empty, do nothing.");
            return;
        }
        LOGGER.warn("[AutoMonitor]autoMonitorLeasedlines.size{}.", autoMonitorLeasedlines.size());

        for (AutoMonitorLeasedline autoMonitor : autoMonitorLeasedlines)
        {
            // The existing record is looked up first so a line is never inserted or started twice;
            // a duplicate is only logged.
            AutoMonitorLeasedline oldAutoMonitor = autoMonitorLeasedlineDao
                    .getAutoMonitorLeasedlineByID(autoMonitor.getLeasedLineId());
            if (oldAutoMonitor == null)
            {
                LOGGER.warn("[AutoMonitor]add AutoMonitorLeasedLine.autoMonitor:{}", JsonUtil.toJson(autoMonitor));
                // The record is inserted before starting because startAutoMonitorLeasedline ends
                // by updating this same row.
                autoMonitorLeasedlineDao.addAutoMonitorLeasedline(autoMonitor);
                startAutoMonitorLeasedline(autoMonitor);
            }
            else
            {
                LOGGER.error("[AutoMonitor]Have same leasedLineId autoMonitor in DB, pls check it.autoMonitor:{}",
                        JsonUtil.toJson(autoMonitor));
            }

        }
    }

    private boolean isAutoMonitorOn() throws ServiceException
    {
        // Reads only the first name/value pair; a missing or null first pair leaves the switch
        // off.
        ParamConfig result = paramMgrService.queryParamConfig("crossDomainAutoMonitorParam", "enableAutoMonitor");
        List<NameValuePair> config = result.getConfig();
        boolean needStartAutoMonitor = false;
        if (CollectionUtils.isNotEmpty(config) && config.get(0) != null)
        {
            // Boolean.parseBoolean is true only for "true" in any case, so values like "1" or
            // "yes" keep monitoring off.
            needStartAutoMonitor = Boolean.parseBoolean(config.get(0).getValue());
        }
        return needStartAutoMonitor;
    }

    private List<AutoMonitorLeasedline> genAutoMonitorLeasedlines(List<ConnAndSegmtNotifyData> allNotifyDatas)
            throws ServiceException
    {
        List<AutoMonitorLeasedline> autoMonitorLeasedlines = new ArrayList<>();
        for (ConnAndSegmtNotifyData notifyData : allNotifyDatas)
        {
            // Filtering here, before getLeasedLineInv, avoids one inventory query per unrelated
            // notification.
            if (!notifyData.getResTypeId().equals(LeasedlineResType.LEASEDLINE.getValue()) ||
                    !ConnAndSegmtNotifyData.InvModifyType.ADD.name().equals(notifyData.getModifyType()))
            {
                continue;
            }
            String leasedlineId = notifyData.getInvID().getInnerId();

            Map<String, Object> leasedLineInvData = getLeasedLineInv(leasedlineId);
            // The flag is read from the same inventory map used later by checkMonitorStatus; a
            // line already at 1 gets no record.
            int monitored = Integer.parseInt(
                    String.valueOf(leasedLineInvData.get(InventorySetting.COMMON.ISMONITORED.getName())));
            if (monitored == MONITORED)
            {
                LOGGER.warn("[AutoMonitor]The leasedLine is already monitored, no need handle it. LeasedLineId:{}",
                        leasedlineId);
                continue;
            }
            // Only notifications whose resource type is a leased line and whose modify type is ADD
            // produce a record; every other notification is skipped before the inventory query.
            if (notifyData.getResTypeId().equals(LeasedlineResType.LEASEDLINE.getValue()) &&
                    ConnAndSegmtNotifyData.InvModifyType.ADD.name().equals(notifyData.getModifyType()))
            {
                // New records start as MONITOR_FAILED with zero counters, so a line only becomes
                // MONITOR_SUCCESS after checkMonitorStatus confirms it.
                AutoMonitorLeasedline autoMonitorLeasedline = new AutoMonitorLeasedline();
                autoMonitorLeasedline.setLeasedLineId(notifyData.getInvID().getInnerId());
                autoMonitorLeasedline.setFailedNum(0);
                autoMonitorLeasedline.setRetryNum(0);
                autoMonitorLeasedline.setMonitorStatus(AutoMonitorLeasedline.MonitorStatus.MONITOR_FAILED);

                autoMonitorLeasedlines.add(autoMonitorLeasedline);
            }
        }
        return autoMonitorLeasedlines;
    }

    private void startAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline)
    {
        try
        {
            LOGGER.warn("[AutoMonitor]AutoMonitor begin. LeasedLineId:{}", autoMonitorLeasedline.getLeasedLineId());
            Map<String, Object> leasedLineInvData = getLeasedLineInv(autoMonitorLeasedline.getLeasedLineId());
            String serviceType = String.valueOf(leasedLineInvData.get(LEASEDLINE.SERVICE_TYPE.getName()));
            CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest = createCrossDomainReq(
                    autoMonitorLeasedline.getLeasedLineId(), serviceType);
            LOGGER.warn("[AutoMonitor]the crossDomainReq is:{}", JsonUtil.toJson(crossDomainAutoMonitorRequest));
            // An empty service type yields a null request; returning here still runs the finally
            // block, so the retry count is bumped and saved.
            if (crossDomainAutoMonitorRequest == null)
            {
                LOGGER.error("crossDomainAutoMonitorRequest is null");
                return;
            }
            crossDomainAutoMonitorService.operateAutoMonitor(START, crossDomainAutoMonitorRequest);

            // Re-reads the inventory after the start call instead of trusting the call's
            // completion, because success is defined by the ISMONITORED flag.
            checkMonitorStatus(autoMonitorLeasedline);

        }
        catch (ServiceException e)
        {
            // A failure is only logged so the caller's loop goes on with the next line; the record
            // keeps its current status.
            LOGGER.error("[AutoMonitor]startAutoMonitorLeasedLine error.ErrorMsg:{}", e);
        }
        finally
        {
            // Runs on success, failure and early return alike, so every attempt raises retryNum by
            // one and persists the status; after a reset it goes from 0 to 1.
            autoMonitorLeasedline.setRetryNum(autoMonitorLeasedline.getRetryNum() + 1);
            autoMonitorLeasedlineDao.updateAutoMonitorLeasedline(autoMonitorLeasedline);
            LOGGER.warn("[AutoMonitor]startAutoMonitorLeasedLine end. LeasedLineId:{}",
                    autoMonitorLeasedline.getLeasedLineId());
        }

    }

    /**
     * Only ever promotes to MONITOR_SUCCESS; a flag other than 1 leaves the status as it was.
     */
    private void checkMonitorStatus(AutoMonitorLeasedline autoMonitorLeasedline) throws ServiceException
    {
        Map<String, Object> leasedLineInvData = getLeasedLineInv(autoMonitorLeasedline.getLeasedLineId());
        int monitored = Integer.parseInt(
                String.valueOf(leasedLineInvData.get(InventorySetting.COMMON.ISMONITORED.getName())));
        if (monitored == MONITORED)
        {
            autoMonitorLeasedline.setMonitorStatus(AutoMonitorLeasedline.MonitorStatus.MONITOR_SUCCESS);
            LOGGER.warn("[AutoMonitor]start auoto monitor success!");
        }
    }

    @Override
    public void resetAutoMonitorLeasedLine() throws ServiceException
    {
        AutoMonitorLeasedlineSelector selector = new AutoMonitorLeasedlineSelector();
        // Page size 100; with 250 records the offsets are 0, 100 and 200, and the third page of 50
        // ends the loop.
        selector.setLimit(100);
        int pageIndex = 0;
        while (true)
        {
            selector.setOffset(pageIndex * 100);
            List<AutoMonitorLeasedline> autoMonitorLeasedLines =
                    autoMonitorLeasedlineDao.getAutoMonitorLeasedline(selector);
            for (AutoMonitorLeasedline autoMonitorLeasedLine : autoMonitorLeasedLines)
            {
                // Deletion is checked before the retry, so an expired or exhausted record is
                // removed without another attempt.
                if (isNeedDelete(autoMonitorLeasedLine))
                {
                    autoMonitorLeasedlineDao
                            .deleteAutoMonitorLeasedlineByID(autoMonitorLeasedLine.getLeasedLineId());
                    continue;
                }
                if (AutoMonitorLeasedline.MonitorStatus.MONITOR_FAILED.equals(autoMonitorLeasedLine.getMonitorStatus()))
                {
                    LOGGER.warn("[AutoMonitor]Reset autoMonitorLeasedLine.autoMonitorLeasedLine:{}",
                            JsonUtil.toJson(autoMonitorLeasedLine));
                    // retryNum is reset and failedNum raised before the new attempt, so failedNum
                    // counts reset passes in which the line was still failed.
                    autoMonitorLeasedLine.setRetryNum(0);
                    autoMonitorLeasedLine.setFailedNum(autoMonitorLeasedLine.getFailedNum() + 1);
                    autoMonitorLeasedlineDao.updateAutoMonitorLeasedline(autoMonitorLeasedLine);
                    startAutoMonitorLeasedline(autoMonitorLeasedLine);
                }
            }
            // A short page means the end of the data; if the count is an exact multiple of 100,
            // the next query returns an empty page and stops here.
            if (autoMonitorLeasedLines.size() < 100)
            {
                return;
            }
            pageIndex++;
        }

    }

    /**
     * Returns true for the first matching of three tests, checked in this order: record age,
     * failure count, then presence in the inventory.
     */
    private boolean isNeedDelete(AutoMonitorLeasedline autoMonitorLeasedLine)
    {
        // Compares against the record's update time, so this applies to any record untouched for
        // more than 604,800,000 ms, whatever its status.
        if (System.currentTimeMillis() - autoMonitorLeasedLine.getUpdateTime() > EXPIRED_TIME)
        {
            LOGGER.warn("[AutoMonitor]LeaseLine monitor success before {} day,need delete.autoMonitorLeasedLine:{}",
                    EXPIRED_TIME / DAY_TIME, JsonUtil.toJson(autoMonitorLeasedLine));
            return true;
        }
        // A record created with failedNum 0 reaches 7 after seven failed reset passes and is
        // deleted at the check of the eighth pass.
        if (autoMonitorLeasedLine.getFailedNum() >= FAILED_NUM_MAX)
        {
            LOGGER.warn("[AutoMonitor]LeaseLine monitor failed number over {},need delete.autoMonitorLeasedLine:{}",
                    FAILED_NUM_MAX, JsonUtil.toJson(autoMonitorLeasedLine));
            return true;
        }
        try
        {
            // Only the UUID is requested because this query just tests whether the leased line
            // still exists.
            List<String> connectProps = Collections.singletonList(InventorySetting.COMMON.UUID.getName());
            Map<String, Object> filterMap = new HashMap<>(1);
            filterMap.put(InventorySetting.COMMON.UUID.getName(),
                    Collections.singletonList(autoMonitorLeasedLine.getLeasedLineId()));

            List<Map<String, Object>> leasedLineInv =
                    PerfInventoryUtil.queryGPInventory(LeasedlineResType.LEASEDLINE.getName(), connectProps, filterMap);
            if (!CollectionUtils.isEmpty(leasedLineInv))
            {
                return false;
            }
            LOGGER.warn("[AutoMonitor]LeaseLine not exist,need delete.autoMonitorLeasedLine:{}",
                    JsonUtil.toJson(autoMonitorLeasedLine));
            return true;
        }
        catch (ServiceException e)
        {
            // A query error keeps the record, so a temporary inventory outage cannot trigger
            // deletions.
            LOGGER.error("[AutoMonitor]queryLeaseLineInv error.ErrorMsg:{}", e.getMessage());
            return false;
        }
    }

    private Map<String, Object> getLeasedLineInv(String leasedLineId) throws ServiceException
    {
        try
        {
            // Fetches the four properties the callers read: UUID, composed VPN id, service type
            // and the monitored flag.
            List<String> props = Arrays.asList(InventorySetting.COMMON.UUID.getName(),
                    LEASEDLINE.COMPOSEDVPN_ID.getName(), LEASEDLINE.SERVICE_TYPE.getName(),
                    InventorySetting.COMMON.ISMONITORED.getName());
            Map<String, Object> filterMap = new HashMap<>(1);
            filterMap.put(InventorySetting.COMMON.UUID.getName(),
                    Collections.singletonList(leasedLineId));
            List<Map<String, Object>> invData = PerfInventoryUtil.queryGPInventory(LeasedlineResType.LEASEDLINE
                    .getName(), props, filterMap);
            // Exactly one row must match the UUID; zero or several rows are treated as an error
            // rather than picking one.
            if (CollectionUtils.isEmpty(invData) || invData.size() != 1)
            {
                LOGGER.error("[AutoMonitor]InvData is empty or more then one matched.invData:{}",
                        invData != null ? JsonUtil.toJson(invData) : "null");
                throw new ServiceException("[AutoMonitor]InvData is empty or more then one matched.");
            }
            return invData.get(0);

        }
        catch (ServiceException e)
        {
            LOGGER.error("[AutoMonitor]queryLeaseLineInv error.ErrorMsg:{}", e.getMessage());
            // The exception thrown just above is caught here too, so both cases are logged and
            // rethrown wrapped in a new ServiceException.
            throw new ServiceException(e);
        }
    }

    private CrossDomainAutoMonitorRequest createCrossDomainReq(String leasedLineId, String serviceType)
    {
        // Returning null signals the caller to skip the start call; a null or "" type both land
        // here.
        if (StringUtils.isEmpty(serviceType))
        {
            LOGGER.error("[AutoMonitor]: The serviceType of the leasedline is null.");
            return null;
        }

        ServiceInformation serviceInformation = new ServiceInformation();

        // Matching ignores case but the type sent is the canonical spelling, e.g. "l2vpn" is sent
        // as "L2VPN"; any other type leaves the service type unset on the request.
        if ("ClientDSR".equalsIgnoreCase(serviceType))
        {
            serviceInformation.setServiceType("ClientDSR");
        }
        if ("L2VPN".equalsIgnoreCase(serviceType))
        {
            serviceInformation.setServiceType("L2VPN");
        }
        serviceInformation.setServiceId(leasedLineId);
        CrossDomainAutoMonitorRequest crossDomainAutoMonitorRequest = new CrossDomainAutoMonitorRequest();
        // Each request carries exactly one service, the leased line identified by its inventory
        // id.
        crossDomainAutoMonitorRequest.setServiceList(Collections.singletonList(serviceInformation));
        return crossDomainAutoMonitorRequest;
    }

}
