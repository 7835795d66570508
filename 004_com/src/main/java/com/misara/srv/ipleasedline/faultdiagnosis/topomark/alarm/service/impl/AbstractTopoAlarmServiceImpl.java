/*
 * Fills alarm status into a connection's topology for one topology level, generating the level's
 * alarm data once and sharing it through DefaultCacheUtil. fillTopoAlarmStatus uses alarm data
 * already held for the request's key; otherwise it builds an AlarmGenTaskData and hands it to
 * pollResult. getTaskState is the poll hook: it either copies a cached result or claims a
 * short-lived marker key and generates the data itself. Generation reads the level's topology,
 * lets the subclass's qryTopoAlarm query alarms into an AlarmDataRsp, and stores the result under
 * the alarm cache key. fillTopoStatus and fillTimeLineAlarm then apply that stored data to
 * topology elements or to a time-line status map.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.AlarmDataRsp;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.AlarmGenTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.ConnectionAlarmUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.DomainTopoAlarmUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * taop标记抽象实现类
 *
 */
public abstract class AbstractTopoAlarmServiceImpl implements TopoAlarmService,
    NoResultPollTaskService<AlarmGenTaskData> {
    private static final OssLog LOGGER = OssLogFactory.getLogger(AbstractTopoAlarmServiceImpl.class);

    /**
     * Lifetime given to DefaultCacheUtil.set for the in-progress marker key, so a marker that is
     * left behind still expires instead of making later polls report RUNNING indefinitely.
     */
    private static final int ALARM_KEY_CACHE_TIME = 60;

    /**
     * Guards the check-and-set of the marker key in getTaskState; as an instance field it
     * serializes only threads that call the same service bean, and each subclass bean has its own
     * lock.
     */
    private final Object lock = new Object();

    @Override
    public void fillTopoAlarmStatus(ConnectionAlarmCacheData alarmCacheData, ConnectionCacheData connCacheData,
        TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        // Identifies this level and request inside the alarm cache data, and while the data is
        // being generated it also serves as the marker key.
        String cacheLevelTaskKey = ConnectionAlarmUtil.getCacheKey(alarmCacheData, topoLevel, topoReq);
        Map<String, TopoAlarmData> topoAlarmDatas = alarmCacheData.getAlarmData(topoLevel);
        // Data already present for this key is applied directly and no poll is started.
        if (MapUtils.isNotEmpty(topoAlarmDatas) && topoAlarmDatas.get(cacheLevelTaskKey) != null) {
            LOGGER.warn("[QryAlarmData] cacheLevelTaskKey is {}", cacheLevelTaskKey);
            fillTopoStatus(alarmCacheData, connCacheData, topoLevel, topoReq);
            return;
        }
        AlarmGenTaskData alarmGenTaskData =
            new AlarmGenTaskData(topoReq, cacheLevelTaskKey, topoLevel, connCacheData, alarmCacheData);

        // pollResult comes from NoResultPollTaskService; the state it sees for this task is
        // decided by getTaskState below.
        pollResult(alarmGenTaskData);

        // Read after polling only for the log line; fillTopoStatus does nothing when no entry for
        // the key was stored, for example after a failed query.
        Map<String, TopoAlarmData> topoAlarmDataMap = alarmGenTaskData.getAlarmCacheData().getAlarmData(topoLevel);
        fillTopoStatus(alarmCacheData, connCacheData, topoLevel, topoReq);
        LOGGER.warn("[AbstractTopoAlarmServiceImpl]Level Topo is {} , Alarm Data is {}", topoLevel,
            JsonUtil.toJson(topoAlarmDataMap));
    }

    @Override
    public TaskState getTaskState(AlarmGenTaskData alarmGenTaskData) throws ServiceException {
        String cacheAlarmKey = alarmGenTaskData.getAlarmCacheData().getAlarmCacheKey();
        String cacheLevelTaskKey = alarmGenTaskData.getCacheLevelTaskKey();
        TopoLevel topoLevel = alarmGenTaskData.getTopoLevel();
        ConnectionAlarmCacheData cachedAlarmCacheData =
            DefaultCacheUtil.get(cacheAlarmKey, ConnectionAlarmCacheData.class);
        // Cached alarm data for the level counts as done only when this key's entry is present.
        if (!Objects.isNull(cachedAlarmCacheData) && !MapUtils.isEmpty(cachedAlarmCacheData.getAlarmData(topoLevel))
            && cachedAlarmCacheData.getAlarmData(topoLevel).get(cacheLevelTaskKey) != null) {
            TopoAlarmData topoAlarmData = cachedAlarmCacheData.getAlarmData(topoLevel).get(cacheLevelTaskKey);
            alarmGenTaskData.getAlarmCacheData().addAlarmData(topoLevel, cacheLevelTaskKey, topoAlarmData);
            return TaskState.FINISHED;
        }
        // Same key as cacheLevelTaskKey; its presence in the cache means another caller is already
        // generating this level.
        String alarmLevelTopoCacheKey = alarmGenTaskData.getCacheLevelTaskKey();
        // Checking and setting the marker under the lock keeps two threads of this bean from both
        // starting generation; the one that finds the marker returns RUNNING.
        synchronized (lock) {
            if (DefaultCacheUtil.exist(alarmLevelTopoCacheKey)) {
                return TaskState.RUNNING;
            }
            DefaultCacheUtil.set(alarmLevelTopoCacheKey, "", ALARM_KEY_CACHE_TIME);
        }

        // 生成该层次告警数据
        fillAlarmStatus(alarmGenTaskData, cacheAlarmKey, topoLevel);
        // Also returned when generation failed; the level then has no entry for this key in the
        // cache, so a later call generates it again.
        return TaskState.FINISHED;
    }

    private void fillAlarmStatus(AlarmGenTaskData alarmGenTaskData, String cacheAlarmKey, TopoLevel topoLevel) {
        try {
            DefaultCacheUtil.set(alarmGenTaskData.getCacheLevelTaskKey(), "", ALARM_KEY_CACHE_TIME);
            fillAlarmStatusTask(alarmGenTaskData, topoLevel, alarmGenTaskData.getTopoReq());
            // Stores the whole ConnectionAlarmCacheData, including any levels already in it, with
            // a lifetime of 21600; this is what the first check in getTaskState reads.
            DefaultCacheUtil.set(cacheAlarmKey, alarmGenTaskData.getAlarmCacheData(), 21600);
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: fill Alarm Status failed. ", e);
        } finally {
            // The marker is removed on success and on failure alike, so other callers stop getting
            // RUNNING and either read the cached result or start generation themselves.
            DefaultCacheUtil.delKey(alarmGenTaskData.getCacheLevelTaskKey());
        }
    }

    private void fillAlarmStatusTask(AlarmGenTaskData alarmGenTaskData, TopoLevel topoLevel, ConnectionTopoReq topoReq)
        throws ServiceException {
        ConnectionCacheData connCacheData = alarmGenTaskData.getConnCacheData();
        List<TopoData> topoDatas = LevelTopoUtil.getNotNullElement(connCacheData.getTopoData(topoLevel));

        if (CollectionUtils.isEmpty(topoDatas)) {
            LOGGER.warn("connection invalid topoDatas.");
            return;
        }
        // Starts as failed with empty alarm data; only the subclass query sets the check result to
        // true.
        AlarmDataRsp alarmDataRsp = new AlarmDataRsp(false, new TopoAlarmData());
        qryTopoAlarm(alarmDataRsp, topoDatas, topoReq);
        // A failed query adds nothing for the key, so the level is retried rather than cached
        // without its alarms.
        if (!alarmDataRsp.isCheckResult()) {
            LOGGER.error("[QryAlarm] Topo level is {}, take data failed, don't add alarm to cache", topoLevel);
            return;
        }

        ConnectionAlarmCacheData alarmCacheData = alarmGenTaskData.getAlarmCacheData();
        alarmCacheData.addAlarmData(topoLevel, alarmGenTaskData.getCacheLevelTaskKey(), alarmDataRsp.getTopoAlarmData());
    }

    /**
     * 单独层次告警查询
     *
     * @param alarmDataRsp 查询关系
     * @param topoDatas 拓扑集合
     * @param topoReq 拓扑请求
     * @throws ServiceException service异常
     */
    protected abstract void qryTopoAlarm(AlarmDataRsp alarmDataRsp, List<TopoData> topoDatas, ConnectionTopoReq topoReq)
        throws ServiceException;

    private void fillTopoStatus(ConnectionAlarmCacheData alarmCacheData, ConnectionCacheData conCacheData,
        TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        Map<String, TopoAlarmData> topoAlarmDataMap = alarmCacheData.getAlarmData(topoLevel);

        if (MapUtils.isEmpty(topoAlarmDataMap)) {
            return;
        }

        // Computed the same way as in fillTopoAlarmStatus, so it finds the entry stored under
        // cacheLevelTaskKey.
        String timeCacheKey = ConnectionAlarmUtil.getCacheKey(alarmCacheData, topoLevel, topoReq);
        LOGGER.warn("[FillTopoAlarm] fill topoStatus, level is {}, timeCachekey is {}", JsonUtil.toJson(topoLevel),
            JsonUtil.toJson(timeCacheKey));

        TopoAlarmData topoAlarmData = topoAlarmDataMap.get(timeCacheKey);
        if (topoAlarmData == null) {
            return;
        }

        // The alarm data is a map of maps; each inner entry pairs an element id with its alarms,
        // which are written onto the matching element of this level's topology. A ServiceException
        // for one element is logged, and the remaining elements are still filled.
        topoAlarmData.getAlarmData().values().forEach(
            k -> k.forEach(
                (id, alarmMap) -> {
                    try {
                        TopoElement topoElement = ConnectionAlarmUtil.getElementById(
                            LevelTopoUtil.getNotNullElement(conCacheData.getTopoData(topoLevel)), topoLevel, id);
                        if (topoElement != null) {
                            ConnectionAlarmUtil.fillSingleElementStatus(topoElement, alarmMap, topoReq);
                        }
                    } catch (ServiceException e) {
                        LOGGER.error("cannot find corresponding TopoElement");
                    }
                }));
        // At the domain level, breviary nodes are filled after all per-element status has been
        // set.
        if (topoLevel == TopoLevel.DOMAIN) {
            LevelTopoUtil.getNotNullElement(conCacheData.getTopoData(topoLevel)).forEach(topoData ->
                topoData.getNodes()
                    .values()
                    .stream()
                    .filter(TopoElement::isBreviary)
                    .forEach(ConnectionAlarmUtil::fillBreTopoNode));
        }
    }

    /**
     * Converts the level's cached alarm data into the given status map; when there is no entry for
     * the request's key, the map is left unchanged.
     */
    @Override
    public void fillTimeLineAlarm(Map<Long, StatusResult> statusResultMap, TopoLevel topoLevel, ConnectionTopoReq topoReq,
        ConnectionAlarmCacheData alarmCacheData) {
        Map<String, TopoAlarmData> topoAlarmDataMap = alarmCacheData.getAlarmData(topoLevel);
        String cacheTimeKey = ConnectionAlarmUtil.getCacheKey(alarmCacheData, topoLevel, topoReq);

        if (MapUtils.isNotEmpty(topoAlarmDataMap) && topoAlarmDataMap.get(cacheTimeKey) != null) {
            TopoAlarmData topoAlarmData = topoAlarmDataMap.get(cacheTimeKey);
            DomainTopoAlarmUtil.convertAlarmData(statusResultMap, topoAlarmData);
            LOGGER.warn("Level topo is {}, statusResultMap is {}", topoLevel, JsonUtil.toJson(statusResultMap));
        }
    }
}
