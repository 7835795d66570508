/*
 * Keeps a Redis-backed copy of leased-line inventory for each resource spec and refreshes it on a
 * schedule. The private constructor of the eager singleton lists which properties are pulled for
 * the tenant, leased-line, connection and TP specs, clears each spec's Redis map, and keeps every
 * map but TP's in invMap. start schedules run repeatedly; each run syncs every spec that has a
 * map, hands invMap to the property threshold provider and syncs its thresholds, then marks
 * completion and wakes threads blocked in waitInvSyncFinished. getInvProperty and getInv read one
 * resource instance back from its JSON string-to-string map.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.alarm.model.ThresholdSourceType;
import com.misara.mbbcbb.alarm.service.threshold.impl.PropertyThresholdProvider;
import com.misara.mbbcbb.alarm.utils.impl.RedisMapStorage;
import com.misara.mbbcbb.alarm.utils.inf.IMapStorage;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Retrieves the leased line inventory for this module, including tenant, connection and leasedline,
 * and stores it for other modules to use.
 */
public final class LeasedLineInvManager implements Runnable
{
    private static final OssLog LOGGER = OssLogFactory.getLogger(LeasedLineInvManager.class);
    
    private static final int SCHEDULED_THREADPOOL_THREAD_NUM = 1;
    
    private static final int LEASEDLINE_INV_SYNC_PEIROD = 15;
    
    private static final String REDIS_DOMAIN_PREFIX = "res.spec.";
    
    /**
     * Created eagerly at class load, so the constructor clears the Redis maps as soon as the class
     * is first used.
     */
    private static final LeasedLineInvManager INSTANCE = new LeasedLineInvManager();
    
    private final Lock invSyncLock = new ReentrantLock();
    
    /**
     * Tied to invSyncLock; signalled only after a run completes without a RuntimeException.
     */
    private final Condition syncFinishedCond = invSyncLock.newCondition();
    
    /**
     * Keys are spec IDs as decimal strings, e.g. "12" for spec 12; TP has no entry, so lookups for
     * TP return null.
     */
    private final Map<String, IMapStorage<String>> invMap = new HashMap<>();
    
    private final PerfInvSyncher invSyncher = new PerfInvSyncher();
    
    /**
     * Holds all four specs, TP included, so syncAllResSpecInv also visits TP even though TP has no
     * storage map.
     */
    private final Map<Integer, String[]> resProperties = new HashMap<>();
    
    /**
     * Only used by the synchronized start to refuse a second scheduling; nothing resets it.
     */
    private volatile boolean running;
    
    /**
     * Read and written only while invSyncLock is held. It is reset at the start of each run and
     * stays false if a run throws, so waiters block until a later run succeeds.
     */
    private boolean isSyncFinished;
    
    private LeasedLineInvManager()
    {
        resProperties.put(Integer.parseInt(LeasedlineResType.TENANT.getValue()),
            new String[] {InventorySetting.COMMON.UUID.getValue(),
                InventorySetting.COMMON.SHOW_NAME.getValue(),
                TENANT.AGREEMENT_AVAILABILITY.getValue()});
        
        resProperties.put(Integer.parseInt(LeasedlineResType.LEASEDLINE.getValue()),
            new String[] {InventorySetting.COMMON.UUID.getValue(),
                InventorySetting.COMMON.SHOW_NAME.getValue(),
                LEASEDLINE.AGREEMENT_AVAILABILITY.getValue(),
                LEASEDLINE.AGREEMENT_DELAY.getValue(),
                LEASEDLINE.AGREEMENT_JITTER.getValue(),
                LEASEDLINE.AGREEMENT_PACKET_LOSTRATE.getValue(),
                LEASEDLINE.BUSINESSID.getValue(),
                LEASEDLINE.BUSINESS_NAME.getValue(),
                LEASEDLINE.COMPOSEDVPN_ID.getValue()});
        
        resProperties.put(Integer.parseInt(LeasedlineResType.CONNECTION.getValue()),
            new String[] {InventorySetting.COMMON.UUID.getValue(),
                InventorySetting.COMMON.SHOW_NAME.getValue(),
                CONNECTION.LEASEDLINEID.getValue(),
                CONNECTION.A_END_DEV_ID.getValue(),
                CONNECTION.A_END_DEV_TP_ID.getValue(),
                CONNECTION.Z_END_DEV_ID.getValue(),
                CONNECTION.Z_END_DEV_TP_ID.getValue()});
        
        resProperties.put(Integer.parseInt(LeasedlineResType.TP.getValue()),
            new String[] {InventorySetting.COMMON.UUID.getValue(),
                InventorySetting.COMMON.SHOW_NAME.getValue(),
                TP.NATIVEID.getValue(),
                TP.NE_NAME.getValue()});
        
        for (Integer resSpecId : resProperties.keySet())
        {
            // Each spec gets its own map "res.spec.<id>" in the same Redis database name the alarm
            // module uses, and clearEntities drops data left from earlier runs.
            IMapStorage<String> resInvMap = new RedisMapStorage(REDIS_DOMAIN_PREFIX + resSpecId,
                "analyzerleasedlineservicerdb");
            resInvMap.clearEntities();
            //TP对应的物理属性阈值就是告警指标阈值,不需要从资管同步数据
            if (resSpecId.equals(Integer.parseInt(LeasedlineResType.TP.getValue())))
            {
                continue;
            }
            invMap.put(String.valueOf(resSpecId), resInvMap);
        }
        
    }
    
    public static LeasedLineInvManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * The first call schedules run with no initial delay and 15 minutes between the end of one run
     * and the start of the next, so runs never overlap. Later calls only log and return.
     */
    public synchronized void start()
    {
        if (running)
        {
            LOGGER.warn("[control]Leasedline Inv Sync is ruuning now, do not start again");
            return;
        }
        Executors.newScheduledThreadPool(SCHEDULED_THREADPOOL_THREAD_NUM)
            .scheduleWithFixedDelay(this, 0, LEASEDLINE_INV_SYNC_PEIROD, TimeUnit.MINUTES);
        running = true;
    }
    
    /**
     * Blocks until a run finishes without a RuntimeException, returning at once if one already has
     * and no new run has started. The loop re-checks the flag after every wakeup, and an interrupt
     * is only logged, so the thread cannot be interrupted out of the wait.
     */
    public void waitInvSyncFinished()
    {
        LOGGER.warn("[Thread]{} waiting for inv sync to finish", Thread.currentThread()
            .getName());
        invSyncLock.lock();
        try
        {
            while (!isSyncFinished)
            {
                try
                {
                    LOGGER.warn("[Thread]{} await", Thread.currentThread()
                        .getName());
                    syncFinishedCond.await();
                    LOGGER.warn("[Thread]{} await over", Thread.currentThread()
                        .getName());
                } catch (InterruptedException e)
                {
                    LOGGER.error("LeasedLineInvManager InterruptedException");
                }
            }
            LOGGER.warn("[Thread]{} finally got inv sync finishment", Thread.currentThread()
                .getName());
        } finally
        {
            invSyncLock.unlock();
        }
    }
    
    @Override
    public void run()
    {
        try
        {
            // The lock is held for the whole inventory and threshold sync, so waitInvSyncFinished
            // callers block for its full length; the finally block releases it even on failure.
            invSyncLock.lock();
            // Cleared first so threads that start waiting during a refresh wait for the new data
            // rather than return on the previous run's result.
            isSyncFinished = false;
            syncAllResSpecInv();
            LOGGER.warn("[Control]begin to update thresholds in inventory properties");
            PropertyThresholdProvider propThresholdProviderIns =
                (PropertyThresholdProvider)ThresholdProviderUtils.getThresholdProviderInstance(ThresholdSourceType.PROPERTY);
            // A null provider is logged but still lets the run count as finished, so waiters wake
            // with inventory synced but property thresholds not updated.
            if (propThresholdProviderIns != null)
            {
                propThresholdProviderIns.setInvMap(invMap);
                propThresholdProviderIns.syncThreshold();
            } else
            {
                LOGGER.error("get propThresholdProvider instance error");
            }
            LOGGER.warn("sync inventory and update property thresholds completed at {}",
                System.currentTimeMillis());
            isSyncFinished = true;
            syncFinashedBroadcast();
        } catch (RuntimeException e)
        {
            // A RuntimeException is caught, which keeps later scheduled runs alive; the flag stays
            // false and waiters keep waiting.
            LOGGER.error("sync inventory and update property thresholds failed: {}", e);
        } finally
        {
            invSyncLock.unlock();
        }
    }
    
    private void syncFinashedBroadcast()
    {
        syncFinishedCond.signalAll();
    }
    
    private void syncAllResSpecInv()
    {
        LOGGER.warn("[Control]begin to sync inventory");
        Set<Integer> allResSpecIDs = resProperties.keySet();
        for (Integer resSpecID : allResSpecIDs)
        {
            syncOneResSpecInv(resSpecID);
        }
        LOGGER.warn("[Control]sync inventory finished");
    }
    
    /**
     * 同步一类资源所有资源实例的所有配置属性和状态信息
     * @param resSpecID 资源规格ID
     */
    private void syncOneResSpecInv(Integer resSpecID)
    {
        // Only specs listed in resProperties are supported; an unknown ID is logged and skipped.
        String[] propIDs = resProperties.get(resSpecID);
        
        if (propIDs == null)
        {
            LOGGER.error("syncOneResSpecInv unsupported resSpec {}", resSpecID);
            return;
        }
        
        String resSepc = String.valueOf(resSpecID);
        IMapStorage<String> resSpecMap = invMap.get(resSepc);
        // Reached for TP, which has properties but no storage map, so TP is logged as unsupported
        // on every run.
        if (null == resSpecMap)
        {
            LOGGER.error("unsupported resSpec {}", resSpecID);
            return;
        }
        
        LOGGER.warn("get inventory for {}", resSpecID);
        // Passes the spec ID as a string, the property IDs as a list and the spec's storage map as
        // the target, with null as the third argument.
        invSyncher.syncIncrementally(resSepc, Arrays.asList(propIDs), null, resSpecMap);
        LOGGER.warn("[KeyInfo]sync inv for {} completed, inventory size = {}", resSpecID, resSpecMap.size());
    }
    
    /**
     * Returns null for an unknown spec, for an instance missing from its spec's map, or for a
     * property absent from the instance's JSON. Otherwise it parses the stored JSON into a string
     * map and returns the value for propID.
     */
    public String getInvProperty(String resSpecID, String resInsId, String propID)
    {
        IMapStorage<String> resSpecInv = invMap.get(resSpecID);
        if (resSpecInv == null)
        {
            LOGGER.warn("unsupported resSpec {}", resSpecID);
            return null;
        }
        
        String resIns = resSpecInv.getEntity(resInsId, String.class);
        if (resIns == null)
        {
            LOGGER.info("no inventory for resIns {}", resInsId);
            return null;
        }
        
        Map<String, String> resInsInv = TypeReferenceUtil.fromJson(resIns,
            Map.class,
            String.class,
            String.class);
        return resInsInv.get(propID);
    }
    
    /**
     * Uses the same lookups and null results as getInvProperty, but returns the whole parsed
     * property map of the instance.
     */
    public Map<String, String> getInv(String resSpecID, String resInsId)
    {
        IMapStorage<String> resSpecInv = invMap.get(resSpecID);
        if (resSpecInv == null)
        {
            LOGGER.warn("unsupported resSpec {}", resSpecID);
            return null;
        }
        
        String resIns = resSpecInv.getEntity(resInsId, String.class);
        if (resIns == null)
        {
            LOGGER.info("no inventory for resIns {}", resInsId);
            return null;
        }
        
        return TypeReferenceUtil.fromJson(resIns, Map.class, String.class, String.class);
    }
}
