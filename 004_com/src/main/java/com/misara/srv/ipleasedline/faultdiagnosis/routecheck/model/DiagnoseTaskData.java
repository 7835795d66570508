/*
 * Lombok @Data description of one diagnosis task: its position among tasks of the same kind, the
 * route type, diagnosis type and shared DiagnoseData. The source and destination getters swap the
 * data's nodes according to the route type's link direction.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Locale;

import lombok.Data;
import lombok.NonNull;

/**
 * @className: DiagnoseTaskData
 * @description: 诊断任务数据，请求程服务的数据
 */
@Data
public class DiagnoseTaskData {
    /**
     * 自身的第几个任务
     */
    private int order;

    /**
     * 共有多少个此任务
     */
    private int total;

    @NonNull
    private TopoRoute.RouteType routeType;
    @NonNull
    private DiagnoseType diagnoseType;
    @NonNull
    private DiagnoseData diagnoseData;

    @JsonIgnore
    public DiagnoseNode getSrcDiagnoseNode() throws ServiceException {
        // Only srcToDst keeps the data's own source; any other direction returns its destination
        // node, and getDstDiagnoseNode mirrors this.
        return routeType.getLinkDirection() == LinkDirection.srcToDst
                ? diagnoseData.getSrcDiagnoseNode() : diagnoseData.getDstDiagnoseNode();
    }

    @JsonIgnore
    public DiagnoseNode getDstDiagnoseNode() throws ServiceException {
        return routeType.getLinkDirection() == LinkDirection.srcToDst
                ? diagnoseData.getDstDiagnoseNode() : diagnoseData.getSrcDiagnoseNode();
    }

    @JsonIgnore
    public String getBriefInfo() {
        // With order 2 and total 5 this ends "process [2/5]"; Locale.ENGLISH keeps the formatting
        // independent of the default locale.
        return String.format(Locale.ENGLISH, "routeType %s, diagnoseType %s, process [%s/%s]",
                routeType, diagnoseType, order, total);
    }

}
