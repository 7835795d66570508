/*
 * Holds one export setting as plain fields with Lombok-generated getters, setters, equals,
 * hashCode and toString, and can build a separate copy of itself. The constructor sets both delay
 * cycles to defaults, and copy then overwrites them with the source values.
 */
package com.misara.srv.northbound.model;

import lombok.Data;

@Data
public class ExportSettingModel {
    private int id;
    private String filePrefix;    //文件前缀描述
    private int timeslice;
    private String dataSource;
    private String properties;
    private String indicators;
    private String filter;
    private long lastExportTime;
    private int status;
    private int startDelayCycle;
    private int endDelayCycle;
    private String extend1;
    private String extend2;
    private long updateTime;

    /**
     * Start delay defaults to 2 cycles and end delay to 1 cycle, while numbers not set here start
     * at 0 and strings at null.
     */
    public ExportSettingModel(){
        this.startDelayCycle = 2;
        this.endDelayCycle = 1;
    }

    /**
     * Sets each of the fourteen fields on a new instance through its setter; strings are
     * immutable, so a later setter call on the original leaves the copy unchanged.
     */
    public ExportSettingModel copy(){
        ExportSettingModel exportConfig = new ExportSettingModel();
        exportConfig.setDataSource(this.dataSource);
        exportConfig.setEndDelayCycle(this.endDelayCycle);
        exportConfig.setExtend1(this.extend1);
        exportConfig.setExtend2(this.extend2);
        exportConfig.setFilePrefix(this.filePrefix);
        exportConfig.setFilter(this.filter);
        exportConfig.setId(this.id);
        exportConfig.setIndicators(this.indicators);
        exportConfig.setLastExportTime(this.lastExportTime);
        exportConfig.setProperties(this.properties);
        exportConfig.setStartDelayCycle(this.startDelayCycle);
        exportConfig.setStatus(this.status);
        exportConfig.setTimeslice(this.timeslice);
        exportConfig.setUpdateTime(this.updateTime);
        return exportConfig;
    }
}
