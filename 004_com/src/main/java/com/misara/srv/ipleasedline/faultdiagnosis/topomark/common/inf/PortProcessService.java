package com.misara.srv.ipleasedline.faultdiagnosis.topomark.common.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;

import java.util.List;
import java.util.Map;

/**
 * 接口告警处理
 *
 */
@FunctionalInterface
public interface PortProcessService {
    /**
     * @param topoAlarmData 拓扑告警数据
     * @param portMap   端口列表
     * @param portRel   端口关系列表
     * @param topoReq   请求对象
     * @throws ServiceException
     */
    void processInterfaceAlarm(
            TopoAlarmData topoAlarmData,
            Map<String, Map<String, List<TopoPort>>> portMap,
            Map<String, List<TopoPortRelation>> portRel,
            ConnectionTopoReq topoReq) throws ServiceException;
}
