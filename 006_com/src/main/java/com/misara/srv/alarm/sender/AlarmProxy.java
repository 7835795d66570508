/*
 * Collects incoming alarms and keeps those whose user data matches a registered resource filter or
 * one of several fixed typeid values. Each kept alarm becomes a counter key that the registered
 * sender tasks consume. Producers call addAlarm to fill the static queue. handleJob drains that
 * queue through processAlarm, which parses the user data, updates the Redis counter through
 * AlarmPersistencyMgr and caches the alarm in mapAlarmInfo; handleJob then passes the keys to
 * every sender and to ClearAlarmMgr. Sender tasks must call register first so that their task ids
 * and filters are present, and AlarmSenderTask later reads cached alarms back through
 * getAlarmInfoByKey.
 */
package com.misara.srv.alarm.sender;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.alarmfilter.db.AlarmFilterMapper;
import com.misara.srv.alarm.common.AlarmHolderQ;
import com.misara.srv.alarm.common.AlarmPersistencyMgr;
import com.misara.srv.alarm.common.AlarmQProcessor;
import com.misara.srv.alarm.common.AlarmSNTracker;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.generator.service.alarm.fowarding.AlarmForwardManager;
import com.misara.srv.alarm.model.AlarmProxyInfo;
import com.misara.srv.alarm.redis.RedisInterface;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class AlarmProxy extends AlarmQProcessor {
    /**
     * Shared instance returned by getInstance; the queue and all maps are static, so any other
     * instance would see the same state.
     */
    public static final AlarmProxy COUNTPROCESSOR = new AlarmProxy();
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmProxy.class);
    private static final int MAX_BATCH_SIZE = 500;
    private static AlarmHolderQ proxyQ = new AlarmHolderQ();
    /**
     * Keys are "taskName-id" from register. The whole map goes to
     * AlarmPersistencyMgr.updateCounter for each kept alarm, and a non-empty map is one condition
     * for addAlarm to queue everything.
     */
    private static Map<String, Boolean> taskData = new ConcurrentHashMap<>();
    /**
     * Keyed by the senderInfo string passed to register, so registering again with the same string
     * replaces the earlier task.
     */
    private static Map<String, AlarmSenderTask> mapSenderInfo = new ConcurrentHashMap<>();
    /**
     * Holds the latest cached alarm for each resType_resId_indicator_period key, written by
     * parseInfoAddToMemory and read by sender tasks.
     */
    private static Map<String, AlarmProxyInfo> mapAlarmInfo = new ConcurrentHashMap<>();
    /**
     * Resource instance ids loaded from the filter table by register; the values are always true,
     * so only key presence matters.
     */
    private static Map<String, Boolean> mapResInstIdFilter = new HashMap<>(); // resInstanceId
    /**
     * Resource type ids whose filter selects all instances; an alarm with a typeid listed here is
     * kept whatever its uuid.
     */
    private static Map<String, Boolean> mapResTypeSelectAllFilter = new HashMap<>(); // resTypeId

    public AlarmProxy() {
        super("AlarmProxy");
    }

    public static AlarmProxy getInstance() {
        return COUNTPROCESSOR;
    }


    public void addAlarm(List<AlarmInfoNew> listAlarms) {
        // Once a task is registered and at least one filter exists, every alarm is queued and
        // processAlarm does the filtering. Otherwise only alarms whose user data contains
        // typeid=12000, or that AlarmForwardManager.is4KNbiAlarm accepts, are queued.
        if (!taskData.isEmpty() && (!mapResInstIdFilter.isEmpty() || !mapResTypeSelectAllFilter.isEmpty())) {// With Filters
            proxyQ.addAlarms(listAlarms);
        } else { // no filters
            // take only misara alarms - filter user data "typeid=12000"
            List<AlarmInfoNew> alarmReceived = new ArrayList<>();
            for (AlarmInfoNew alarm : listAlarms) {
                if (null != alarm.getUserData() && alarm.getUserData().contains("typeid=12000")) {
                    alarmReceived.add(alarm);
                }
                if (AlarmForwardManager.is4KNbiAlarm(alarm)) {
                    alarmReceived.add(alarm);
                }
            }

            if (!alarmReceived.isEmpty()) {
                proxyQ.addAlarms(alarmReceived);
            }
        }
    }

    public Map<String, Boolean> getTaskData() {
        return taskData;
    }


    @Override
    public void handleJob() {
        // The keys come back as a set, so a key produced several times in one drain reaches the
        // senders once.
        Set<String> keysAlarms = processAlarm();
        if (!keysAlarms.isEmpty()) {
            List<String> keyalarmList = new ArrayList<>(keysAlarms);

            LOGGER.warn("Size of keys : {}", keysAlarms.size());
            // The list is built once from the set, so every registered sender gets the same keys
            // in the same order.
            for (Map.Entry<String, AlarmSenderTask> sender : mapSenderInfo.entrySet()) {
                sender.getValue().addAlarmKeys(keyalarmList);
            }

            ClearAlarmMgr.getInstance().addAlamrKeys(keyalarmList);
        }
    }

    /**
     * Pushes the given keys to every registered sender without going through the queue or the
     * Redis counters; null or empty input is ignored.
     */
    public void addClearKeys(List<String> clearKeys) {
        if (null != clearKeys && !clearKeys.isEmpty()) {
            LOGGER.info("Size of clear keys : {}", clearKeys.size());
            for (Map.Entry<String, AlarmSenderTask> sender : mapSenderInfo.entrySet()) {
                sender.getValue().addAlarmKeys(clearKeys);
            }
        }
    }

    /**
     * Records the task, then loads both filter maps from the database. Entries are only ever
     * added, so filters from earlier registrations stay. If no mapper is available, the task is
     * still registered and the filter maps keep their current contents.
     */
    public void register(String taskName, int id, AlarmSenderTask senderTaskInfo, String senderInfo) {
        taskData.put(taskName + "-" + id, true);
        mapSenderInfo.put(senderInfo, senderTaskInfo);
        final AlarmFilterMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(
                AlarmFilterMapper.class);
        if (sqlMapper != null) {
            final List<String> resInstIdFilters = sqlMapper.getResIdFromFilter();
            for (final String resInstId : resInstIdFilters) {
                mapResInstIdFilter.put(resInstId, true);
            }

            final List<String> lstResSelAllFltr = sqlMapper.getResTypSelectAllFilter();
            for (final String tempLstResSelAllFltr : lstResSelAllFltr) {
                mapResTypeSelectAllFilter.put(tempLstResSelAllFltr, true);
            }
            LOGGER.warn("mapResTypeSelectAllFilter is : {}", mapResTypeSelectAllFilter.toString());
        }

        LOGGER.warn("Registered task:{}, Id:{},all tasks res filter size:{}, tasks count:{}", taskName,
                id, mapResInstIdFilter.size(), mapSenderInfo.size());
    }

    /**
     * Drains the queue batch by batch until getFromQueue returns an empty list. User data is a
     * comma-separated key=value list. For example, "uuid=42,typeid=8003,indicator=7,period=300" is
     * rejoined with newlines and loaded as Properties, giving uuid 42 and typeid 8003. An alarm is
     * kept when its typeid is in the select-all map, its uuid is in the instance map, or its user
     * data contains one of the listed typeid literals or typeid=12000.
     */
    public Set<String> processAlarm() {
        String userData;
        String alarmKeyInfo[];
        Set<String> lstOfAlarmKeys = new HashSet<>();
        while (true) {
            List<AlarmInfoNew> alarmInfoList = proxyQ.getFromQueue();
            if (alarmInfoList.isEmpty()) {
                break;
            }
            LOGGER.info("alarmInfoList size: {}", alarmInfoList.size());
            for (AlarmInfoNew alarmInfo : alarmInfoList) {

                userData = alarmInfo.getUserData();
                if (null == userData) {
                    continue;
                }

                alarmKeyInfo = StringUtils.split(userData, ',');

                if (null == alarmKeyInfo) {
                    continue;
                }
                Properties properties = new Properties();

                try {
                    // A read failure is only logged; the alarm then continues with whatever
                    // properties were loaded, possibly none.
                    properties.load(new StringReader(StringUtils.join(alarmKeyInfo, "\n")));
                } catch (final IOException e) {
                    LOGGER.warn("Could not read to properperties");
                }

                String resInsId = properties.getProperty("uuid");
                final String typeId = properties.getProperty("typeid");
                LOGGER.warn("Alarm Resource resInsId:{}, typeId:{}", resInsId, typeId);
                Boolean bFound;
                if (mapResTypeSelectAllFilter.containsKey(typeId)) {
                    bFound = true;
                } else {
                    // Null when the uuid is not in the instance filter; the null check below
                    // treats that as not found.
                    bFound = mapResInstIdFilter.get(resInsId);
                }

                if ((userData.contains("typeid=8003")) || (userData.contains("typeid=8018")) || (userData.contains("typeid=8019")) || (userData.contains("typeid=11013"))) {
                    bFound = true;
                }


                if (((null != bFound) && bFound) || (userData.contains("typeid=12000"))) {

                    AlarmProxyInfo alarmProxyInfo = fillProxyInfo(alarmInfo, userData, properties);
                    // filter details to redis
                    // resType_resId_indis_period
                    final String keyAlarms = AlarmPersistencyMgr.updateCounter(alarmProxyInfo, getTaskData(), RedisInterface.getInstance().getCache());

                    lstOfAlarmKeys.add(keyAlarms);
                    LOGGER.info("Key alarm : {}", keyAlarms);


                    //////////////////////////////////////////////////
                    //First parse alarm info and add into memory.
                    //////////////////////////////////////////////////
                    parseInfoAddToMemory(alarmProxyInfo);

                    // Returns early once the set holds more than 500 keys, that is at 501, so
                    // handleJob hands keys out in bounded batches. Alarms still in proxyQ wait for
                    // the next call.
                    if (MAX_BATCH_SIZE < lstOfAlarmKeys.size()) {
                        return lstOfAlarmKeys;
                    }

                }
            }
        } //while ends

        return lstOfAlarmKeys;
    }

    /**
     * Builds the proxy info from the alarm, then sets the resource type, indicator, period and
     * resource id from the parsed user data. Absent properties leave indicator, period and
     * resource id null, and a missing typeid leaves the type id unset.
     */
    private AlarmProxyInfo fillProxyInfo(final AlarmInfoNew alarmInfo, final String userData,
                                         Properties properties) {
        String typeid = properties.getProperty("typeid");
        AlarmProxyInfo alarmProxyInfo = getAlarmProxyInfo(alarmInfo, userData);
        if (null != typeid) {
            alarmProxyInfo.setResTypeId(typeid);
        }
        String indiId;
        String period;
        String resInsId;
        indiId = properties.getProperty("indicator");
        period = properties.getProperty("period");
        resInsId = properties.getProperty("uuid");

        if (userData.contains("typeid=12000")) {
            indiId = properties.getProperty("indicator");
            period = properties.getProperty("period");
            resInsId = properties.getProperty("uuid");
            String resTypeId = properties.getProperty("typeid");
            if (null != resTypeId) {
                alarmProxyInfo.setResTypeId(resTypeId);
            }
        }
        alarmProxyInfo.setIndicator(indiId);
        alarmProxyInfo.setPeriod(period);
        alarmProxyInfo.setResId(resInsId);

        LOGGER.info(
                "Initiated alarm counter for:{}， severity:{}, ResTypeId:{},indicatorId:{}, notifcationType:{}",
                resInsId, alarmInfo.getSeverity(), alarmProxyInfo.getResTypeId(), indiId,
                alarmProxyInfo.getNotificationType());

        return alarmProxyInfo;
    }

    /**
     * Copies only the non-null alarm fields, so a null source field leaves the AlarmProxyInfo
     * default in place.
     */
    private AlarmProxyInfo getAlarmProxyInfo(AlarmInfoNew alarmInfo, String userData) {
        AlarmProxyInfo alarmProxyInfo = new AlarmProxyInfo();

        alarmProxyInfo.setAlarmInfo(alarmInfo);

        if (null != alarmInfo.getAlarmId()) {
            alarmProxyInfo.setAlarmId(alarmInfo.getAlarmId());
        }
        if (null != alarmInfo.getAlarmName()) {
            alarmProxyInfo.setAlarmName(alarmInfo.getAlarmName());
        }
        if (null != alarmInfo.getAdditionalInformation()) {
            alarmProxyInfo.setAdditionalInformation(alarmInfo.getAdditionalInformation());
        }
        alarmProxyInfo.setUserData(userData);
        if (null != alarmInfo.getNativeMoName()) {
            alarmProxyInfo.setMoName(alarmInfo.getNativeMoName());
        }
        if (null != alarmInfo.getSeverity()) {
            alarmProxyInfo.setPerceivedSeverity(alarmInfo.getSeverity());
        }
        if (null != alarmInfo.getMoi()) {
            alarmProxyInfo.setObjectInstance(alarmInfo.getMoi());
        }
        if (null != alarmInfo.getCategory()) {
            alarmProxyInfo.setNotificationType(alarmInfo.getCategory());
        }
        return alarmProxyInfo;
    }


    /**
     * Caches the alarm only when type id, resource id and indicator are all numeric and
     * AlarmSNTracker returns a serial number for that triple. The cache key joins type, resource,
     * indicator and period with underscores, e.g. 8003_42_7_300, which is the four-token form
     * AlarmSenderTask.meetCriteria splits. A later alarm with the same key replaces the earlier
     * entry.
     */
    private void parseInfoAddToMemory(AlarmProxyInfo alarmProxyInfo) {
        final int resSpecId;
        final long resInstId;
        final int indicatorID;
        try {
            resSpecId = Integer.parseInt(alarmProxyInfo.getResTypeId());
            resInstId = Long.parseLong(alarmProxyInfo.getResId());
            indicatorID = Integer.parseInt(alarmProxyInfo.getIndicator());
        } catch (final NumberFormatException e) {
            LOGGER.warn("Alarm user data has missing or non-numeric ids, not stored in memory");
            return;
        }
        final Long alarmSN;
        alarmSN = AlarmSNTracker.getInstance().getAlarmSN(resSpecId, resInstId, indicatorID, false);

        LOGGER.info("Alarm SN:{}, resInstId:{}, indicatorID:{}，resSpecId:{}, notifcationType:{}",
                alarmSN, resInstId, indicatorID, resSpecId, alarmProxyInfo.getNotificationType());

        if (alarmSN != null) {
            String strAlarmInfoNewKey = alarmProxyInfo.getResTypeId() + "_" + alarmProxyInfo.getResId()
                    + "_" + alarmProxyInfo.getIndicator() + "_" + alarmProxyInfo.getPeriod();
            alarmProxyInfo.setAlarmSn(alarmSN);
            mapAlarmInfo.put(strAlarmInfoNewKey, alarmProxyInfo);
        }
    }

    /**
     * Returns null when no alarm with a serial number was cached under the key.
     */
    public AlarmProxyInfo getAlarmInfoByKey(String strAlarmInfoNewKey) {
        return mapAlarmInfo.get(strAlarmInfoNewKey);
    }


}
