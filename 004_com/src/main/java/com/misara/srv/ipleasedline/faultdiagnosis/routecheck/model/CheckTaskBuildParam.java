package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.PwRoute;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

/**
 * 生成诊断任务需要的数据模型
 *
 **/
@Data
@AllArgsConstructor
public class CheckTaskBuildParam {
    // 专线校准数据
    @NonNull
    private ConnectionInvData connInvData;
    // 父任务id
    @NonNull
    private String superTaskId;
    // 设备合并段数据
    @NonNull
    private Map<String, SegmentGroup> segmentGroups;
    // pw 按诊断方向映射的路由数据
    private Map<String, Map<TopoRoute.RouteType, PwRoute>> pwRoutes;
    // 生成的诊断方向
    @NonNull
    private TopoRoute.RouteType routeType;
}
