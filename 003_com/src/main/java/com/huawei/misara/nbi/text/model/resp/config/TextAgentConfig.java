/*
 * Root configuration for the text export agent, deserialized by Jackson from JSON whose top-level
 * keys match the @JsonProperty names. It combines a master switch for file generation, ten enable
 * flags that choose which header and column items are written, and nested sections: retention, a
 * list of export tasks, column filters per indicator group, text file settings, export settings
 * and mapping. Nested sections are built by their own classes, so a missing section leaves its
 * field null. Each getter returns the stored reference directly.
 */
package com.huawei.misara.nbi.text.model.resp.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.misara.nbi.text.model.ExportConfig;
import com.huawei.misara.nbi.text.model.TextConfig;
import com.huawei.misara.nbi.text.task.Task;

import java.util.List;

/**
 * Unknown keys are skipped, so the JSON may carry settings this class does not model without
 * failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextAgentConfig {

    /**
     * 是否生成文件
     */
    @JsonProperty("generateNBIFiles")
    private boolean generateNBIFiles;


    /**
     * 是否输出指标组名称
     */
    @JsonProperty("enableIndicatorGroupName")
    private boolean enableIndicatorGroupName;

    /**
     * 是否输出指标组描述
     */
    @JsonProperty("enableIndicatorGroupDescription")
    private boolean enableIndicatorGroupDescription;

    /**
     * 是否输出文件创建时间
     */
    @JsonProperty("enableFileCreationTime")
    private boolean enableFileCreationTime;

    /**
     * 是否输出数据条目
     */
    @JsonProperty("enableNumberOfDataRecords")
    private boolean enableNumberOfDataRecords;

    /**
     * 是否输出设备ID
     */
    @JsonProperty("enableDeviceID")
    private boolean enableDeviceID;

    /**
     * 是否输出设备名称
     */
    @JsonProperty("enableDeviceName")
    private boolean enableDeviceName;

    /**
     * 是否输出资源ID
     */
    @JsonProperty("enableResourceID")
    private boolean enableResourceID;

    /**
     * 是否输出资源名称
     */
    @JsonProperty("enableResourceName")
    private boolean enableResourceName;

    /**
     * 是否输出采集时间
     */
    @JsonProperty("enableCollectionTime")
    private boolean enableCollectionTime;


    /**
     * 是否输出粒度周期
     */
    @JsonProperty("enableGranularityPeriod")
    private boolean enableGranularityPeriod;


    /**
     * 历史文件保留时间
     */
    @JsonProperty("retention")
    private Retention retention;

    /**
     * 导出周期任务
     */
    @JsonProperty("exportPeriod")
    private List<Task> exportPeriod;

    /**
     * 列过滤配置
     */
    @JsonProperty("columnFilter")
    private List<IndicatorGroup> columnFilter;

    /**
     * 文本文件配置
     */
    @JsonProperty("text")
    private TextConfig textConfig;

    /**
     * 导出配置
     */
    @JsonProperty("export")
    private ExportConfig exportConfig;

    /**
     * 映射配置
     */
    @JsonProperty("mapping")
    private Mapping mapping;

    /**
     * False when the key is absent, as for every boolean here; only an explicit true turns an item
     * on.
     */
    public boolean isGenerateNBIFiles() {
        return generateNBIFiles;
    }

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

    public boolean isEnableDeviceID() {
        return enableDeviceID;
    }

    public boolean isEnableDeviceName() {
        return enableDeviceName;
    }

    public boolean isEnableResourceID() {
        return enableResourceID;
    }

    public boolean isEnableResourceName() {
        return enableResourceName;
    }

    public boolean isEnableCollectionTime() {
        return enableCollectionTime;
    }

    public boolean isEnableGranularityPeriod() {
        return enableGranularityPeriod;
    }

    public Retention getRetention() {
        return retention;
    }

    /**
     * Null, not empty, when the JSON has no "exportPeriod" key, so callers must check before
     * iterating.
     */
    public List<Task> getExportPeriod() {
        return exportPeriod;
    }

    /**
     * Also null when "columnFilter" is absent.
     */
    public List<IndicatorGroup> getColumnFilter() {
        return columnFilter;
    }

    /**
     * The nested TextConfig keeps its own defaults, such as format 3, only when a "text" object is
     * present. Without that object this returns null.
     */
    public TextConfig getTextConfig() {
        return textConfig;
    }

    /**
     * Null when the JSON has no "export" section.
     */
    public ExportConfig getExportConfig() {
        return exportConfig;
    }

    /**
     * Null when the JSON has no "mapping" section.
     */
    public Mapping getMapping() {
        return mapping;
    }


    /**
     * Each setter repeats its JSON key so that binding follows the key and not the Java name.
     */
    @JsonProperty("generateNBIFiles")
    public void setGenerateNBIFiles(boolean generateNBIFiles) {
        this.generateNBIFiles = generateNBIFiles;
    }

    @JsonProperty("enableIndicatorGroupName")
    public void setEnableIndicatorGroupName(boolean enableIndicatorGroupName) {
        this.enableIndicatorGroupName = enableIndicatorGroupName;
    }

    @JsonProperty("enableIndicatorGroupDescription")
    public void setEnableIndicatorGroupDescription(boolean enableIndicatorGroupDescription) {
        this.enableIndicatorGroupDescription = enableIndicatorGroupDescription;
    }

    @JsonProperty("enableFileCreationTime")
    public void setEnableFileCreationTime(boolean enableFileCreationTime) {
        this.enableFileCreationTime = enableFileCreationTime;
    }

    @JsonProperty("enableNumberOfDataRecords")
    public void setEnableNumberOfDataRecords(boolean enableNumberOfDataRecords) {
        this.enableNumberOfDataRecords = enableNumberOfDataRecords;
    }

    @JsonProperty("enableDeviceID")
    public void setEnableDeviceID(boolean enableDeviceID) {
        this.enableDeviceID = enableDeviceID;
    }

    @JsonProperty("enableDeviceName")
    public void setEnableDeviceName(boolean enableDeviceName) {
        this.enableDeviceName = enableDeviceName;
    }

    @JsonProperty("enableResourceID")
    public void setEnableResourceID(boolean enableResourceID) {
        this.enableResourceID = enableResourceID;
    }

    @JsonProperty("enableResourceName")
    public void setEnableResourceName(boolean enableResourceName) {
        this.enableResourceName = enableResourceName;
    }

    @JsonProperty("enableCollectionTime")
    public void setEnableCollectionTime(boolean enableCollectionTime) {
        this.enableCollectionTime = enableCollectionTime;
    }

    @JsonProperty("enableGranularityPeriod")
    public void setEnableGranularityPeriod(boolean enableGranularityPeriod) {
        this.enableGranularityPeriod = enableGranularityPeriod;
    }

    @JsonProperty("retention")
    public void setRetention(Retention retention) {
        this.retention = retention;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getExportPeriod.
     */
    @JsonProperty("exportPeriod")
    public void setExportPeriod(List<Task> exportPeriod) {
        this.exportPeriod = exportPeriod;
    }

    @JsonProperty("columnFilter")
    public void setColumnFilter(List<IndicatorGroup> columnFilter) {
        this.columnFilter = columnFilter;
    }

    /**
     * The JSON key is "text", unlike the Java name textConfig.
     */
    @JsonProperty("text")
    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
    }

    /**
     * The JSON key is "export", unlike the Java name exportConfig.
     */
    @JsonProperty("export")
    public void setExportConfig(ExportConfig exportConfig) {
        this.exportConfig = exportConfig;
    }

    @JsonProperty("mapping")
    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }
}
