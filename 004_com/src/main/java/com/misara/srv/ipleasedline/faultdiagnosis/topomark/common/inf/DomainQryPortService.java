package com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataRow;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;

import java.util.List;
import java.util.Map;

/**
 * 向控制器查询端口状态类服务
 *
 */
public interface DomainQryPortService {
    /**
     * 根据接入点名称查询接入点状态
     *
     * @param objList
     * @param topoReq
     * @param managerId 控制器ID
     * @return 接入点状态Map  key:AccessPoint  value:DataRow
     */
    Map<String, List<DataRow>> queryInterfaceFromCtrl(
            List<TopoPortRelation> objList, ConnectionTopoReq topoReq, String managerId);

    /**
     * 根据接入点名称查询光模块信息
     *
     * @param objList
     * @param topoReq
     * @param managerId 控制器ID
     * @return 接入点状态Map  key:AccessPoint  value:DataRow
     */
    Map<String, List<DataRow>> queryOpticalFromCtrl(
            List<TopoPortRelation> objList, ConnectionTopoReq topoReq, String managerId);

    // portIdMap: 端口列表, key:nativeId, 根据查询结果组装TopoPortRelation列表
    List<TopoPortRelation> qryResId(Map<String, List<TopoPort>> portIdMap, String ctrlId);
}
