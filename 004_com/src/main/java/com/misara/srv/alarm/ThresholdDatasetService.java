/*
 * Schedules a recurring push of configured alarm thresholds to ODAE as CSV datasets. init runs
 * start once on a one-thread pool; start reads the leased-line indicator configs, fetches the
 * shared CONFIGURED threshold provider, and schedules PushThresholds2ODAETask on its own scheduled
 * executor. Each run of that task rebuilds a map from resource type to indicator to threshold,
 * joining the configs to the provider's thresholds by spec and indicator ID. It then writes one
 * CSV per whitelisted type into the matching dataset.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.misara.mbbcbb.alarm.model.AbstractThreshold;
import com.misara.mbbcbb.alarm.model.ThresholdSourceType;
import com.misara.mbbcbb.alarm.service.threshold.impl.ConfiguredThresholdProvider;
import com.misara.mbbcbb.selfcollect.utils.OdaeTool;
import com.misara.mbbcbb.task.threadpool.AsyncExecutors;
import com.misara.srv.alarm.model.AlarmIndicatorConfig;
import com.misara.srv.alarm.model.ODAEThreshold;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class ThresholdDatasetService
{
    private static final OssLog LOGGER = OssLogFactory.getLogger(ThresholdDatasetService.class);
    
    /**
     * Minutes between pushes; the first push comes one minute after scheduling.
     */
    private static final int THRESHOLD_SYNC_PEIROD = 5;
       
    public void init()
    {
        ExecutorService executorService = AsyncExecutors.newFixedThreadPool(1,
                1,
                "ThresholdDatasetTask");
        // shutdown after submit still lets the already submitted start run to completion; it only
        // stops the pool taking new work, and init returns without waiting.
        Future<?> future = executorService.submit(this::start);
        LOGGER.info("ignore submit future {}", future);
        executorService.shutdown();
    }
    
    private void start()
    {
        // 从告警指标配置获取指标id、对应的资源规格和阈值比较逻辑
        LeasedLineAlarmIndicatorConfigMgr alarmIndicatorConfigMgr = LeasedLineAlarmIndicatorConfigMgr
                .getInstance();
        List<AlarmIndicatorConfig> alarmIndicatorConfigs = alarmIndicatorConfigMgr
                .getAlarmIndicatorConfigs();
        // With a null config list nothing is ever scheduled, so no thresholds reach ODAE until the
        // service is started again.
        if (alarmIndicatorConfigs == null)
        {
            LOGGER.error("load alarmIndicatorConfigs error, will not push thresholds to ODAE");
            return;
        }
        
        // 初始化threshold provider
        ConfiguredThresholdProvider configuredThresholdProviderIns = (ConfiguredThresholdProvider) ThresholdProviderUtils
                .getThresholdProviderInstance(ThresholdSourceType.CONFIGURED);
        
        /*
         * 5min定时将配置的阈值写入ODAE中
         */
        AsyncExecutors.newSingleThreadScheduledExecutor("PushThresholds2ODAETask")
                .scheduleAtFixedRate(new PushThresholds2ODAETask(configuredThresholdProviderIns,
                                alarmIndicatorConfigs),
                        1L,
                        THRESHOLD_SYNC_PEIROD,
                        TimeUnit.MINUTES);
    }
    
    /**
     * 定时将告警阈值写入ODAE中
     *
     */
    static class PushThresholds2ODAETask implements Runnable
    {
        private static final OssLog LOGGER = OssLogFactory
                .getLogger(PushThresholds2ODAETask.class);
        
        private static final String DATASET_NAME_PREFIX = "csv_threshold_";
        
        /**
         * Level keys looked up in each indicator's threshold map.
         */
        private static final int CRITICAL = 1;
        
        private static final int MAJOR = 2;
        
        private static final int MINOR = 3;
        
        private static final int SUGGESTION = 4;
        
        /**
         * This order fixes where each level sits in the joined threshold string: critical first,
         * suggestion last.
         */
        private static final List<Integer> SORTED_ALARM_LEVELS = Arrays.asList(CRITICAL,
                MAJOR,
                MINOR,
                SUGGESTION);
        
        /**
         * Written in place of any level with no configured threshold, so every joined string has
         * exactly four parts.
         */
        private static final String ABSENT_THRESHOLD = "E1";
        
        /**
         * Only this resource type is updated and pushed; configs for every other spec are skipped
         * in updateThresholds.
         */
        private static final List<String> RES_TYPE_WHITE_LIST = Collections
                .singletonList("13020");
        
        // 阈值管理
        private final ConfiguredThresholdProvider configuredThresholdProvider;
        
        private final List<AlarmIndicatorConfig> alarmIndicatorConfigs;
        
        /**
         * 阈值结构是{"13030": {"14028": {xxx, xxx, xxx}, "14029": {}}}
         */
        private final Map<String, Map<String, ODAEThreshold>> thresholds = new HashMap<>();
        
        /**
         * Per-type flag reset to false at the start of each update and set true when a type gets a
         * new or changed indicator threshold.
         */
        private final Map<String, Boolean> resTypeUpdated = new HashMap<>();
        
        @Override
        public void run()
        {
            LOGGER.warn("[Thresholds2ODAE]begin to push thresholds to ODAE");
            
            // Exceptions from either step are logged and swallowed, which keeps the fixed-rate
            // schedule alive; a ScheduledExecutorService suppresses all later runs of a task that
            // throws.
            try
            {
                // 1、更新阈值
                updateThresholds();
                
                // 2、发送到ODAE
                sendToODAE();
            }
            catch (Exception e)
            {
                LOGGER.error("[Thresholds2ODAE]push indicators' thresholds to ODAE error", e);
            }
        }
        
        /**
         * Locks the task instance like updateThresholds, so the map cannot be cleared and rebuilt
         * while a CSV is built from it.
         */
        private synchronized void sendToODAE()
        {
            if (MapUtils.isEmpty(thresholds))
            {
                LOGGER.warn("[Thresholds2ODAE]thresholds to odae is empty");
                return;
            }
            
            // 将数据集逐个发给ODAE
            for (String resTypeId : RES_TYPE_WHITE_LIST)
            {
                String datasetName = DATASET_NAME_PREFIX + resTypeId;
                // A missing dataset is logged and that type skipped; no dataset is created here.
                if (!OdaeTool.isDatasetExist(datasetName))
                {
                    LOGGER.error("[Thresholds2ODAE]dataset {} is not exist", datasetName);
                    continue;
                }
                
                // 先生成csv阈值字符串
                String resThresholdsCsvStr = convert2CsvStr(resTypeId);
                // null means no thresholds were collected for this type, so nothing is sent for
                // it.
                if (resThresholdsCsvStr == null)
                {
                    continue;
                }
                
                // 将csv内容发送给ODAE
                sendCsv2ODAE(resThresholdsCsvStr, datasetName, datasetName + ".csv");
            }
        }
        
        /**
         * Wraps the CSV as UTF-8 bytes in one file event, e.g. dataset csv_threshold_13020 with
         * file csv_threshold_13020.csv; try-with-resources closes the stream after sending. Only
         * IOException is caught here, so other failures reach run.
         */
        private void sendCsv2ODAE(String csvContent, String dataSetName, String fileName)
        {
            try (InputStream inputStream = new ByteArrayInputStream(
                    csvContent.getBytes(StandardCharsets.UTF_8)))
            {
                List<FileEvent> fileEvents = Collections
                        .singletonList(new FileEvent(inputStream, fileName, "number"));
                OdaeTool.sendFile2ODAE(dataSetName, fileEvents);
            }
            catch (IOException e)
            {
                LOGGER.error("sendCsv2ODAE failed.");
            }
        }
        
        /**
         * Rows follow the HashMap's iteration order, which is not fixed, so row order may differ
         * between pushes.
         */
        private String convert2CsvStr(String resTypeId)
        {
            // 获取指定资源类型资源下，同步在云平台配置的阈值
            Map<String, ODAEThreshold> resThresholds = thresholds.get(resTypeId);
            if (MapUtils.isEmpty(resThresholds))
            {
                return null;
            }
            // 构建csv字符串
            StringBuilder result = new StringBuilder();
            for (ODAEThreshold odaeThreshold : resThresholds.values())
            {
                appendRow(result, odaeThreshold);
            }
            LOGGER.warn("[Thresholds2ODAE]will push {} indicators' thresholds for {} to ODAE",
                    resThresholds.size(),
                    resTypeId);
            return result.toString();
        }
        
        /**
         * Row layout is resource instance ID, indicator ID, joined thresholds, compare logic and
         * update time, separated by commas and ended by the platform line separator; null entries
         * produce no row.
         */
        private void appendRow(StringBuilder result, ODAEThreshold odaeThreshold)
        {
            if (odaeThreshold == null)
            {
                return;
            }
            result.append(odaeThreshold.getResInsId())
                    .append(',')
                    .append(odaeThreshold.getIndicatorId())
                    .append(',')
                    .append(odaeThreshold.getThresholds())
                    .append(',')
                    .append(odaeThreshold.getCompareLogic())
                    .append(',')
                    .append(odaeThreshold.getUpdateTime())
                    .append(System.lineSeparator());
        }
        
        /**
         * thresholds is cleared before the loop, so oldThreshold is found only when two configs
         * share the same spec and indicator ID; then the later entry replaces the earlier only if
         * isEqualForOneIndicator reports a difference.
         */
        private synchronized void updateThresholds()
        {
            for (String resTypdId : RES_TYPE_WHITE_LIST)
            {
                resTypeUpdated.put(resTypdId, false);
            }
            // 一次性取出所有阈值数据
            Map<String, Map<Integer, AbstractThreshold>> allThresholds = configuredThresholdProvider
                    .getAllThresolds();
            // 遍历指标配置，然后和阈值中的关联起来
            thresholds.clear();
            for (AlarmIndicatorConfig alarmIndicatorConfig : alarmIndicatorConfigs)
            {
                String resTypeId = String.valueOf(alarmIndicatorConfig.getResSpecID());
                String indicatorId = String.valueOf(alarmIndicatorConfig.getIndicatorID());
                if (!RES_TYPE_WHITE_LIST.contains(resTypeId))
                {
                    continue;
                }
                // 从接口读取出来的阈值是key为资源规格ID+指标ID，在转成odae需要的结构后，key转成资源规格ID
                String key = StringUtils.join(Arrays.asList(resTypeId, indicatorId), "_");
                // Provider keys join spec and indicator ID with an underscore, e.g. spec 13020 and
                // indicator 14028 give 13020_14028; the built threshold is then stored under
                // 13020, then 14028.
                Map<Integer, AbstractThreshold> indiThresholds = allThresholds.get(key);
                ODAEThreshold newThreshold = buildOdaeThreshold(indicatorId,
                        indiThresholds,
                        alarmIndicatorConfig.getCompareLogic());
                Map<String, ODAEThreshold> indiThreshold = thresholds.computeIfAbsent(resTypeId,
                        k -> new HashMap<>());
                ODAEThreshold oldThreshold = indiThreshold.get(indicatorId);
                if (!ODAEThreshold.isEqualForOneIndicator(oldThreshold, newThreshold))
                {
                    indiThreshold.put(indicatorId, newThreshold);
                    resTypeUpdated.put(resTypeId, true);
                }
                
            }
        }
        
        /**
         * Joins the four level values in SORTED_ALARM_LEVELS order: values 80 at level 1 and 60 at
         * level 3 give 80_E1_60_E1, and a null map gives E1_E1_E1_E1. updateTime is the build time
         * in milliseconds and the resource instance ID is left unset.
         */
        private ODAEThreshold buildOdaeThreshold(String indicatorId,
                Map<Integer, AbstractThreshold> indiThresholds, int compareLogic)
        {
            List<String> thresholdValues = new ArrayList<>(SORTED_ALARM_LEVELS.size());
            for (Integer level : SORTED_ALARM_LEVELS)
            {
                if (indiThresholds == null || indiThresholds.get(level) == null)
                {
                    thresholdValues.add(ABSENT_THRESHOLD);
                }
                else
                {
                    thresholdValues.add(indiThresholds.get(level).getValue());
                }
            }
            String allLevelThresolds = StringUtils.join(thresholdValues, "_");
            ODAEThreshold odaeThreshold = new ODAEThreshold();
            odaeThreshold.setIndicatorId(indicatorId);
            odaeThreshold.setThresholds(allLevelThresolds);
            odaeThreshold.setCompareLogic(compareLogic);
            odaeThreshold.setUpdateTime(System.currentTimeMillis());
            return odaeThreshold;
        }
        
        PushThresholds2ODAETask(ConfiguredThresholdProvider configuredThresholdProvider,
                List<AlarmIndicatorConfig> alarmIndicatorConfigs)
        {
            this.configuredThresholdProvider = configuredThresholdProvider;
            this.alarmIndicatorConfigs = alarmIndicatorConfigs;
        }
    }
    
}
