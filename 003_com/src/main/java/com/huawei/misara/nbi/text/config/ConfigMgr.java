/*
 * Holds the text-export configuration as a lazily created singleton. init parses the pushed
 * configuration JSON and continues only when file generation is on, export periods are given and
 * the local resource metric map is non-empty. It then copies the output switches and settings and
 * rebuilds taskMap. Each pushed column filter is expanded with the enabled fixed columns and
 * resolved indicators, and units are attached. For every export period, one Task per matching
 * local resource is filed under that resource's task period. The locked getters wait for a running
 * init but hand out the live objects. The flag getters, taskPeriods and maxThreadNumber take no
 * lock.
 */
package com.huawei.misara.nbi.text.config;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.nbi.text.model.ExportConfig;
import com.huawei.misara.nbi.text.model.LocalTask;
import com.huawei.misara.nbi.text.model.TextConfig;
import com.huawei.misara.nbi.text.model.UnitConfig;
import com.huawei.misara.nbi.text.model.resp.ConfigResponse;
import com.huawei.misara.nbi.text.model.resp.config.IndicatorGroup;
import com.huawei.misara.nbi.text.model.resp.config.IndicatorItem;
import com.huawei.misara.nbi.text.model.resp.config.Retention;
import com.huawei.misara.nbi.text.model.resp.config.TextAgentConfig;
import com.huawei.misara.nbi.text.task.Task;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 本地的配置。
 */
public final class ConfigMgr {
    /**
     * 日志记录器。
     */
    private static final OssLog LOGGER = OssLogFactory.getLogger(ConfigMgr.class);

    // 单例。
    private static volatile ConfigMgr instance;

    // 是否生成文本文件。
    private boolean generateNBIFiles = false;

    // 文件保留策略。
    private Retention retention = new Retention();

    // 文件格式配置。
    private TextConfig textConfig = new TextConfig();

    // 文件输出配置。
    private ExportConfig exportConfig = new ExportConfig();

    // 导出指标任务。
    private Map<Integer, List<Task>> taskMap = new HashMap<>();

    // 最大线程数，默认为4。
    private int maxThreadNumber = 4;

    // 所有导出任务的周期。
    private Set<Integer> taskPeriods = new HashSet<>();

    // 是否输出指标组名称。
    private boolean enableIndicatorGroupName;

    // 是否输出指标组描述。
    private boolean enableIndicatorGroupDescription;

    // 是否输出文件创建时间。
    private boolean enableFileCreationTime;

    // 是否输出记录数。
    private boolean enableNumberOfDataRecords;

    private ReadWriteLock rwlock = new ReentrantReadWriteLock();

    private Lock rLock = rwlock.readLock();

    private Lock wLock = rwlock.writeLock();

    private ConfigMgr() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static ConfigMgr getInstance() {
        if (null == instance) {
            synchronized (ConfigMgr.class) {
                if (null == instance) {
                    instance = new ConfigMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化接口配置。
     *
     * @param config 下发的配置对象。
     * @throws IOException 配置解析失败时抛出。
     */
    public void init(ConfigResponse config) throws IOException {
        try {
            wLock.lock();
            // Parsing happens before any field is assigned, so a parse failure leaves the whole
            // previous configuration unchanged.
            TextAgentConfig textAgentConfig = JsonUtil.fromJson(config.getData(), TextAgentConfig.class);
            generateNBIFiles = textAgentConfig.isGenerateNBIFiles();
            // Only the flag changes here; the previous settings and taskMap keep their values.
            if (!generateNBIFiles) {
                LOGGER.warn("generateNBIFiles is false");
                return;
            }
            List<Task> tasks = textAgentConfig.getExportPeriod();
            if (CollectionUtil.isEmpty(tasks)) {
                LOGGER.warn("exportPeriod is empty");
                // Turning generation off here also leaves the earlier settings and tasks in place.
                generateNBIFiles = false;
                return;
            }
            Map<String, Map<String, String>> resourceMetric = Parser4LocalSources.INSTANCE.getResourceMetric();
            if (resourceMetric == null || resourceMetric.isEmpty()) {
                LOGGER.warn("local config is empty");
                generateNBIFiles = false;
                return;
            }
            // Reached only when all three checks have passed.
            enableIndicatorGroupName = textAgentConfig.isEnableIndicatorGroupName();
            enableIndicatorGroupDescription = textAgentConfig.isEnableIndicatorGroupDescription();
            enableFileCreationTime = textAgentConfig.isEnableFileCreationTime();
            enableNumberOfDataRecords = textAgentConfig.isEnableNumberOfDataRecords();
            textConfig = textAgentConfig.getTextConfig();
            exportConfig = textAgentConfig.getExportConfig();
            retention = textAgentConfig.getRetention();
            genTaskMap(textAgentConfig, resourceMetric);
        } finally {
            wLock.unlock();
        }
    }

    /**
     * Runs under init's write lock. Example: an export task with collect period 5, whose local
     * resources are "r1" (task period 5) and "r2" (task period 15), yields {5: [r1 task], 15: [r2
     * task]}. This holds only if both resources appear in the column filter; a resource missing
     * from it gets no Task.
     */
    private void genTaskMap(TextAgentConfig textAgentConfig, Map<String, Map<String, String>> resourceMetric) {
        Map<String, IndicatorGroup> indicatorGroupMap = refreshColumnFilter(textAgentConfig, resourceMetric);

        //最终过滤出来的指标配置单位
        Map<String, Map<String, UnitConfig>> resourceUnitConfig
                = Parser4LocalSources.INSTANCE.getResourceUnitConfig();
        LOGGER.warn("resourceUnitConfig is {}", JsonUtil.toJson(resourceUnitConfig));
        refreshColumnUnitFilter(indicatorGroupMap, resourceUnitConfig);

        List<Task> exportTasks = textAgentConfig.getExportPeriod();
        // Keyed by collect period, then by resource name.
        Map<Integer, Map<String, LocalTask>> periodResources = Parser4LocalSources.INSTANCE.getPeriodResource();

        LOGGER.warn("taskMap size is {}", taskMap.size());
        // Cleared only after the column and unit maps are built, so an exception while building
        // them leaves the previous tasks in place.
        taskMap.clear();

        exportTasks.forEach(exportTask -> {
            int period = exportTask.getCollectPeriod();
            // A period with no local resources is skipped rather than failing init.
            if (periodResources.isEmpty() || !periodResources.containsKey(period)) {
                LOGGER.warn("no local config for {} period", period);
                return;
            }
            Map<String, LocalTask> resourceTasks = periodResources.get(period);
            resourceTasks.forEach((resource, localTask) -> {
                int taskPeriod = localTask.getTaskPeriod();
                // Resources with equal task periods, and repeated export tasks with the same
                // collect period, all append to one list.
                List<Task> tasks = taskMap.getOrDefault(taskPeriod, new ArrayList<>());
                if (!indicatorGroupMap.containsKey(resource)) {
                    return;
                }
                Task task = new Task();
                setLocalTask(task, localTask);
                setNbitextConfigforTask(task, exportTask);
                // Every Task built for this resource shares one IndicatorGroup instance, across
                // all export tasks.
                task.setInicatorGroup(indicatorGroupMap.get(resource));
                tasks.add(task);
                taskMap.put(taskPeriod, tasks);
            });
        });
    }

    /**
     * 配置过滤的表的全量字段，处理一些需要删除的字段，然后将分表字段补充好.
     *
     * @param textAgentConfig 下发的所有配置
     * @param resourceMetric  本地所有的配置
     * @return Map
     */
    Map<String, IndicatorGroup> refreshColumnFilter(TextAgentConfig textAgentConfig,
                                                    Map<String, Map<String, String>> resourceMetric) {
        // Mutates the pushed IndicatorGroup objects in place. Each group whose id is a known
        // resource gets a new item list: first the enabled fixed columns in the order of ids, then
        // its own items with indicators taken from that resource's metric map. Groups for unknown
        // resources are left out of the result.
        Map<String, IndicatorGroup> indicatorGroupMap = new HashMap<>();
        // Fixed leading columns, each gated by its own isEnable switch.
        String[] ids = {"DeviceID", "DeviceName", "ResourceID", "ResourceName", "CollectionTime", "GranularityPeriod"};
        List<IndicatorGroup> columnFilter = textAgentConfig.getColumnFilter();

        // 独立分表
        columnFilter.forEach(indicatorGroup -> {
            String resource = indicatorGroup.getId();

            Map<String, String> metricMap = resourceMetric.get(resource);
            if (metricMap == null) {
                return;
            }
            List<IndicatorItem> indicatorList = new LinkedList<>();
            for (String id : ids) {
                if (("DeviceID".equals(id) && !textAgentConfig.isEnableDeviceID())
                        || ("DeviceName".equals(id) && !textAgentConfig.isEnableDeviceName())
                        || ("ResourceID".equals(id) && !textAgentConfig.isEnableResourceID())
                        || ("ResourceName".equals(id) && !textAgentConfig.isEnableResourceName())
                        || ("CollectionTime".equals(id) && !textAgentConfig.isEnableCollectionTime())
                        || ("GranularityPeriod".equals(id) && !textAgentConfig.isEnableGranularityPeriod())) {
                    LOGGER.warn("{} disabled", id);
                    continue;
                }
                IndicatorItem item = new IndicatorItem();
                item.setId(id);
                item.setName(id);
                // GranularityPeriod gets index 10001 and no indicator. Every other fixed column
                // takes its indicator from the metric map, which is null when the key is absent.
                if ("GranularityPeriod".equals(id)) {
                    item.setIndex(10001);
                }
                if (!"GranularityPeriod".equals(id)) {
                    item.setIndicator(metricMap.get(id));
                }
                indicatorList.add(item);
            }
            indicatorGroup.getInicatorList().forEach(indicator -> {
                if (metricMap == null || metricMap.isEmpty()) {
                    return;
                }
                String id = indicator.getId();
                // An item whose id is not in the metric map gets a null indicator but is still
                // kept.
                indicator.setIndicator(metricMap.get(id));
                indicatorList.add(indicator);
            });
            indicatorGroup.setInicatorList(indicatorList);
            indicatorGroupMap.put(resource, indicatorGroup);
        });
        return indicatorGroupMap;
    }

    /**
     * 更新指标的单位配置.
     *
     * @param indicatorGroupMap   资源和指标组IndicatorGroup的映射
     * @param resourceUnitConfig  资源和指标的单位映射
     */
    private void refreshColumnUnitFilter(Map<String, IndicatorGroup> indicatorGroupMap,
            Map<String, Map<String, UnitConfig>> resourceUnitConfig) {
        // Only resources present in both maps are touched. Items with no unit entry, fixed columns
        // included, keep their current unit.
        for (Map.Entry<String, Map<String, UnitConfig>> resourceUnit : resourceUnitConfig.entrySet()) {
            String resource = resourceUnit.getKey();
            Map<String, UnitConfig> indicator2Unit = resourceUnit.getValue();
            if (!indicatorGroupMap.containsKey(resource)) {
                continue;
            }
            IndicatorGroup indicatorGroup = indicatorGroupMap.get(resource);
            List<IndicatorItem> inicatorList = indicatorGroup.getInicatorList();
            for (IndicatorItem indicatorItem : inicatorList) {
                if (indicator2Unit.containsKey(indicatorItem.getId())) {
                    UnitConfig unitConfig = indicator2Unit.get(indicatorItem.getId());
                    indicatorItem.setUnitConfig(unitConfig);
                }
            }
        }
        LOGGER.warn("refreshColumnUnitFilter is end");
    }

    /**
     * 组合成Task对象.
     *
     * @param task      Task
     * @param localTask LocalTask
     */
    private void setLocalTask(Task task, LocalTask localTask) {
        // The local delay goes to taskDelay while the pushed delay goes to delay, so each Task
        // carries both.
        task.setAppName(localTask.getAppName());
        task.setPipelineName(localTask.getPipelineName());
        task.setDataset(localTask.getDataset());
        task.setTaskDelay(localTask.getDelay());
        task.setUseEndTime(localTask.isUseEndTime());
        task.setQueryNum(localTask.getQueryNum());
        task.setQueryDelay(localTask.getQueryDelay());
        task.setNameForward(localTask.getNameForward());
        task.setTaskPeriod(localTask.getTaskPeriod());
        task.setEnableIndependentPath(localTask.isEnableIndependentPath());
    }

    /**
     * 组合成Task对象.
     *
     * @param task       Task
     * @param exportTask Task
     */
    private void setNbitextConfigforTask(Task task, Task exportTask) {
        // The collect period copied here is the same key that selected the local resources in
        // genTaskMap.
        task.setName(exportTask.getName());
        task.setEnable(exportTask.isEnable());
        task.setExportPeriod(exportTask.getExportPeriod());
        task.setCollectPeriod(exportTask.getCollectPeriod());
        task.setDelay(exportTask.getDelay());
        task.setStartTime(exportTask.getStartTime());
    }

    /**
     * 是否生成文件
     *
     * @return boolean
     */
    public boolean isGenerateNBIFiles() {
        try {
            wLock.lock();
            // Read under the same lock as init, so the call waits while a reload is running.
            return generateNBIFiles;
        } finally {
            wLock.unlock();
        }
    }

    /**
     * 获取文件配置
     *
     * @return TextConfig
     */
    public TextConfig getTextConfig() {
        try {
            wLock.lock();
            return textConfig;
        } finally {
            wLock.unlock();
        }
    }

    /**
     * 获取文件输出配置
     *
     * @return ExportConfig
     */
    public ExportConfig getExportConfig() {
        try {
            wLock.lock();
            return exportConfig;
        } finally {
            wLock.unlock();
        }
    }

    /**
     * 获取定时任务
     *
     * @return task list
     */
    public Map<Integer, List<Task>> getTaskMap() {
        try {
            wLock.lock();
            // Returns the live map, not a copy; the next init clears and refills this same
            // instance.
            return taskMap;
        } finally {
            wLock.unlock();
        }
    }

    /**
     * 获取文件保留策略
     *
     * @return Retention
     */
    public Retention getRetention() {
        try {
            wLock.lock();
            return retention;
        } finally {
            wLock.unlock();
        }
    }

    /**
     * Always 4; nothing in this class changes it.
     */
    public int getMaxThreadNumber() {
        return maxThreadNumber;
    }

    /**
     * Neither locked nor touched by init; setTaskPeriods replaces the whole set.
     */
    public Set<Integer> getTaskPeriods() {
        return taskPeriods;
    }

    public void setTaskPeriods(Set<Integer> taskPeriods) {
        this.taskPeriods = taskPeriods;
    }

    /**
     * Set by init only after its three checks pass; read without the lock.
     */
    public boolean isEnableIndicatorGroupName() {
        return enableIndicatorGroupName;
    }

    public boolean isEnableIndicatorGroupDescription() {
        return enableIndicatorGroupDescription;
    }

    public boolean isEnableFileCreationTime() {
        return enableFileCreationTime;
    }

    public boolean isEnableNumberOfDataRecords() {
        return enableNumberOfDataRecords;
    }
}
