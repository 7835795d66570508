/*
 * Base for timer-driven senders: each instance starts its own Timer, which every five seconds
 * drains the alarm keys AlarmProxy has pushed to it and passes them to the subclass's
 * mindBusiness. Subclasses load per-user filter conditions from the database with fillFilter and
 * decide on each key with meetCriteria. meetCriteria checks severity, resource and location
 * against the cached AlarmProxyInfo, then checks the Redis counter stats. Filter conditions are
 * held per instance under taskIdPrefix followed by userId, while Redis counters are read under
 * taskIdPrefix, a dash and userId. A raise passes when its counter reaches the persistent count; a
 * clear passes once the persistence time has elapsed, after which its counter is stored as -1.
 */
package com.misara.srv.alarm.sender;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.alarmfilter.db.AlarmFilterMapper;
import com.misara.srv.alarm.model.AlarmCountStats;
import com.misara.srv.alarm.model.AlarmFilterConditions;
import com.misara.srv.alarm.model.AlarmProxyInfo;
import com.misara.srv.alarm.model.RedisKeyValue;
import com.misara.srv.alarm.redis.RedisInterface;
import com.misara.srv.alarm.redis.RedisUtil;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.apache.commons.lang3.StringUtils;

public abstract class AlarmSenderTask extends TimerTask {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmSenderTask.class);
    /**
     * Static, so the clear-state write-back to Redis is serialized across all sender tasks in this
     * JVM, not just within one.
     */
    private static final Object LOCK = new Object();
    /**
     * Milliseconds before the first run and between runs.
     */
    private static final int DELAY = 5000;
    private static final int PERIOD = 5000;
    /**
     * Alarm keys have four underscore-separated parts: type, resource id, indicator and period.
     */
    private static final int KEY_TOKENS_LENGTH = 4;
    /**
     * Filled from AlarmProxy callers through addAlarmKeys and drained on the timer thread, which
     * is why a concurrent deque is used.
     */
    private final ConcurrentLinkedDeque<String> alarmDequeQTask = new ConcurrentLinkedDeque<>();
    /**
     * Keyed by taskIdPrefix followed directly by userId, with no separator.
     */
    private final Map<String, AlarmFilterConditions> mapAlarmConditions = new ConcurrentHashMap<>();

    /**
     * Scheduling happens in the constructor, so creating an instance starts its timer. Because
     * scheduleAtFixedRate is used, late runs are made up in quick succession.
     */
    public AlarmSenderTask(String activity) {
        LOGGER.warn("Scheduled activity: {}", activity);
        Timer taskProcessor = new Timer(activity);
        taskProcessor.scheduleAtFixedRate(this, DELAY, PERIOD);
    }

    public abstract void registerWithProxy();

    /**
     * Called on the timer thread with every key drained since the last run; the list can be empty.
     */
    public abstract void mindBusiness(List<String> alarmKeys);

    public void addAlarmKeys(List<String> alarms) {
        alarmDequeQTask.addAll(alarms);
    }

    /**
     * Reads six filter properties for the user and feature. Only the first persistent-period value
     * and the first resource filter id are used, and the filter id is expanded into type_id pairs.
     * A non-numeric persistent value makes Integer.parseInt throw NumberFormatException. A user
     * whose count is not positive gets no entry, so meetCriteria rejects all of that user's keys.
     */
    protected void fillFilter(String taskIdPrefix, String userId, String feature) {
        final AlarmFilterMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(
                AlarmFilterMapper.class);

        final List<String> alarmPersistent = sqlMapper.selectFilterPropertyByUserId(userId, "alarmpersistantperiod", feature);
        final List<String> alarmLevels = sqlMapper.selectFilterPropertyByUserId(userId, "alarmlevel", feature);
        final List<String> alarmTypes = sqlMapper.selectFilterPropertyByUserId(userId, "alarmtype", feature);
        final List<String> alarmLocationInfo = sqlMapper.selectFilterPropertyByUserId(userId, "alarmlocationinfo", feature);
        final List<String> alarmResIds = sqlMapper.selectFilterPropertyByUserId(userId, "alarmresfilterid", feature);
        final List<String> selectAllResTyp = sqlMapper.getResTypSelectAllFilterByUserId(userId, "alarmIsSelectAll", feature);

        AlarmFilterConditions filterConditions = new AlarmFilterConditions();

        if ((null != alarmPersistent) && (!alarmPersistent.isEmpty())) {
            filterConditions.setPersistentCount(Integer.parseInt(alarmPersistent.get(0)));
        }
        if ((null != alarmLevels) && (!alarmLevels.isEmpty())) {
            filterConditions.setAlarmLevels(alarmLevels);
        }
        if ((null != alarmTypes) && (!alarmTypes.isEmpty())) {
            filterConditions.setAlarmType(alarmTypes);
        }
        if ((null != alarmLocationInfo) && (!alarmLocationInfo.isEmpty())) {
            filterConditions.setAlarmLocation(alarmLocationInfo);
        }
        if ((null != alarmResIds) && (!alarmResIds.isEmpty())) {
            List<String> resInsIds = getResInstIds(alarmResIds.get(0), feature);
            filterConditions.setAlarmResIds(resInsIds);
        }
        if ((null != selectAllResTyp) && (!selectAllResTyp.isEmpty())) {
            filterConditions.setSelectAllResTyp(selectAllResTyp);
        }
        String conditions = taskIdPrefix + userId;
        int size = filterConditions.getPersistentCount();
        LOGGER.error("Map conditions: {},condition count:{}", conditions, size);
        // Map condition only when persistant > 0
        if (size > 0) {
            mapAlarmConditions.put(taskIdPrefix + userId, filterConditions);
            LOGGER.error("Map conditions:{}, condition count:{} added", conditions, size);
        }
    }

    /**
     * Each selected resource row becomes resTypeId_resId; e.g. resTypeId 8003 and resId 42 give
     * 8003_42, matching the first two tokens of an alarm key in checkResType.
     */
    private List<String> getResInstIds(String resFilterId, String feature) {
        final AlarmFilterMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(
                AlarmFilterMapper.class);

        final List<Map<String, Object>> mapRetuned = sqlMapper.getAllSelectedResources(resFilterId, feature);

        final List<String> listResInsIds = new ArrayList<>(mapRetuned.size());

        for (Map<String, Object> resp : mapRetuned) {
            listResInsIds.add(resp.get("resTypeId") + "_" + resp.get("resId"));
        }

        return listResInsIds;
    }

    /**
     * Keys are taken from the queue one at a time, so a key added meanwhile is either taken now or
     * left for the next run.
     */
    public List<String> getKeysFromQueue() {
        final List<String> alarmKeys = new ArrayList<>();
        String key;
        while ((key = alarmDequeQTask.poll()) != null) {
            alarmKeys.add(key);
        }
        return alarmKeys;
    }

    /**
     * Runs on this task's Timer thread; an exception escaping mindBusiness ends that Timer, so no
     * later runs happen.
     */
    @Override
    public void run() {
        List<String> lstAlarmKeys = getKeysFromQueue();

        LOGGER.warn("lstAlarmKeys size :{}", lstAlarmKeys.size());
        mindBusiness(lstAlarmKeys);
    }

    /**
     * Rejects a key when there are no stored conditions, no cached alarm, an empty type id or type
     * 12000. It also rejects keys that do not split into exactly four tokens: 8003_42_7_300
     * passes, while a resource id containing an underscore gives five tokens and fails. The level,
     * resource and location checks short-circuit in that order before the Redis counter is
     * consulted.
     */
    protected boolean meetCriteria(String alarmKey, String taskIdPrefix, String userId) {

        LOGGER.info(" alarmKey: {}  taskIdPrefix: {}  userId: {}", alarmKey, taskIdPrefix, userId);
        AlarmFilterConditions alarmFilterCond = mapAlarmConditions.get(taskIdPrefix + userId);
        LOGGER.info("alarmInfo: {}", JsonUtil.toJson(alarmFilterCond));
        AlarmProxyInfo alarmInfo = AlarmProxy.getInstance().getAlarmInfoByKey(alarmKey);
        LOGGER.info("alarmInfo: {}", JsonUtil.toJson(alarmInfo));


        if ((null == alarmFilterCond) || (null == alarmInfo) || StringUtils.isEmpty(alarmInfo.getResTypeId()) || alarmInfo.getResTypeId().equals("12000")) {
            return false;
        }

        String[] strTokens = alarmKey.split("_");
        if (KEY_TOKENS_LENGTH != strTokens.length) {
            return false;
        }

        final boolean bFound =
                checkAlarmLevel(alarmFilterCond, alarmInfo)
                        && checkResType(alarmKey, alarmFilterCond, strTokens)
                        && checkAlarmLocation(alarmFilterCond, alarmInfo);

        if (!bFound) {
            return false;
        }

        LOGGER.error("send to meetRaiseClearCriteria");
        return meetRaiseClearCriteria(alarmKey, taskIdPrefix, userId);
    }

    /**
     * An absent or empty location list accepts every alarm; otherwise the object instance must
     * contain one of the locations as a substring.
     */
    private boolean checkAlarmLocation(final AlarmFilterConditions alarmFilterCond, final AlarmProxyInfo alarmInfo) {
        Boolean bFound = true;
        if ((null == alarmFilterCond.getAlarmLocation()) || alarmFilterCond.getAlarmLocation().isEmpty()) {
            return bFound;
        }
        bFound = false;
        for (String location : alarmFilterCond.getAlarmLocation()) {
            if (alarmInfo.getObjectInstance().contains(location)) {
                return true;
            }
        }
        return bFound;
    }

    /**
     * Without select-all types, the key's type_resource pair must equal one of the expanded
     * resource ids; a null resource list then rejects the key. With select-all types, only the
     * type token is compared and the resource id list is ignored.
     */
    private boolean checkResType(String alarmKey, final AlarmFilterConditions alarmFilterCond, final String[] strTokens) {
        boolean bFound = false;
        final List<String> selectAllResType = alarmFilterCond.getSelectAllResTyp();
        if ((null == selectAllResType) || selectAllResType.isEmpty()) {
            if (null != alarmFilterCond.getAlarmResIds()) {
                for (String resTypeResId : alarmFilterCond.getAlarmResIds()) {
                    if (resTypeResId.equals(strTokens[0] + "_" + strTokens[1])) {
                        bFound = true;
                        break;
                    }
                }
            }
        } else {
            LOGGER.warn("alrmkey : {}, selectAllResType :{}", alarmKey, JsonUtil.toJson(selectAllResType));
            for (String resTyp : selectAllResType) {
                if (resTyp.equals(strTokens[0])) {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }

    /**
     * Unlike location, an absent level list rejects every alarm. Each level string is parsed as an
     * int and compared with the perceived severity.
     */
    private boolean checkAlarmLevel(final AlarmFilterConditions alarmFilterCond,
                                    final AlarmProxyInfo alarmInfo) {
        boolean bFound = false;
        if (null != alarmFilterCond.getAlarmLevels()) {
            for (String alarmLevel : alarmFilterCond.getAlarmLevels()) {
                if (alarmInfo.getPerceivedSeverity() == Integer.parseInt(alarmLevel)) {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }

    /**
     * Reads this task's counter from Redis under taskIdPrefix-userId; a missing counter rejects
     * the key. Notification type 1 is checked as a raise. Any other type is checked as a clear,
     * and a passing clear writes -1 as the task's counter, so the -1 test skips that key on later
     * calls.
     */
    private boolean meetRaiseClearCriteria(String alarmKey, String taskIdPrefix, String userId) {
        LOGGER.error(" alarmKey: {}  taskIdPrefix: {}  userId: {}", alarmKey, taskIdPrefix, userId);
        AlarmProxyInfo alarmInfo = AlarmProxy.getInstance().getAlarmInfoByKey(alarmKey);
        AlarmCountStats alarmCountStats = RedisKeyValue.getAlarmCounterStats(alarmKey);
        LOGGER.error("alarmCountStats:{}", JsonUtil.toJson(alarmCountStats));
        AlarmFilterConditions alarmFilterCond = mapAlarmConditions.get(taskIdPrefix + userId);

        if ((null == alarmCountStats) || (null == alarmFilterCond) || (null == alarmInfo)) {
            return false;
        }
        boolean bMeetCriteria = false;

        Integer taskCounter = alarmCountStats.getMapTaskCounterInfo().get(taskIdPrefix + "-" + userId);
        LOGGER.error("taskCounter: {}", taskCounter);
        if (null == taskCounter) {
            return false;
        }
        if (alarmInfo.getNotificationType() == 1) {//For raise
            bMeetCriteria = meetRaiseCondition(alarmFilterCond, taskCounter);
        } else if (taskCounter != -1) {//Don't send twice.
            bMeetCriteria = meetClearCondition(alarmFilterCond, alarmInfo);//For clear
            if (bMeetCriteria) {
                synchronized (LOCK) {
                    // Stats are read again inside the lock so the write-back starts from the
                    // counters now in Redis rather than the earlier snapshot, which keeps other
                    // tasks' entries.
                    AlarmCountStats updateStats = RedisKeyValue.getAlarmCounterStats(alarmKey);
                    LOGGER.error("updateStats:{}", JsonUtil.toJson(updateStats));
                    if (null != updateStats) {
                        LOGGER.error("updateStats:{}", JsonUtil.toJson(updateStats));
                        updateStats.getMapTaskCounterInfo().put(taskIdPrefix + "-" + userId, -1);
                        Map<String, String> mapDataTobeStored = new HashMap<>();
                        String valueToBeStored = RedisKeyValue.generateValue(alarmInfo, updateStats.getMapTaskCounterInfo());
                        mapDataTobeStored.put(alarmKey, valueToBeStored);
                        LOGGER.error("valueToBeStored:{},mapDataTobeStored:{}", valueToBeStored, JsonUtil.toJson(mapDataTobeStored));
                        RedisUtil.setValue(RedisInterface.getInstance().getCache(), mapDataTobeStored);
                    }
                }

            }
        }

        return bMeetCriteria;
    }


    /**
     * The period is multiplied by 1000 to compare with the event time in milliseconds. For
     * example, a persistent count of 3 and a period of 300 pass once the current time is more than
     * 900000 ms after the event time.
     */
    private boolean meetClearCondition(final AlarmFilterConditions alarmFilterCond,
                                       final AlarmProxyInfo alarmInfo) {
        // For Clear
        final int period = Integer.parseInt(alarmInfo.getPeriod());
        return (System.currentTimeMillis() > (alarmFilterCond.getPersistentCount() * period * 1000L)
                + alarmInfo.getEventTime());

    }

    /**
     * A persistent count of 0 never raises, whatever the counter; a count of 3 with a counter of 3
     * passes, while 2 or 4 does not.
     */
    private boolean meetRaiseCondition(final AlarmFilterConditions alarmFilterCond,
                                       final int counterVal) {
        LOGGER.error("alarmFilterCond: {},counterVal:{}", JsonUtil.toJson(alarmFilterCond), counterVal);
        // A raise is sent only when the counter equals the persistent count exactly, so it fires
        // once at that point; a counter that jumps past it never sends.
        return (alarmFilterCond.getPersistentCount() > 0) && (counterVal > 0)
                && (alarmFilterCond.getPersistentCount() == counterVal);
    }
}
