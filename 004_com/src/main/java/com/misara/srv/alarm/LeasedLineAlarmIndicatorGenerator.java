/*
 * Runnable that repeatedly takes batches of performance data (empty by default, supplied by
 * subclasses) and turns each indicator value into a CloudsopAlarmIndicator placed on a shared
 * bounded queue. Each record must pass four checks: raw-period match, configured resource spec, a
 * collect-time window and a known inventory UUID. Records with mismatched arrays are rejected.
 * Resource and indicator names come from a KPI properties file loaded once per class, and
 * thresholds come from ThresholdUtils. One instance can be run by several threads at once, and all
 * of them loop until noMoreData is set to true.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceID;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.alarm.utils.AlarmConfigsUtils;
import com.misara.srv.alarm.utils.ThresholdUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.StringUtils;

//CHECKSTYLE:OFF
public class LeasedLineAlarmIndicatorGenerator implements Runnable {
    private static final OssLog LOGGER = OssLogFactory.getLogger(LeasedLineAlarmIndicatorGenerator.class);

    /**
     * Tolerance for comparing a value with the no-data marker in handleOneIndicator; doubles are
     * not compared with ==.
     */
    private static final double DOUBLE_ERROR = 1e-8;
    /**
     * Shared by all instances and filled once in the static block; if loading fails it stays
     * empty, and every translation falls back to its key.
     */
    private static final Properties LEASED_LINE_KPI_I18N = new Properties();

    /**
     * Example: with a 300 s period and a module start time T in ms, only data collected at or
     * after T - 900000 ms is accepted.
     */
    private static final int HISTORY_PERIOD_NUM = 3;

    private final LinkedBlockingQueue<AlarmIndicator> alarmIndicatorsQueue;
    /**
     * Captured during construction, which can block the constructor while the config manager
     * retries its load; later config changes are not picked up.
     */
    private final Set<Integer> allResSpecIDS =
            LeasedLineAlarmIndicatorConfigMgr.getInstance().getAllConfigedResSpecIDs();

    /**
     * Volatile so that a call to setNoMoreData(true) on another thread ends the run loops of every
     * thread sharing this instance.
     */
    private volatile boolean noMoreData;

    static {
        loadLeasedLineKpiI18n();
    }

    /**
     * Builds <appRoot>/pub/i18n/<ossLang>/leasedline_kpi.properties from the platform's current
     * language, passes the path through AlarmConfigsUtils.checkFileInput, and logs only an
     * IOException, without the stack trace.
     */
    private static void loadLeasedLineKpiI18n() {
        // 取出leasedline_kpi.properties文件
        String configFilePath = StringUtils.join(
                Arrays.asList(SysEnvironment.getAppRoot(), "pub", "i18n", DefaultEnvUtil.getOssLang(),
                        "leasedline_kpi.properties"),
                File.separator);

        try (InputStream inputStream = Files.newInputStream(Paths.get(AlarmConfigsUtils.checkFileInput(configFilePath)))) {
            LEASED_LINE_KPI_I18N.load(inputStream);
        } catch (IOException e) {
            LOGGER.error("failed to load leasedline kpi i18n, IOException");
        }
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Keys look like "R100" for a resource spec and "R100.I28" for an indicator; when a key is
     * missing, the key itself becomes the display text.
     */
    private String i18nTranslate(String key) {
        String value = LEASED_LINE_KPI_I18N.getProperty(key);
        if (value == null) {
            value = key;
        }

        return value;
    }

    // 预留给子类提供性能数据，默认返回空列表
    protected synchronized List<ResourceIndicatorValues> getPerfData() {
        return Collections.emptyList();
    }

    /**
     * The do-while processes at least one batch even when noMoreData is already true. A
     * ServiceException drops the rest of that batch but keeps the thread looping.
     */
    @Override
    public void run() {
        // 1.获取性能数据，获取到性能数据则进行处理
        // 2.处理性能数据异常（ServiceException）时记录日志，进入下次循环
        // 3.noMoreData变为true时，说明任务结束，退出线程
        do {
            List<ResourceIndicatorValues> perfDatas = getPerfData();

            if (perfDatas != null) {
                LOGGER.info("[KeyInfo]receive raw perf data: {} items", perfDatas.size());

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("perf data: {}", JsonUtil.toJson(perfDatas));
                }

                try {
                    createAlarmIndicators(perfDatas);
                } catch (ServiceException e) {
                    LOGGER.error("[KeyInfo]createAlarmIndicators error", e);
                }
            }
        } while (!noMoreData);

        LOGGER.warn("[Thread]{} finish it's job and will exit", Thread.currentThread().getName());
    }

    /**
     *  筛选性能数据，按告警指标生成告警指标信息存到队列中等待发送
     **/
    private void createAlarmIndicators(List<ResourceIndicatorValues> perfDatas) throws ServiceException {
        for (ResourceIndicatorValues perfData : perfDatas) {
            ResourceID id = perfData.getId();

            if (null == id) {
                LOGGER.warn("The id of perfdata is null.");
                continue;
            }

            // 获取资源uuid，过滤不需要处理的数据
            String resInvUUID = LeasedLineInvManager.getInstance().getInvProperty(String.valueOf(id.getResourceSpecID()), String.valueOf(id.getResourceID()),
                    InventorySetting.COMMON.UUID.getValue());

            if (!isNecessaryData(id, resInvUUID)) {
                continue;
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("got one piece of leasedline perf data: <{},{}>", id.getResourceSpecID(),
                        id.getResourceID());
            }

            // Checked before preProcessData so that a malformed record fails the whole batch
            // instead of being passed to subclass code.
            int[] indicatorIDs = perfData.getIndicators();
            double[] indicatorValues = perfData.getIndicatorValues();

            if (isInvalidPerfData(indicatorIDs, indicatorValues)) {
                throw new ServiceException("invalid perfData");
            }

            // 子类可覆盖进行数据预处理
            preProcessData(perfData);

            handleAllIndicators(perfData, resInvUUID);
        }
    }

    protected void preProcessData(ResourceIndicatorValues perfData) {
        // 默认不做预处理
    }

    /**
     * Repeats the array checks because preProcessData may have changed them; a mismatch found here
     * only logs and skips this record.
     */
    private void handleAllIndicators(ResourceIndicatorValues perfData, String resInvUUID) {
        int[] indicatorIDs = perfData.getIndicators();
        double[] indicatorValues = perfData.getIndicatorValues();

        if (indicatorIDs == null || indicatorValues == null || indicatorIDs.length != indicatorValues.length) {
            LOGGER.warn("[Warn]: handleAllIndicators invalid params.");
            return;
        }

        // 计算每个告警指标，得到当前所有的告警指标对象
        for (int i = 0; i < indicatorIDs.length; i++) {
            CloudsopAlarmIndicator alarmIndicator = handleOneIndicator(perfData.getId(), resInvUUID, indicatorIDs[i],
                    indicatorValues[i]);

            if (alarmIndicator != null) {
                try {
                    // Blocks while the queue is full. After an interrupt the flag is restored, so
                    // each later put on this thread throws at once and its indicator is logged and
                    // dropped.
                    alarmIndicatorsQueue.put(alarmIndicator);
                } catch (InterruptedException e) {
                    LOGGER.error("[Thread]alarmIndicatorsQueue put InterruptedException, will exit: {}",
                            e.getMessage());
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Returns null for values within 1e-8 of the marker constant, so nothing is queued for them.
     * Otherwise the indicator carries the spec, resource, period, collect time, value as text,
     * UUID and translated names. Thresholds are attached only when ThresholdUtils returns a
     * non-null map.
     */
    private CloudsopAlarmIndicator handleOneIndicator(ResourceID id, String resInvUUID, int indicatorID,
            double indicatorValue) {
        // 过滤无效数据（无数据标记值）
        if (Math.abs(-1.879048191E9 - indicatorValue) < DOUBLE_ERROR) {
            return null;
        }

        long collectTime = id.getCollectTime();
        int period = id.getPeriod();
        String resId = String.valueOf(id.getResourceID());
        String resSpecId = String.valueOf(id.getResourceSpecID());

        CloudsopAlarmIndicator alarmIndicator = new CloudsopAlarmIndicator();

        alarmIndicator.setResSpecId(resSpecId);
        alarmIndicator.setResSpecName(i18nTranslate("R" + resSpecId));

        alarmIndicator.setResId(resId);
        alarmIndicator.setResName(LeasedLineInvManager.getInstance().getInvProperty(resSpecId, resId,
                InventorySetting.COMMON.SHOW_NAME.getValue()));

        alarmIndicator.setPeriodSecond(period);
        alarmIndicator.setTime(collectTime);
        alarmIndicator.setIndicator(String.valueOf(indicatorID));
        alarmIndicator.setIndicatorName(i18nTranslate("R" + resSpecId + ".I" + indicatorID));
        alarmIndicator.setValue(String.valueOf(indicatorValue));
        alarmIndicator.setUuid(resInvUUID);

        // 获取该CloudsopAlarmIndicator对象的门限值
        Map<Integer, AbstractThreshold> thresholds = ThresholdUtils.getThreshold(period, resId, id.getResourceSpecID(),
                indicatorID);

        if (thresholds != null) {
            alarmIndicator.setThresholds(thresholds);
        }

        return alarmIndicator;
    }

    /**
     * Returns true at the first failing check: null IDs, then null values, then a length mismatch.
     * Protected so subclasses can apply other rules.
     */
    protected boolean isInvalidPerfData(int[] indicatorIDs, double[] indicatorValues) {
        boolean isInvalid = false;

        if (indicatorIDs == null) {
            isInvalid = true;
            LOGGER.info("InvalidPerfData: indicaotrIDs is null");
        } else if (indicatorValues == null) {
            isInvalid = true;
            LOGGER.info("InvalidPerfData: indicatorValues is null");
        } else if (indicatorIDs.length != indicatorValues.length) {
            isInvalid = true;
            LOGGER.info("InvalidPerfData: ids and values length not match, indicaotrIDs: {}, indicatorValues: {}",
                    JsonUtil.toJson(indicatorIDs), JsonUtil.toJson(indicatorValues));
        }

        return isInvalid;
    }

    // 过滤无效数据
    private boolean isNecessaryData(ResourceID id, String resInvUUID) {
        int period = id.getPeriod();

        // 非原始周期的数据直接过滤
        if (period != RawPeriodConfigUtils.getRawPeriodSeconds()) {
            LOGGER.info("unnecessary period data: {}", period);
            return false;
        }

        // 如果收到的资源规格ID没有配置就不计算
        if (!allResSpecIDS.contains(id.getResourceSpecID())) {
            LOGGER.info("unnecessary resSpec: {}", id.getResourceSpecID());
            return false;
        }

        long collectTime = id.getCollectTime();
        long startTime = LeasedLineAlarmModule.getAlarmmoduleStartTime();

        // 只接收告警模块启动时间前3个period之后的原始数据，其他数据直接过滤掉
        if (collectTime < startTime - HISTORY_PERIOD_NUM * period * 1000L) {
            LOGGER.info("unnecessary timeId data: {}", collectTime);
            return false;
        }

        // 获取不到对应资源的uuid时，谨慎起见，进行过滤
        if (resInvUUID == null) {
            LOGGER.info("could not get uuid of <{},{}>, will ignore it's perfdata", id.getResourceSpecID(),
                    id.getResourceID());
            return false;
        }

        return true;
    }

    /**
     * The allResSpecIDS initializer runs before this body, so the config manager is consulted on
     * every construction.
     */
    public LeasedLineAlarmIndicatorGenerator(LinkedBlockingQueue<AlarmIndicator> alarmIndicatorsQueue) {
        this.alarmIndicatorsQueue = alarmIndicatorsQueue;
    }
}
