/*
 * Pairs one diagnosis task with its per-direction segment results; the constructor sets only the
 * task.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

import lombok.Data;
import lombok.NonNull;

/**
 * task检测任务数据
 *
 **/
@Data
public class ConnectivityTaskData {
    // 诊断任务数据
    @NonNull
    private DiagnoseTaskData diagnoseTaskData;
    //段内检测诊断结果
    private Map<TopoRoute.RouteType, SegmentDiagnoseResult> diagnosisResults;
    public ConnectivityTaskData(@NonNull DiagnoseTaskData diagnoseTaskData){
        this.diagnoseTaskData = diagnoseTaskData;
    }
}
