/*
 * Writes network-element communication states into inventory from two sources, only in the
 * NCE_SUPER scene. A job scheduled every operatestate.qry.time.interval minutes drains
 * NeOperateStat batches from MessageQueueUtil, turns each id's code into its CommuState text,
 * writes them as NE operStatus records and caches a timestamp per resource type; while rounds keep
 * reaching 1000 ids it repeats them 100 ms apart. A one-off startup job pages through NEs with a
 * null operStatus, reads each one's commuState from RSS and saves the updates through
 * SuperInvSyncService. SyncTask running flags keep the drain apart from the full sync and from an
 * overlapping write.
 */
package com.misara.srv.syncoinv.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.service.InventoryService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.task.threadpool.AsyncExecutors;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.settings.SyncState;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * OperateStateSyncTask
 */
@Service
public class OperateStateSyncTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(OperateStateSyncTask.class);

    /**
     * Used here only in log messages.
     */
    private static final String NE_STATETYPE = "FixedNetworkElement.commuState";

    /**
     * Minutes between scheduled drains, read once in init; the default is passed to getProperty as
     * its fallback.
     */
    private static final String TIME_INTERVAL_KEY = "operatestate.qry.time.interval";

    private static final String TIME_INTERVAL_DEFAULT = "5";

    /**
     * Round limit: collecting stops once this many ids are gathered, and the null-status scan
     * reads NEs in pages of this size.
     */
    private static final int UPDATE_OPERSTATE_MAXNUM = 1000;

    private static final int TIME_SLEEP = 100;

    private static final ScheduledExecutorService INIT_SERVICE =
            AsyncExecutors.newScheduledThreadPool(2, "OperateStateSyncTask");

    @Autowired
    protected SuperInvSyncService superInvSyncService;

    private int timeInterval;

    @Autowired
    private PropertyConfigurer propertyConfigurer;

    /**
     * Builds one record per id holding operStatus and commonUuid and writes them all in a single
     * updateInv call for the NE type. If NE_OPERSTATE_SYNC is already marked running, the batch is
     * neither written nor kept, since its queue items were already taken.
     */
    private void updateNeOperState(Map<String, String> idStateMap) throws ServiceException {
        SyncTask syncTask = SyncTask.NE_OPERSTATE_SYNC;
        boolean isNeedUpdate = false;
        List<Map<String, Object>> dataList = new ArrayList<>();
        for (Map.Entry<String, String> entry : idStateMap.entrySet()) {
            String id = entry.getKey();
            String operState = entry.getValue();
            Map<String, Object> data = new HashMap<>();
            data.put(NE.OPERSTATUS.getName(), operState);
            data.put(InventorySetting.COMMON.COMMONUUID.getName(), id);
            dataList.add(data);
            isNeedUpdate = true;
        }
        LOGGER.warn("datalist: {}", JsonUtil.toJson(dataList));
        // True only when the map had at least one entry; an empty map writes nothing and leaves
        // the running flag untouched.
        if (isNeedUpdate) {
            if (syncTask.isRunning()) {
                LOGGER.warn("Last task {} is not over.", syncTask.getValue());
                return;
            }
            // The state is reset even if updateInv throws.
            syncTask.updateRunningState(SyncState.RUNNING);
            try {
                InventoryService.updateInv(LeasedlineResType.NE, dataList);
            } finally {
                syncTask.updateRunningState(SyncState.NOT_RUNNING);
            }
        }
    }

    /**
     * Drains batches into idStateMap until a read yields nothing or at least updateMaxNum ids are
     * held, then returns the timestamp to cache, starting from the cached value so an already
     * empty queue returns it unchanged. Example: batches of 600 then 500 distinct ids stop after
     * the second with 1100 held; repeated ids overwrite, so the count can stay lower.
     */
    private String processInner(String resTypeId, Map<String, String> idStateMap,
            int updateMaxNum) {
        String timeStamp = getStartTimeStamp(resTypeId);
        if (StringUtils.isEmpty(timeStamp)) {
            LOGGER.warn("getStartTimeStamp for {}: timeStamp is empty.", resTypeId);
            timeStamp = "0";
        }

        Map<String, String> idStateMapTmp = new HashMap<>();
        try {
            while (true) {
                idStateMapTmp.clear();
                String aftertimestamp = getOperateState(idStateMapTmp);
                LOGGER.warn("call aftertimestamp {}, idStateMapTmp {},idStateMap size{}",
                        aftertimestamp, JsonUtil.toJson(idStateMapTmp), idStateMap.size());
                // getOperateState returns an empty string whenever the queue is empty, so this
                // branch is also the normal end of a drain.
                if (StringUtils.isEmpty(aftertimestamp)) {
                    LOGGER.error("call getOperateStateByUuid fail. statetypes: {}", NE_STATETYPE);
                    return timeStamp;
                }
                timeStamp = aftertimestamp;
                if (idStateMapTmp.isEmpty()) {
                    return timeStamp;
                }
                idStateMap.putAll(idStateMapTmp);
                if (idStateMap.size() >= updateMaxNum) {
                    return timeStamp;
                }
                TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
            }
        } catch (InterruptedException e) {
            // An interrupt ends collection early; ids already gathered stay in idStateMap and are
            // still written by the caller.
            LOGGER.error("Exception occur for {}. errorMsg: {}", NE_STATETYPE, e.getMessage());
        }

        return timeStamp;
    }

    /**
     * Runs one collect-and-write round and tells syncNeStateTask whether to stop: true when the
     * full sync runs, fewer than 1000 ids were gathered, or the write threw ServiceException;
     * false when the round reached the limit, e.g. 1000 ids written means another round after 100
     * ms.
     */
    private boolean isFinishProcess(String resTypeId) {
        if (SyncTask.ALL_SYNC.isRunning()) {
            LOGGER.warn("[Commoninfo]: syncAll task is running.");
            return true;
        }

        Map<String, String> idStateMap = new HashMap<>();

        String timeStamp = processInner(resTypeId, idStateMap, UPDATE_OPERSTATE_MAXNUM);
        try {
            if (StringUtils.isNotEmpty(timeStamp)) {
                Map<String, String> cacheTime = new HashMap<>();
                cacheTime.put(resTypeId, timeStamp);
                // The timestamp is cached before the write, so it is stored even if
                // updateNeOperState then throws.
                NeTpCacheUtil.cacheOperStateUpdateTime(cacheTime);
            }

            LOGGER.info("idStateMap {}", JsonUtil.toJson(idStateMap));
            // Only the NE type is written; for any other resTypeId the collected states are not
            // applied.
            if (MapUtils.isNotEmpty(idStateMap) && LeasedlineResType.NE.getValue().equals(resTypeId)) {
                updateNeOperState(idStateMap);
            }
            return idStateMap.size() < UPDATE_OPERSTATE_MAXNUM;
        } catch (ServiceException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "Exception occur for %s. error:", resTypeId),
                    e);
        }

        return true;
    }

    /**
     * Marks NE_OPERSTATE_INIT_SYNC running, pages through NEs whose operStatus is null, collects
     * their RSS commuState into one DataModel and saves it in a single call after paging; the
     * finally clears the flag. A query failure stops paging, yet whatever was gathered is still
     * saved.
     */
    private void allSyncNeNullOprete() {
        LOGGER.warn("[CommonInfo]:update nes where operStatus is null.");
        DataModel updateDataModel = new DataModel();
        try {
            SyncTask.NE_OPERSTATE_INIT_SYNC.updateRunningState(SyncState.RUNNING);
            int index = 0;
            while (true) {
                InvQueryData invData = InvQryUtil
                        .qryNullOperStatusNe(UPDATE_OPERSTATE_MAXNUM, String.valueOf(index * UPDATE_OPERSTATE_MAXNUM));
                Map<String, Map<String, List<String>>> nes = InvQueryDataUtil.getExistInvs(invData);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[CommonInfo]: nes {}", JsonUtil.toJson(nes));
                }
                if (MapUtils.isEmpty(nes)) {
                    LOGGER.warn("[CommonInfo]: no nes need to deal.");
                    break;
                }
                fillNeModelNullOperStatus(nes, updateDataModel);

                if (nes.size() < UPDATE_OPERSTATE_MAXNUM) {
                    // 说明已经读取到最后
                    LOGGER.warn("[CommonInfo]: no more nes.");
                    break;
                }
                index++;
            }
        } catch (ServiceException e) {
            LOGGER.error("getNeModelNullOperStatus failed, message:{}", e.getMessage());
            stopAllNeOperInitSync();
        }
        try {
            superInvSyncService.save(updateDataModel, SyncTask.NE_OPERSTATE_INIT_SYNC,
                    InventorySetting.OpertType.UPDATE, false);
            LOGGER.warn("saveNeModelNullOperStatus success");
        } catch (ServiceException e) {
            LOGGER.error("saveNeModelNullOperStatus failed, message:{}", e.getMessage());
        } finally {
            stopAllNeOperInitSync();
        }
    }

    /**
     * Clears the init-sync flag; a failure is only logged, so the finally block in
     * allSyncNeNullOprete still completes.
     */
    private void stopAllNeOperInitSync() {
        try {
            SyncTask.NE_OPERSTATE_INIT_SYNC.updateRunningState(SyncState.NOT_RUNNING);
        } catch (ServiceException serviceException) {
            LOGGER.error("[ERROR]: NE_OPERSTATE_INIT_SYNC updateRunningState not Running failed");
        }
    }

    /**
     * Runs rounds back to back, 100 ms apart, until one reports finished, so a single scheduled
     * firing can drain many batches; later firings wait for it rather than overlapping.
     */
    private final Runnable syncNeStateTask = () -> {
        // 获取网元的操作状态
        while (!isFinishProcess(LeasedlineResType.NE.getValue())) {
            try {
                TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
            } catch (InterruptedException e) {
                LOGGER.error("InterruptedException occur.");
            }
        }
    };

    @PostConstruct
    public void init() {
        if (!SceneUtil.DeployScene.NCE_SUPER.isContained()) {
            LOGGER.info("[CommonInfo]: only NCE_IP scene need sync ne and ltp state.");
            return;
        }
        if (timeInterval == 0) {
            // A non-numeric property value makes parseInt throw here and fails bean
            // initialization.
            timeInterval = Integer
                    .parseInt(propertyConfigurer.getProperty(TIME_INTERVAL_KEY, TIME_INTERVAL_DEFAULT));
            LOGGER.warn("qry time interval: {}", timeInterval);
        }
        // Initial delay 0: the first drain starts as soon as init runs.
        INIT_SERVICE.scheduleAtFixedRate(syncNeStateTask, 0L, timeInterval, TimeUnit.MINUTES);
        // 全量同步
        ExecutorService nullOperateStateSyncTask =
                AsyncExecutors.newSingleThreadScheduledExecutor("OperateStateSyncTask");
        // The null-status scan runs once on its own thread, alongside the first scheduled drain.
        Runnable allSyncNeStateTask = this::allSyncNeNullOprete;
        nullOperateStateSyncTask.execute(allSyncNeStateTask);
    }

    @PreDestroy
    public void destory() {
        // Stops further scheduled drains; shutdown does not interrupt a round already running.
        INIT_SERVICE.shutdown();
    }

    /**
     * Missing, empty or unreadable cache entries all yield "0".
     */
    private String getStartTimeStamp(String resTypeName) {
        try {
            String cacheTime = NeTpCacheUtil.getCacheOperStateUpdateTime(resTypeName);
            return StringUtils.isNotEmpty(cacheTime) ? cacheTime : "0";
        } catch (ServiceException e) {
            return "0";
        }
    }

    /**
     * Takes one batch from the queue and maps each detail's resId to the text of its commuState
     * code, e.g. "0" to "up", with later duplicates of a resId overwriting earlier ones. Returns
     * the current time as yyyy-MM-dd HH:mm:ss, or an empty string when the batch holds no details.
     */
    private String getOperateState(Map<String, String> idStateMap) {
        idStateMap.clear();
        NeOperateStat operateStat = MessageQueueUtil.getData();
        LOGGER.warn("get neOperate end", JsonUtil.toJson(operateStat));
        // 返回值为空，因为queue里已经没值，并非说明出现异常
        if (operateStat.getObjList().isEmpty()) {
            return "";
        }
        for (NeOperateDetail operateDetail : operateStat.getObjList()) {
            idStateMap.put(operateDetail.getResId(),
                    CommuState.getCommuState(operateDetail.getCommuState()).getValue());
        }
        // A fresh SimpleDateFormat per call, so no formatter instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /**
     * fillNeModelNullOperStatus
     *
     * @param nes nes
     * @param updateDataModel updateDataModel
     */
    private void fillNeModelNullOperStatus(Map<String, Map<String, List<String>>> nes,
            DataModel updateDataModel) {
        // For each NE, looks up its first commonUuid in RSS and adds an NE model whose operStatus
        // is the mapped commuState text; NEs absent from RSS or lacking commuState are skipped,
        // and a failed addInventory drops only that NE.
        for (Map.Entry<String, Map<String, List<String>>> neItem : nes.entrySet()) {
            // commonUuid
            String commonUuid = neItem.getValue().get(InventorySetting.COMMON.COMMONUUID.getValue()).get(0);
            String neId = neItem.getKey();
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put(UnionInvDefine.NE.RES_ID.getValue(), commonUuid);
            List<Map<String, Object>> fromRSS = RSSInvQueryUtil.getResourceFromRSS(UnionInvDefine.ClassName.FIXED_NETWORK_ELEMENT.getValue(),
                    Arrays.asList("resId", "commuState"), filterMap);
            if (CollectionUtils.isEmpty(fromRSS)) {
                LOGGER.error("Rss has no ne whose resId is {}", commonUuid);
                continue;
            }
            // An NE returned without a commuState value is skipped.
            Object commuState = fromRSS.get(0).get("commuState");
            if (commuState == null) {
                LOGGER.error("Rss ne whose resId is {} has no commuState", commonUuid);
                continue;
            }
            String operStatus = commuState.toString();

            InventoryModel neModel =
                    new InventoryModel(LeasedlineResType.NE, neId, neId, commonUuid);
            // Codes map through CommuState, e.g. "1" becomes "down"; an unknown code becomes NA's
            // text.
            neModel.addProperty(NE.OPERSTATUS, CommuState.getCommuState(operStatus).getValue());
            try {
                updateDataModel.addInventory(neModel);
            } catch (ServiceException e) {
                LOGGER.error("neModel add to dataModel fail!", e);
            }
        }
    }
}
