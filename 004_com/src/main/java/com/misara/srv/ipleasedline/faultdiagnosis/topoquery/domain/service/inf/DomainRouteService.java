package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;

import java.util.Map;

/**
 * Builds per-SDN-domain route requests for a topology segment, runs them, and converts the answers
 * into topology routes keyed by route role.
 */
public interface DomainRouteService {
    /**
     * 生成各SDN域路由查询请求参数
     *
     * @param segmentId 拓扑段id
     * @param pathLayer 路径层
     * @param connInvData 连接数据
     * @return 请求参数
     * @throws ServiceException 当不支持拓扑段对应的SDN域路由查询则抛出
     */
    Map<TopoRoute.RouteType, RequestData> buildRequestData(String segmentId, TopoConstant.PathLayer pathLayer,
            ConnectionInvData connInvData) throws ServiceException;

    /**
     * 查询各SDN域路由
     *
     * @param requestData 请求参数
     * @throws ServiceException 当参数错误或返回结果中没有合法路由时抛出
     */
    void qryRoute(RequestData requestData) throws ServiceException;

    /**
     * 转换SDN域路由为拓扑路由
     *
     * @param requestData 请求参数
     * @param connInvData 连接数据
     * @param segmentId 段id
     * @return 路由
     * @throws ServiceException 服务异常
     */
    Map<TopoRoute.RouteType, TopoPiece> convertDomainRoute(
            RequestData requestData, ConnectionInvData connInvData, String segmentId) throws ServiceException;
}
