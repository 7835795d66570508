/*
 * Holds the inputs and working data of one CSV export task: its ids, an export setting, a start
 * and end time, source rows, destination rows with their header, and a flag saying whether to
 * export.
 */
package com.misara.srv.northbound.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ExportCsvParamBean {
    private String taskId;
    private String taskType;
    private ExportSettingModel exportConfig = new ExportSettingModel();
    private Long startTime;
    private Long endTime;
    private List<Map<String, Object>> srcDatas = new ArrayList<>();
    private List<Map<String,Object>> dstDatas = new ArrayList<>();
    private List<String> dstHeader = new ArrayList<>();
    private boolean needExport = true;

    /**
     * Turns the export flag off and empties all three lists in place, so code still holding these
     * list objects sees them empty.
     */
    public void interrupt(){
        needExport = false;
        srcDatas.clear();
        dstDatas.clear();
        dstHeader.clear();
    }
}
