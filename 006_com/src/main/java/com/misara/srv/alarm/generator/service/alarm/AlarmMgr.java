/*
 * Turns threshold-crossing records into alarm raise and clear notifications and keeps track of
 * alarms that are still uncleared. The addAlarm overloads compare an incoming record with the
 * caller's current uncleared alarm. They skip the record when the severity is unchanged; otherwise
 * they queue a clear and then a new alarm in notifLst. sendAlarm hands notifLst to AlarmReceiveMgr
 * and empties it, either once it passes the batch limit or when a caller flushes explicitly. Each
 * constructed alarm stores its keys in userdata, written as Properties text. The sync methods read
 * those keys back from FaultManager into caller-owned maps, and addAlarm later looks alarms up in
 * those maps. Display names come from a static language-specific properties file, and alarm IDs
 * come from an indicator map that each instance loads lazily.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.exception.OSSException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.config.ConfigParser;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.generator.service.alarm.statik.AlarmStaticInfoRegister;
import com.misara.srv.alarm.receiver.AlarmReceiveMgr;
import com.misara.srv.alarm.util.StrUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Alarm generation management<br>
 *
 */
public class AlarmMgr {
    /**
     * Every add path calls sendAlarm once the pending list holds more than this many entries, so a
     * batch goes out at 101 queued notifications, not at 100.
     */
    private static final int PUSH_IN_BATCHES = 100;

    // keys of the alarm user data
    private static final String UUID = "uuid";
    /**
     * The construct methods write these userdata keys and the sync methods read them back. If a
     * key changes on one side only, the sync methods can no longer rebuild their cache keys from
     * stored alarms.
     */
    private static final String PERIOD = "period";
    private static final String TYPEID = "typeid";
    private static final String TYPE_NAME = "typename";
    private static final String INDICATOR = "indicator";
    private static final String INDICATOR_NAME = "indicatorname";
    private static final String COMMON_UUID = "commonuuid";
    private static final String COMBID = "combId";

    //
    // default ME name and product name
    //
    private static final String ANALYZER = "NCE";

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmMgr.class);

    // The time period indicates the value of the KPI data collection (sampling) period. The values are:
    private static final int ONE_MIN = 60; // seconds
    /**
     * getShowPeriod matches these second counts exactly. A month counts as 30 days and a year as
     * 365 days, and any other period gets an empty label. FIFTEEN_MIN is also the cut-off for the
     * resource group in constructNewAlarm.
     */
    private static final int FIVE_MIN = 300;
    private static final int FIFTEEN_MIN = 900;
    private static final int ONE_HOUR = 3600;
    private static final int ONE_DAY = 86400;
    private static final int ONE_WEEK = 604800;
    private static final int ONE_MONTH = 2592000;
    private static final int ONE_YEAR = 31536000;

    /**
     * This is the base alarm ID used when no indicator-specific ID is mapped. The final ID is this
     * value plus the severity level, so level 2 gives 5098.
     */
    private static final int ALARM_ID_5096 = 5096;
    // resource id(resource type ID) and name of class alarm indicator
    private static Properties indNameProp;
    /**
     * Holds the pending raise and clear notifications of this instance, shared by all construct
     * methods. Only sendAlarm empties it, so a caller must call sendAlarm at the end of a cycle to
     * push a final partial batch.
     */
    private final List<AlarmInfoNew> notifLst = new ArrayList<>();
    /**
     * Read once per instance from config. The default pattern "R{0}.I{1}" turns resource 2011 and
     * indicator 10001 into the key "R2011.I10001".
     */
    private final String propKeyPattern = ConfigParser.getConfig().getString("sysconfigKeyPattern", "R{0}.I{1}");

    /**
     * Maps resource+indicator keys to alarm IDs. It stays null until the first get4KalarmId call
     * loads it.
     */
    private Properties indi2alarmProp;

    //
    // Initialize the list of indicator names and IDs,
    // obtain the name of the indicator based on the resource ID and
    // indicator ID. Then build the object name for the alarm
    //
    static {
        // Runs once when the class loads, so every instance shares one name table in the language
        // that was active at that moment.
        loadProperties();
    }

    /**
     * Builds the path from the application root and the current language. If the file cannot be
     * opened, FileUtils.openInputStream throws an IOException, which is only logged. indNameProp
     * then stays empty, so display-name lookups return null or fall back to the indicator ID.
     */
    private static void loadProperties() {
        String filePath = DefaultEnvUtil.getAppRoot()
                + "/module/alarm/com.misara.srv.alarm/config/indicator_"
                + DefaultEnvUtil.getOssLang()
                + ".properties";
        File file = FileUtils.getFile(filePath);
        indNameProp = new Properties();
        if (file != null) {
            try (InputStreamReader fr = new InputStreamReader(FileUtils.openInputStream(file), StandardCharsets.UTF_8)) {
                indNameProp.load(fr);
            } catch (IOException e) {
                LOGGER.error("IOException.");
            }
        }
    }

    /**
     * get show name of period
     *
     * @param periodSec period seconds
     * @return display name of period
     */
    public String getShowPeriod(int periodSec) {
        // Maps exact second counts to label keys: 300 looks up "min5", while 120 returns "". The
        // result can still be null when the label key is missing from the file.
        switch (periodSec) {
            case ONE_MIN:
                return getProperty("min1");
            case FIVE_MIN:
                return getProperty("min5");
            case FIFTEEN_MIN:
                return getProperty("min15");
            case ONE_HOUR:
                return getProperty("hour");
            case ONE_DAY:
                return getProperty("day");
            case ONE_WEEK:
                return getProperty("week");
            case ONE_MONTH:
                return getProperty("month");
            case ONE_YEAR:
                return getProperty("year");
            default:
                return "";
        }
    }

    /**
     * 同步正在上报的组合告警，用于告警清除<br>
     *
     * @param unclearedAlarmMap unclearedAlarmMap
     * @param alarmGroupId alarmGroupId
     * @throws IOException IOException
     */
    public void syncUnclearedCombAlarm(Map<String, FaultInfoNew> unclearedAlarmMap, String alarmGroupId)
            throws IOException {
        // Fills the caller's map with still-raised combination alarms of the given group. Each
        // entry is keyed by the uuid joined with combId through StrUtil.joinStr, the same key pair
        // that constructNewCombAlarm writes into userdata.
        LOGGER.info("start to synchornize uncleared combination alarm.");
        try {
            List<FaultInfoNew> alarmLst = FaultManager.getAllAlarm(alarmGroupId, 1);
            if (alarmLst == null || alarmLst.isEmpty()) {
                LOGGER.info("complete synchornize, query comb alarm return null");
                return;
            }
            LOGGER.info("get unclean comb aram, size:{}", alarmLst.size());

            for (FaultInfoNew alarm : alarmLst) {
                String userdata = alarm.getUserData();
                if (userdata == null || userdata.isEmpty()) {
                    continue;
                }
                // Userdata has the form "k=v, k=v", which is Properties.toString without braces.
                // Splitting at commas and joining with newlines gives one entry per line, and
                // Properties.load drops the leading blank. For example, "commonuuid=u1, combId=7,
                // period=300" becomes three properties.
                String[] propertArray = StringUtils.split(userdata, ',');
                if (propertArray == null) {
                    continue;
                }

                Properties properties = new Properties();
                properties.load(new StringReader(StringUtils.join(propertArray, "\n")));

                // commonuuid is written by constructNewAlarm and constructNewCombAlarm. Alarms
                // from constructCombAlarm carry only uuid, and their combId is then absent.
                String uuid = properties.getProperty(COMMON_UUID);
                if (StringUtils.isEmpty(uuid)) {
                    uuid = properties.getProperty(UUID);
                }
                String combId = properties.getProperty(COMBID);
                String uuidCombId = StrUtil.joinStr(uuid, combId);
                // The cached alarm is stored with its userdata removed. Entries with no usable
                // uuid are logged and skipped instead of stopping the loop.
                if (!StringUtils.isEmpty(uuid)) {
                    alarm.setUserData(null);
                    unclearedAlarmMap.put(uuidCombId, alarm);
                } else {
                    LOGGER.error("get invalidate comb alarm, userdata:{}", userdata);
                }
            }
        } catch (IOException e) {
            LOGGER.info("syncUncleared combination Alarm failed");
            // Rethrows only the message text; the original exception is not attached as the cause.
            throw new IOException(e.getMessage());
        }
        LOGGER.info("complete combination alarm synchronization.");
    }

    /**
     * Single-map variant keyed by the plain uuid property only, ignoring commonuuid and combId. An
     * IOException here is logged and swallowed, so the map may hold only the alarms parsed before
     * the failure.
     */
    public void syncUnclearedAlarm(Map<String, FaultInfoNew> unclearedAlarmMap) throws OSSException {
        LOGGER.info("start to synchornize uncleared combination alarm.");
        try {
            // This constant equals the resource group ID that constructCombAlarm assigns, and
            // those alarms carry their key under uuid.
            List<FaultInfoNew> alarmLst = FaultManager.getAllAlarm("268382465", 1);
            if (alarmLst == null || alarmLst.isEmpty()) {
                LOGGER.info("complete synchornize, query comb alarm return null");
                return;
            }
            LOGGER.info("get unclean comb aram, size:{}", alarmLst.size());

            for (FaultInfoNew alarm : alarmLst) {
                String userdata = alarm.getUserData();
                if (userdata == null || userdata.isEmpty()) {
                    continue;
                }
                String[] propertArray = StringUtils.split(userdata, ',');
                if (propertArray == null) {
                    continue;
                }

                Properties properties = new Properties();
                properties.load(new StringReader(StringUtils.join(propertArray, "\n")));

                String uuid = properties.getProperty(UUID);
                if (!StringUtils.isEmpty(uuid)) {
                    alarm.setUserData(null);
                    unclearedAlarmMap.put(uuid, alarm);
                } else {
                    LOGGER.error("get invalidate comb alarm, userdata:{}", userdata);
                }
            }
        } catch (IOException e) {
            LOGGER.info("syncUncleared combination Alarm failed");
        }
        LOGGER.info("complete combination alarm synchronization.");
    }

    /**
     * 同步正在上报的告警<br>
     * 按周期和实例KEY分类
     *
     * @param unclerAlarms unclerAlarms
     * @param resGroupId resGroupId
     * @param period period
     * @throws OSSException OSSException
     */
    public void syncUnclearedAlarm(Map<Integer, Map<String, Map<String, FaultInfoNew>>> unclerAlarms, String resGroupId,
            int period) throws OSSException {
        // Rebuilds the per-period cache from FaultManager. The three map levels are keyed by
        // period seconds, then resource type+indicator, then uuid. The period argument only
        // appears in the log line.
        LOGGER.info("start to synchronize uncleared alarm.");

        try {
            List<FaultInfoNew> alarmLst = FaultManager.getAllAlarm(resGroupId, 1);
            // A null result returns without the completion log. An empty list is logged and also
            // returns early.
            if (alarmLst == null) {
                return;
            }

            LOGGER.warn("resGroupId:{}, period:{}, unclean alarm size:{}", resGroupId, period, alarmLst.size());

            if (CollectionUtils.isEmpty(alarmLst)) {
                LOGGER.info("complete synchronize, query alarm return null");
                return;
            }
            processUnclearedAlarmSync(alarmLst, unclerAlarms);

        } catch (IOException e) {
            LOGGER.warn("syncUnclearedAlarm failed");
        }

        LOGGER.info("complete synchornize.");
    }

    private void processUnclearedAlarmSync(List<FaultInfoNew> alarmLst,
                                           Map<Integer, Map<String, Map<String, FaultInfoNew>>> unclerAlarms) throws IOException {
        // The config maps the joined resource type and indicator to the set of period strings
        // currently configured. Stored alarms whose period is no longer in that set are left out
        // of the cache, and this method does not clear them.
        Map<String, Set<String>> resIndConfig = AlarmGeneratorSrv.getThresholdPeriodCfgMap();
        for (FaultInfoNew tmpAlarm : alarmLst) {
            String userdata = tmpAlarm.getUserData();
            if (userdata == null || userdata.isEmpty()) {
                continue;
            }
            String[] propsArray = StringUtils.split(userdata, ',');
            if (propsArray == null) {
                continue;
            }

            Properties properties = new Properties();
            properties.load(new StringReader(StringUtils.join(propsArray, "\n")));

            // commonuuid holds the record uuid that addAlarm uses as its lookup key, while uuid
            // holds the resource instance ID. Preferring commonuuid keeps cache keys aligned with
            // addAlarm's lookup.
            String uuid = properties.getProperty(COMMON_UUID);
            if (StringUtils.isEmpty(uuid)) {
                uuid = properties.getProperty(UUID);
            }
            String indicatorId = properties.getProperty(INDICATOR);
            String resTypeId = properties.getProperty(TYPEID);
            String period = properties.getProperty(PERIOD);

            boolean isValid = unclearedAlarmIsValid(uuid, indicatorId, resTypeId);
            if (isValid) {
                String key = StrUtil.joinStr(resTypeId, indicatorId);
                Set<String> periodsConfig = resIndConfig.get(key);
                // The period is compared as a string, so "300" must appear exactly in the
                // configured set.
                if (periodsConfig == null || !periodsConfig.contains(period)) {
                    continue;
                }
                // getOrDefault does not store the fresh maps it returns, which is why the puts
                // below write both levels back. For example, period 300, key K and uuid u1 end up
                // at unclerAlarms[300][K][u1].
                Map<String, Map<String, FaultInfoNew>> unclenAlarmGroupMap =
                        unclerAlarms.getOrDefault(Integer.valueOf(period), new HashMap<>());
                Map<String, FaultInfoNew> unclearedAlarmMap = unclenAlarmGroupMap.getOrDefault(key, new HashMap<>());
                // alarm stored in cache without userdata
                tmpAlarm.setUserData(null);
                unclearedAlarmMap.put(uuid, tmpAlarm);
                unclenAlarmGroupMap.put(key, unclearedAlarmMap);
                unclerAlarms.put(Integer.valueOf(period), unclenAlarmGroupMap);
            } else {
                LOGGER.error("get invalidate alarm, userdata:{}", userdata);
            }
        }
    }

    /**
     * 将告警信息转换成清除告警对象并加入待发送列表<br>
     * 待发送告警超过批量上限时发送<br>
     *
     * @param alarm alarm
     */
    public void constructClearedAlarm(FaultInfoNew alarm) {
        // A null alarm queues nothing.
        if (alarm == null) {
            return;
        }
        AlarmInfoNew clearNotify = new AlarmInfoNew();

        clearNotify.setAlarmId(alarm.getAlarmId());
        clearNotify.setMatchKey(alarm.getMatchKey());
        clearNotify.setNativeMeDn(alarm.getNativeMeDn());
        // Category 2 marks a clear notification, which carries over the raised alarm's ID and
        // match key. An empty meDn falls back to "2".
        clearNotify.setCategory(2);
        clearNotify.setMeDn(StringUtils.isEmpty(alarm.getMeDn()) ? "2" : alarm.getMeDn());
        // This second call decides nativeMeDn, replacing the value set above with "2" when the
        // source is empty.
        clearNotify.setNativeMeDn(StringUtils.isEmpty(alarm.getNativeMeDn()) ? "2" : alarm.getNativeMeDn());
        LOGGER.warn("clear alarm [{}, {}]", alarm.getSeverity(), alarm.getMatchKey());
        notifLst.add(clearNotify);
        if (notifLst.size() > PUSH_IN_BATCHES) {
            sendAlarm();
        }
    }

    /**
     * The text "null" counts as missing just like null or empty. All three values must be present
     * for an alarm to be cached.
     */
    private boolean unclearedAlarmIsValid(String uuid, String indicatorId, String resTypeId) {
        boolean isUuidNull = StringUtils.isEmpty(uuid) || "null".equals(uuid);
        boolean isIndicatorIdNull = StringUtils.isEmpty(indicatorId) || "null".equals(indicatorId);
        boolean isResTypeIdNull = StringUtils.isEmpty(resTypeId) || "null".equals(resTypeId);
        return !isUuidNull && !isIndicatorIdNull && !isResTypeIdNull;
    }

    /**
     * get indicator name by resource type id and indicator id
     *
     * @param resSpecId   resource type id
     * @param indicatorId indicator id
     * @return indicator name
     */
    public String getProperty(String resSpecId, String indicatorId) {
        // Both arguments are strings, so MessageFormat inserts them without number formatting. On
        // a miss this returns the indicator ID itself, so this overload never returns null.
        String strKey = MessageFormat.format(propKeyPattern, resSpecId, indicatorId);

        String value = indNameProp.getProperty(strKey);
        if (null == value) {
            LOGGER.warn("can't find resource of {} from com.misara.app.sysconfig app.", strKey);
            return indicatorId;
        }
        return value;
    }

    /**
     * get the resource from indNameProp
     *
     * @param recKey the resource key
     * @return the resource value
     */
    private String getProperty(String recKey) {
        // Unlike the two-argument overload, this returns null on a miss. Callers test for null
        // before using a format key.
        String value = indNameProp.getProperty(recKey);
        if (value == null) {
            LOGGER.warn("can't find resource of {} from com.misara.app.sysconfig app.", recKey);
        }
        return value;
    }

    /**
     * Build an alarm object<br>
     *
     * @param alarmRecord alarm record
     */
    private void constructNewAlarm(AlarmTopicRecord alarmRecord) {
        // Builds a raise notification from a record: category, identity and alarm ID first, then
        // managed-element fields, then match key and userdata. The result is appended to notifLst
        // without flushing.
        LOGGER.info("start to constructNewAlarm");
        AlarmInfoNew alarm = new AlarmInfoNew();

        int thresholdLevel = alarmRecord.getLevel();
        // Raw levels 7, 8 and 9 mark an early warning (category 3); every other level is category
        // 1. The check runs before getThresholdLevel remaps the level.
        if (isEarlyWarning(thresholdLevel)) {
            alarm.setCategory(3);
        } else {
            alarm.setCategory(1);
        }

        alarm.setMoc("OS");
        alarm.setClearType(1);
        alarm.setEventType(4);
        alarm.setOccurUtc(alarmRecord.getOccurTime());
        alarm.setAlarmGroupId("268382464");
        int periodSecond = alarmRecord.getPeriodSecond();
        // Periods above 900 s all share the fixed suffix 100, while shorter periods use their own
        // seconds. So 3600 uses 100, and 300 uses 300.
        int initSecond = 100;
        if (periodSecond > FIFTEEN_MIN) {
            alarm.setResGroupId(alarmRecord.getResGroupId() + initSecond);
        } else {
            alarm.setResGroupId(alarmRecord.getResGroupId() + periodSecond);
        }
        // From here on, severity and alarm ID use the remapped level: raw 8 gives category 3 but
        // severity 2.
        thresholdLevel = getThresholdLevel(thresholdLevel);

        alarm.setSeverity(thresholdLevel);

        int almID = getAlarmId(alarmRecord.getResSpecId(), alarmRecord.getIndicator(), thresholdLevel);
        alarm.setAlarmId(Integer.toString(almID));

        // Reason ID and name are looked up by the final alarm ID.
        alarm.setReasonId(AlarmStaticInfoRegister.getInstance().getAlarmReasonId(almID));
        alarm.setAlarmName(AlarmStaticInfoRegister.getInstance().getAlmNamebyId(almID));

        // ME attributes
        fillConfigAlarm(alarm, alarmRecord);

        // UserData
        fillAlarmData(alarm, alarmRecord);
        if (notifLst != null) {
            notifLst.add(alarm);
            LOGGER.info("[send alarm] {}", alarm.toString());
        }
    }

    /**
     * Looks up the trimmed, upper-cased concatenation of resource and indicator, so "2011"+"10001"
     * becomes "201110001". If that key maps to 5200, level 1 yields 5201; otherwise the base 5096
     * plus the level is used. A non-numeric mapped value makes parseInt throw
     * NumberFormatException.
     */
    int getAlarmId(String resourceId, String indicator, int thresholdLevel) {
        int almID;
        String specAlarmId = get4KalarmId((resourceId + indicator).trim().toUpperCase(Locale.ENGLISH));
        if (specAlarmId != null) {
            almID = Integer.parseInt(specAlarmId) + thresholdLevel;
        } else {
            int initAlarmId = ALARM_ID_5096;
            almID = ALARM_ID_5096 + thresholdLevel;
        }
        return almID;
    }

    /**
     * Copies each managed-element field from the record and falls back when it is empty. The ME
     * type falls back to the indicator ID, the ME category to the resource ID, and the native MO
     * name to the record's show name.
     */
    void fillConfigAlarm(AlarmInfoNew alarm, AlarmTopicRecord alarmRecord) {
        String strName = alarmRecord.getShowName();
        String resourceId = alarmRecord.getResSpecId();
        String indicator = alarmRecord.getIndicator();

        alarm.setMeDn(getValue(alarmRecord.getMeDn(), "2"));

        String meName = getValue(alarmRecord.getMeName(), ANALYZER);
        alarm.setMeName(meName);

        alarm.setNativeMeDn(getValue(alarmRecord.getNativeMeDn(), "2"));

        String meType = getValue(alarmRecord.getMeType(), indicator);
        alarm.setMeType(meType);

        String meCategory = getValue(alarmRecord.getMeCategory(), resourceId);
        alarm.setMeCategory(meCategory);

        String productName = getValue(alarmRecord.getProductName(), "");
        alarm.setProductName(productName);

        String nativeMoDn = getValue(alarmRecord.getNativeMoDn(), "OS=1");
        alarm.setNativeMoDn(nativeMoDn);

        alarm.setMoDn(getValue(alarmRecord.getMoDn(), "2"));

        String nativeMoName = getValue(alarmRecord.getNativeMoName(), strName);
        alarm.setNativeMoName(nativeMoName);
    }

    /**
     * Treats both null and "" as absent and returns the default.
     */
    private String getValue(String field, String defaultValue) {
        String result;
        if (StringUtils.isEmpty(field)) {
            result = defaultValue;
        } else {
            result = field;
        }
        return result;
    }

    void fillAlarmData(AlarmInfoNew alarm, AlarmTopicRecord alarmRecord) {
        String uuid = alarmRecord.getUuid();
        String strName = alarmRecord.getShowName();
        String resourceId = alarmRecord.getResSpecId();
        String indicator = alarmRecord.getIndicator();
        // Produces keys such as "u1_10001_2011_300". getAlarm builds the same format, so an alarm
        // made from a record can be matched later. The merge key reuses the same value.
        String matchKey = String.format("%s_%s_%s_%s", uuid, indicator, resourceId,
                String.valueOf(alarmRecord.getPeriodSecond()));
        alarm.setMatchKey(matchKey);
        alarm.setMergeKey(matchKey);
        // Additional information is set only when the format key exists. It fills in the value,
        // the condition and the period label.
        if (null != getProperty("ext.info.format")) {
            alarm.setAdditionalInformation(MessageFormat.format(getProperty("ext.info.format"), alarmRecord.getValue(),
                    alarmRecord.getCondition(), getShowPeriod(alarmRecord.getPeriodSecond())));
        }
        // The record's own MOI wins. Otherwise the MOI is composed from the show name, the
        // resource type name, the indicator name and the instance ID.
        if (!StringUtils.isEmpty(alarmRecord.getMoi())) {
            alarm.setMoi(alarmRecord.getMoi());
        } else {
            alarm.setMoi(MessageFormat.format(getProperty("obj.ins.format"), strName, getProperty("R" + resourceId),
                    getProperty(resourceId, indicator), alarmRecord.getResInsId()));
        }
        Properties prop = new Properties();
        // Extra userDatas from the record are put after the built-in keys and overwrite any with
        // the same name. Names are wrapped in String.valueOf, so a missing name is stored as
        // "null" rather than a null value, which a Properties put would reject.
        prop.put(INDICATOR, indicator);
        prop.put(COMMON_UUID, uuid);
        prop.put(TYPEID, resourceId);
        prop.put(PERIOD, alarmRecord.getPeriodSecond());
        prop.put(TYPE_NAME, String.valueOf(getProperty("R" + resourceId)));
        prop.put(INDICATOR_NAME, String.valueOf(getProperty(resourceId, indicator)));
        prop.put(UUID, alarmRecord.getResInsId());
        Map<String, String> userDatas = alarmRecord.getUserDatas();
        if (!CollectionUtils.isEmpty(userDatas)) {
            for (Map.Entry<String, String> entry : userDatas.entrySet()) {
                prop.put(entry.getKey(), entry.getValue());
            }
        }
        // Hashtable.toString yields "{k=v, k=v}", and removing the first and last characters
        // leaves the comma list the sync methods parse. Entry order is not fixed, and the parsing
        // does not depend on it.
        String strProperties = prop.toString(); // {}
        String userdata = strProperties.substring(1, strProperties.length() - 1);
        alarm.setUserData(userdata);
    }

    /**
     * Only levels 7, 8 and 9 qualify as early warnings.
     */
    boolean isEarlyWarning(int thresholdLevel) {
        return thresholdLevel == 7 || thresholdLevel == 8 || thresholdLevel == 9;
    }

    /**
     * Levels above 6 are shifted down by 6, so 7→1, 8→2 and 9→3, while levels up to 6 pass through
     * unchanged.
     */
    int getThresholdLevel(int thresholdLevel) {
        if (thresholdLevel > 6) {
            return thresholdLevel - 6;
        }
        return thresholdLevel;
    }

    /**
     * Builds an older-style combination alarm. It uses the raw level for both severity and alarm
     * ID (5096 plus level), with no indicator mapping.
     */
    private void constructCombAlarm(AlarmCombRecord alarmRecord) {
        LOGGER.warn("start to construct new combination alarm");
        AlarmInfoNew alarm = new AlarmInfoNew();
        alarm.setCategory(1);


        String resourceId = alarmRecord.getResSpecId();
        String strName = alarmRecord.getShowName();
        int thresholdLevel = alarmRecord.getLevel();

        alarm.setEventType(4);
        alarm.setNativeMoDn("OS=1");
        alarm.setNativeMoName(strName);

        alarm.setMeDn("2");
        alarm.setMeCategory(resourceId);
        alarm.setMeType(resourceId);
        String analyzer = "NCE";
        alarm.setMeName(analyzer);
        alarm.setProductName(analyzer);

        Integer almID = ALARM_ID_5096 + thresholdLevel;
        alarm.setAlarmId(Integer.toString(almID));

        alarm.setReasonId(AlarmStaticInfoRegister.getInstance().getAlarmReasonId(almID));
        alarm.setAlarmName(AlarmStaticInfoRegister.getInstance().getAlmNamebyId(almID));

        // Formats one entry per indicator, showing "--" when the configured over-time is null.
        // Entries are joined with ';', and the trailing separator is removed.
        if (null != getProperty("ext.comb.info.format")) {
            StringBuffer sb = new StringBuffer();
            for (AlarmCombIndicator indicator : alarmRecord.getIndicators()) {
                String overCfgTime = indicator.getOverCfgTime() == null ? "--"
                        : String.valueOf(indicator.getOverCfgTime());
                String indicatorId = indicator.getIndicator();
                String indicatorName = getProperty("R" + resourceId + ".I" + indicatorId);

                if ("2011".equals(resourceId) && "10001".equals(indicatorId) || "10002".equals(indicatorId)) {
                    indicatorName = getProperty("R" + 4200 + ".I" + indicatorId);
                }
                sb.append(MessageFormat.format(getProperty("ext.comb.info.format"), indicatorName, indicator.getValue(),
                        indicator.getCondition(), indicator.getOverTime(), overCfgTime));
                sb.append(';');
            }
            sb.deleteCharAt(sb.length() - 1);
            alarm.setAdditionalInformation(sb.toString());
        }

        // The resource group here is the one syncUnclearedAlarm(Map) queries to recover these
        // alarms.
        alarm.setAlarmGroupId("268382464");
        alarm.setResGroupId("268382465");

        alarm.setMoi(alarmRecord.getMoi());
        alarm.setMoc("OS");
        alarm.setClearType(1);

        String uuid = alarmRecord.getUuid();
        // Produces keys such as "comb_u1_2011_300", without an indicator or combId.
        String matchKey = String.format("comb_%s_%s_%s", uuid, resourceId,
                String.valueOf(alarmRecord.getPeriodSecond()));
        alarm.setMatchKey(matchKey);

        alarm.setSeverity(thresholdLevel);

        // Only uuid, typeid and period go into userdata. That is why syncUnclearedCombAlarm falls
        // back to uuid and finds no combId for these alarms.
        Properties prop = new Properties();
        prop.put(UUID, uuid);
        prop.put(TYPEID, resourceId);
        prop.put(PERIOD, alarmRecord.getPeriodSecond());
        String strProperties = prop.toString(); // {}
        String userdata = strProperties.substring(1, strProperties.length() - 1);
        alarm.setUserData(userdata);
        if (notifLst != null) {
            notifLst.add(alarm);
            LOGGER.warn("[send alarm] {}", alarm.toString());

        }
    }

    /**
     * Builds a lightweight alarm with the same severity mapping, alarm ID and match key as
     * constructNewAlarm, without queuing anything.
     */
    public FaultInfoNew getAlarm(AlarmTopicRecord alarmRecord) {
        String uuid = alarmRecord.getUuid();
        String indicator = alarmRecord.getIndicator();
        String resourceId = alarmRecord.getResSpecId();
        FaultInfoNew alarm = new FaultInfoNew();

        int thresholdLevel = getThresholdLevel(alarmRecord.getLevel());
        alarm.setSeverity(thresholdLevel);


        int alarmId = getAlarmId(resourceId, indicator, thresholdLevel);
        alarm.setAlarmId(String.valueOf(alarmId));

        String matchKey = String.format(Locale.ENGLISH, "%s_%s_%s_%s", uuid, indicator, resourceId,
                String.valueOf(alarmRecord.getPeriodSecond()));
        alarm.setMatchKey(matchKey);
        alarm.setNativeMeDn(StringUtils.isEmpty(alarmRecord.getNativeMeDn()) ? "2" : alarmRecord.getNativeMeDn());
        return alarm;
    }

    /**
     * 增加告警<br>
     *
     * @param unclearedAlarmMap unclearedAlarmMap
     * @param alarmRecord alarmRecord
     */
    public void addAlarm(Map<String, FaultInfoNew> unclearedAlarmMap, AlarmTopicRecord alarmRecord) {
        // Looks up the current alarm by the record uuid, the value the sync methods store under
        // commonuuid. A null map simply raises a new alarm.
        String uuid = alarmRecord.getUuid();
        if (unclearedAlarmMap != null) {
            FaultInfoNew currAlarm = unclearedAlarmMap.get(uuid);
            if (currAlarm != null) {
                // Equal severity means nothing is queued. Otherwise the clear is queued before the
                // new alarm, so within one batch the clear comes first.
                if (currAlarm.getSeverity() == alarmRecord.getLevel()) {
                    LOGGER.info("no need to raise alarm, key is: {}", currAlarm.getMatchKey());
                    return;
                }
                // 发送清除消息
                constructClearedAlarm(currAlarm);
                LOGGER.info("alarm severity cheange(from {} to {}), key is: {}", currAlarm.getSeverity(),
                        alarmRecord.getLevel(), currAlarm.getMatchKey());
            }
        }
        // Runs both when a severity changed and when no current alarm exists.
        constructNewAlarm(alarmRecord);

        // The clear and the new alarm may both have been added, so the size is checked again after
        // constructing.
        if (notifLst.size() > PUSH_IN_BATCHES) {
            sendAlarm();
        }
    }

    /**
     * Combination-record variant. The caller supplies the current alarm directly instead of a map.
     */
    public void addAlarm(FaultInfoNew currAlarm, AlarmCombRecord alarmRecord) {
        if (currAlarm != null) {
            if (currAlarm.getSeverity() == alarmRecord.getLevel()) {
                LOGGER.info("no need to raise alarm, key is: {}", currAlarm.getMatchKey());
                return;
            }
            constructClearedAlarm(currAlarm);
            LOGGER.info("alarm severity cheange(from {} to {}), key is: {}", currAlarm.getSeverity(),
                    alarmRecord.getLevel(), currAlarm.getMatchKey());
        }
        constructCombAlarm(alarmRecord);
        if (notifLst.size() > PUSH_IN_BATCHES) {
            sendAlarm();
        }
    }

    public void addAlarm(FaultInfoNew currAlarm, AlarmNewCombRecord alarmNewCombRecord) {
        // A null record is logged and ignored before anything is queued.
        if (alarmNewCombRecord == null) {
            LOGGER.error("construct new combRecord failed");
            return;
        }
        if (currAlarm != null) {
            if (currAlarm.getSeverity() == alarmNewCombRecord.getLevel()) {
                LOGGER.info("no need to raise alarm, key is: {}", currAlarm.getMatchKey());
                return;
            }
            constructClearedAlarm(currAlarm);
            LOGGER.info("alarm severity cheange(from {} to {}), key is: {}", currAlarm.getSeverity(),
                    alarmNewCombRecord.getLevel(), currAlarm.getMatchKey());
        }
        constructNewCombAlarm(alarmNewCombRecord);


        if (notifLst.size() > PUSH_IN_BATCHES) {
            sendAlarm();
        }
    }

    /**
     * Construct alarm of new comb thresholds
     *
     * @param alarmNewCombRecord record
     */
    public void constructNewCombAlarm(AlarmNewCombRecord alarmNewCombRecord) {
        // Builds a combination-threshold alarm from a record. It records the occurrence time from
        // the deal time and takes severity and alarm ID (5096 plus level) straight from the record
        // level.
        LOGGER.warn("start to construct new combination alarm");
        AlarmInfoNew alarm = new AlarmInfoNew();
        alarm.setCategory(1);

        String uuid = alarmNewCombRecord.getUuid();
        String resourceId = alarmNewCombRecord.getResSpecId();
        String strName = alarmNewCombRecord.getShowName();
        alarm.setOccurUtc(alarmNewCombRecord.getDealTime());
        alarm.setEventType(4);
        alarm.setNativeMoDn("OS=1");
        alarm.setNativeMoName(strName);

        alarm.setMeDn("2");
        alarm.setMeCategory(resourceId);
        alarm.setMeType(resourceId);
        alarm.setMeName(ANALYZER);
        alarm.setProductName(ANALYZER);

        int initAlarmId = ALARM_ID_5096;
        Integer almID = ALARM_ID_5096 + alarmNewCombRecord.getLevel();
        alarm.setAlarmId(Integer.toString(almID));

        alarm.setReasonId(AlarmStaticInfoRegister.getInstance().getAlarmReasonId(almID));
        alarm.setAlarmName(AlarmStaticInfoRegister.getInstance().getAlmNamebyId(almID));

        alarm.setAlarmGroupId("268382464");
        // The leading string literal makes this plain concatenation: resource "2011" with period
        // 300 gives "2683824682011300".
        alarm.setResGroupId("268382468" + resourceId + alarmNewCombRecord.getPeriodSecond());

        String thresholds = alarmNewCombRecord.getThresholds();
        int alertCount = alarmNewCombRecord.getAlertCount();
        int alertCountThreshold = alarmNewCombRecord.getAlertCountThreshold();

        // obj info --》对象信息：实例名称、资源类型名称、实例ID、组合门限名称
        alarm.setMoi(MessageFormat.format(getProperty("obj.res.info.format"), strName, getProperty("R" + resourceId),
                alarmNewCombRecord.getResInsId(), alarmNewCombRecord.getCombName()));

        // ALARM additional info--》门限、告警次数、告警次数阈值、周期
        alarm.setAdditionalInformation(MessageFormat.format(getProperty("obj.comb.info.format"), thresholds, alertCount,
                alertCountThreshold, getShowPeriod(alarmNewCombRecord.getPeriodSecond())));
        alarm.setMoc("OS");
        alarm.setClearType(1);

        // Includes combId, producing keys such as "comb_u1_c1_2011_300".
        String matchKey = String.format(Locale.ENGLISH, "comb_%s_%s_%s_%s", uuid, alarmNewCombRecord.getCombId(),
                resourceId,
                alarmNewCombRecord.getPeriodSecond());
        alarm.setMatchKey(matchKey);
        alarm.setMergeKey(matchKey);

        alarm.setSeverity(alarmNewCombRecord.getLevel());
        // userdata 中存储uuid信息，同步未清除告警时解析使用
        Properties prop = new Properties();
        // syncUnclearedCombAlarm reads commonuuid and combId to rebuild its uuid+combId cache key.
        prop.put(COMMON_UUID, uuid);
        prop.put(TYPEID, resourceId);
        prop.put(PERIOD, alarmNewCombRecord.getPeriodSecond());
        prop.put(COMBID, alarmNewCombRecord.getCombId());
        prop.put(UUID, alarmNewCombRecord.getResInsId());
        String strProperties = prop.toString(); // {}
        String userdata = strProperties.substring(1, strProperties.length() - 1);
        alarm.setUserData(userdata);

        // This method does not flush. The addAlarm overload checks the batch size afterward.
        notifLst.add(alarm);
        LOGGER.warn("[send alarm] {}", alarm.toString());
    }

    /**
     * 告警转储
     */
    public void sendAlarm() {
        // An empty list skips the call to AlarmReceiveMgr.
        if (notifLst.isEmpty()) {
            LOGGER.info("No alarm need to send");
            return;
        }
        LOGGER.info("Alarms to be added: {}", notifLst.size());
        // The whole pending list is handed over and then cleared, so the next batch starts empty.
        AlarmReceiveMgr.addAlarms(notifLst);
        notifLst.clear();
    }

    private String get4KalarmId(String alarmIdKey) {
        // Loads the map on first use. A failed load leaves it empty, so every later lookup falls
        // back to the base alarm ID.
        if (indi2alarmProp == null) {
            loadIndicatorMap();
        }
        String alarmId = indi2alarmProp.getProperty(alarmIdKey);
        // An empty mapped value counts as missing and returns null.
        if (alarmId != null && !alarmId.isEmpty()) {
            return alarmId;
        }
        return null;
    }

    /**
     * Loading follows the same pattern as loadProperties: an IOException is only logged, leaving
     * an empty map behind.
     */
    private void loadIndicatorMap() {
        String filePath = DefaultEnvUtil.getAppRoot()
                + "/module/alarm/com.misara.srv.alarm/config/static_info/indicator_link.properties";
        File file = FileUtils.getFile(filePath);
        indi2alarmProp = new Properties();
        if (file != null) {
            try (InputStreamReader fr = new InputStreamReader(FileUtils.openInputStream(file), StandardCharsets.UTF_8)) {
                indi2alarmProp.load(fr);
            } catch (IOException e) {
                LOGGER.error("IOException.");
            }
        }
    }
}
