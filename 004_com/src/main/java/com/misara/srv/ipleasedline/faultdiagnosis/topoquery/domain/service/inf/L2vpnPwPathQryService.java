package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.PwRoute;

import java.util.Map;

/**
 * 查询对应的pw的路径
 */
public interface L2vpnPwPathQryService {
    /**
     * 全量的PW路径
     *
     * @param connInvData 连接数据
     * @return map key: 内部segmentId， value：对应的原始路径
     */
    Map<String, Map<TopoRoute.RouteType, PwRoute>> qryAllPwPath(ConnectionInvData connInvData);

    /**
     * 查询L2vpn下SDN域路径信息
     *
     * @param segmentId   内部segmentId
     * @param connInvData 连接详情
     * @return pw路径信息
     * @throws ServiceException 服务异常
     */
    Map<TopoRoute.RouteType, PwRoute> qryPwPath(String segmentId, ConnectionInvData connInvData)
            throws ServiceException;
}
