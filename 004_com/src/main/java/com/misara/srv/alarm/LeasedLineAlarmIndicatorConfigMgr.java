/*
 * Caches alarm indicator configurations and threshold relations read through a DAO bean taken from
 * the Spring context, and indexes them in maps keyed by underscore-joined IDs. The singleton tries
 * one load of each data set when it is built. Each public getter retries a failed load before
 * answering. Once a volatile load flag is true, that data set is never read again, so later
 * lookups always use the first successful snapshot. The list, the resource-spec set and both maps
 * are replaced together on each successful load and returned to callers as live objects.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.dao.AlarmIndicatorConfigDao;
import com.misara.srv.alarm.model.AlarmIndicatorConfig;
import com.misara.srv.alarm.model.ThresholdRelation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;

public final class LeasedLineAlarmIndicatorConfigMgr {
    private static final OssLog LOGGER = OssLogFactory.getLogger(LeasedLineAlarmIndicatorConfigMgr.class);

    // 最大尝试5次
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Period that getIndicatorConfig substitutes when a caller passes 0; a query for (100, 28, 0)
     * looks up key "100_28_300".
     */
    private static final int COMMON_PERIOD = 300;

    /**
     * Built eagerly when the class initialises. If the Spring context is absent at that moment,
     * dao stays null for the singleton's lifetime and every load attempt logs and returns false.
     */
    private static final LeasedLineAlarmIndicatorConfigMgr INSTANCE = new LeasedLineAlarmIndicatorConfigMgr();

    private final AlarmIndicatorConfigDao dao;

    //告警指标总表
    private List<AlarmIndicatorConfig> alarmIndicatorConfigs;
    /**
     * Volatile so a load done on one thread is seen by getters on others; once true,
     * tryLoadAlarmIndicatorConf returns immediately without touching the database.
     */
    private volatile boolean indicatorConfLoadSuccess;

    //门限关联
    private List<ThresholdRelation> thresholdRelations;
    private volatile boolean thresholdRelationLoadSuccess;

    // 所有配置的资源规格ID
    private Set<Integer> allConfigedResSpecIDs;
    // key 是resspecid_indicatorid_period, eg: 100_28_300
    private Map<String, AlarmIndicatorConfig> configMap;
    // key 是resspecid_indicatorid, eg: 100_28
    private Map<String, ThresholdRelation> relationMap;

    /**
     * Private so that INSTANCE is the only object; the DAO is looked up by bean name and cast, so
     * a bean of another type fails here with ClassCastException.
     */
    private LeasedLineAlarmIndicatorConfigMgr() {

        if (SpringContextUtils.getContext() == null) {
            LOGGER.error("spring context is null");
            dao = null;
        } else {
            Object daoBean = SpringContextUtils.getContext().getBean("alarmIndicatorConfigDao");
            dao = (AlarmIndicatorConfigDao)daoBean;
            init();
        }
    }

    public static LeasedLineAlarmIndicatorConfigMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a single attempt at each data set with no waiting; retries only happen later, lazily,
     * in the public getters.
     */
    private void init() {
        LOGGER.warn("[Control]begin to get alarmIndicatorConfigs from db");
        tryLoadAlarmIndicatorConf();
        tryLoadThresholdRelation();
    }

    /**
     * Retries only after a failure and sleeps 30 s after each one, so five failures block the
     * caller for about 150 s before it returns with the flag still false. After an interrupt the
     * flag is restored, so any remaining sleeps end at once and the remaining attempts run back to
     * back.
     */
    private void loadAlarmIndicatorConfig() {
        int retry = 0;

        while (retry < MAX_RETRY_COUNT && !tryLoadAlarmIndicatorConf()) {
        retry++;

        try {
                TimeUnit.SECONDS.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

    }

    /**
     * A null list from the DAO and a DataAccessException both count as failure. Other runtime
     * exceptions are not caught and reach the caller. The lookup map and the spec set are rebuilt
     * only from a non-null list.
     */
    private boolean tryLoadAlarmIndicatorConf() {
        if (indicatorConfLoadSuccess) {
            return true;
        }

        try {
            if (dao == null) {
                LOGGER.error("alarmIndicatorConfigDao is null, no alarmindicatorconfig will be loaded");
                return false;
            }

            alarmIndicatorConfigs = dao.getAlarmIndicatorConfig();

            if (alarmIndicatorConfigs == null) {
                LOGGER.error("get alarmIndicatorConfigs failed");
                indicatorConfLoadSuccess = false;
            } else {
                indicatorConfLoadSuccess = true;
                buildConfigMap();
                buildResSpecSet();
            }
        } catch (DataAccessException e) {
            LOGGER.error("getAlarmIndicatorConfigs error", e);
            indicatorConfLoadSuccess = false;
        }

        return indicatorConfLoadSuccess;
    }

    /**
     * Null entries are skipped, and duplicate spec IDs collapse into one entry, so the set can be
     * smaller than the list.
     */
    private void buildResSpecSet() {
        allConfigedResSpecIDs = new HashSet<Integer>(alarmIndicatorConfigs.size());

        for (AlarmIndicatorConfig alarmIndicatorConfig : alarmIndicatorConfigs) {
            if (alarmIndicatorConfig != null) {
                allConfigedResSpecIDs.add(alarmIndicatorConfig.getResSpecID());
            }
        }
    }

    /**
     * When two configs share the same spec, indicator and period, the later one in the list
     * replaces the earlier one in the map.
     */
    private void buildConfigMap() {
        configMap = new HashMap<String, AlarmIndicatorConfig>(alarmIndicatorConfigs.size());

        for (AlarmIndicatorConfig alarmIndicatorConfig : alarmIndicatorConfigs) {
            String configID = getConfigID(alarmIndicatorConfig.getResSpecID(), alarmIndicatorConfig.getIndicatorID(), alarmIndicatorConfig.getPeriodSecond());
            configMap.put(configID, alarmIndicatorConfig);
        }

        LOGGER.info("[KeyInfo]alarmIndicatorConfigs: {}", JsonUtil.toJson(configMap));
    }

    private void loadThresholdRelation() {
        int retry = 0;

        while (retry < MAX_RETRY_COUNT && !tryLoadThresholdRelation()) {
        retry++;

        try {
                TimeUnit.SECONDS.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private boolean tryLoadThresholdRelation() {
        if (thresholdRelationLoadSuccess) {
            return true;
        }

        try {
            if (dao == null) {
                LOGGER.error("alarmIndicatorConfigDao is null, no thresholdRelation will be loaded");
                return false;
            }

            thresholdRelations = dao.getThresholdRelation();

            if (thresholdRelations == null) {
                LOGGER.error("get thresholdRelation failed");
                thresholdRelationLoadSuccess = false;
            } else {
                thresholdRelationLoadSuccess = true;
                buildRelationMap();
            }
        } catch (DataAccessException e) {
            LOGGER.error("getThresholdRelation error", e);
            thresholdRelationLoadSuccess = false;
        }

        return thresholdRelationLoadSuccess;
    }

    /**
     * Keyed by source spec and source indicator only; duplicate source pairs keep the last
     * relation in the list.
     */
    private void buildRelationMap() {
        relationMap = new HashMap<String, ThresholdRelation>(thresholdRelations.size());

        for (ThresholdRelation thresholdRelation : thresholdRelations) {
            String relationID = getRelationID(thresholdRelation.getSrcResSpecID(), thresholdRelation.getSrcIndicatorID());
            relationMap.put(relationID, thresholdRelation);
        }

        LOGGER.info("[KeyInfo]relationMap: {}", JsonUtil.toJson(relationMap));
    }

    /**
     * Joins the three IDs with '_', e.g. (100, 28, 300) gives "100_28_300"; this format must match
     * the keys built in buildConfigMap.
     */
    private String getConfigID(Integer resSpecID, Integer indicaotrID, Integer periodSecond) {
        return StringUtils.join(new Integer[]{resSpecID, indicaotrID, periodSecond}, '_');
    }

    private String getRelationID(Integer srcResSpecID, Integer srcIndicaotrID) {
        return StringUtils.join(new Integer[]{srcResSpecID, srcIndicaotrID}, '_');
    }

    /**
     * May block for the retry period when the first load failed; returns whatever list the last
     * successful load stored.
     */
    public List<AlarmIndicatorConfig> getAlarmIndicatorConfigs() {
        if (!indicatorConfLoadSuccess) {
            loadAlarmIndicatorConfig();
        }

        return alarmIndicatorConfigs;
    }

    /**
     * Returns the set itself rather than a copy; the generator holds this reference for membership
     * checks.
     */
    public synchronized Set<Integer> getAllConfigedResSpecIDs() {
        if (!indicatorConfLoadSuccess) {
            loadAlarmIndicatorConfig();
        }

        return allConfigedResSpecIDs;
    }

    /**
     * Returns null when no config matches the key, including after a load that never succeeded.
     */
    public AlarmIndicatorConfig getIndicatorConfig(int resSpecID, int indicaotrID, int periodSecond) {
        if (!indicatorConfLoadSuccess) {
            loadAlarmIndicatorConfig();
        }

        int period = periodSecond;

        if (period == 0) {
            period = COMMON_PERIOD;
        }

        String configID = getConfigID(resSpecID, indicaotrID, period);

        return  configMap.get(configID);
    }

    /**
     * Key is "src_spec_src_indicator", e.g. (100, 28) gives "100_28"; returns null when no
     * relation matches.
     */
    public ThresholdRelation getThresholdRelation(int srcResSpecID, int srcIndicaotrID) {
        if (!thresholdRelationLoadSuccess) {
            loadThresholdRelation();
        }

        String relationID = getRelationID(srcResSpecID, srcIndicaotrID);

        return relationMap.get(relationID);
    }
}
