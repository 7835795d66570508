package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Map;

/**
 * 查询各个SDN域的路由
 */
@FunctionalInterface
public interface DomainRouteQryService {
    /**
     * 查询连接下各段对应的各SDN域路由段
     *
     * @param connInvData 连接数据
     * @return 查询结果，外部map的key为连接下的段id，内部的key为路由角色(primary/backup)
     * @throws ServiceException 当参数错误等不支持路由信息返回时抛出
     */
    Map<String, Map<TopoRoute.RouteType, TopoPiece>> qryDomainRoute(ConnectionInvData connInvData)
            throws ServiceException;
}
