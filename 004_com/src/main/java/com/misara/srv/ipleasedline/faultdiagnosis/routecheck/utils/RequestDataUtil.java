/*
 * Builds the request payload for a connectivity probe from a connection's inventory data. It fills
 * a PingTask with the composed VPN id and the two access termination points, orders those points
 * by the route's link direction, and wraps the task with the route type in a
 * SuperConnectivityRequestData.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivityRequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

/**
 * 生成超级互联互通请求数据工具类
 *
 **/
public final class RequestDataUtil {

    private RequestDataUtil(){}


    /**
     * 生成超级互联互通请求数据
     *
     * @param routeType 数据链路方向
     * @param connInvData 组网连接数据容器
     * @return 超级互联互通请求数据
     * @throws ServiceException 校验非法
     */
    public static SuperConnectivityRequestData buildSuperRequestData(TopoRoute.RouteType routeType, ConnectionInvData connInvData)
        throws ServiceException {

        // 校验参数
        if (routeType == null || connInvData == null) {
            // A null route type or null inventory data fails fast, before any object is built.
            throw new ServiceException("buildSuperRequestData invalid params.");
        }

        // 构造对象
        SuperConnectivityRequestData requestData = new SuperConnectivityRequestData();
        requestData.setRouteType(routeType);

        // 封装探测任务
        PingTask pingTask = new PingTask();
        // The task UUID is the leased line's composed VPN id.
        pingTask.setUuid(connInvData.getLeasedlineField(LEASEDLINE.COMPOSEDVPN_ID.getValue()));

        // 获取数据
        // 获取A端对应端口
        String srcTp = connInvData.getConnectionField(CONNECTION.A_END_DEV_TP_ID.getValue());
        String dstTp = connInvData.getConnectionField(CONNECTION.Z_END_DEV_TP_ID.getValue());
        // Each end's device port id is used as the key to read the DSRCRESID field of that port's
        // record, which becomes the access termination point for that end.
        String srcAcTp = connInvData.getTpFiled(srcTp, InventorySetting.COMMON.DSRCRESID.getValue());
        String dstAcTp = connInvData.getTpFiled(dstTp, InventorySetting.COMMON.DSRCRESID.getValue());

        // For srcToDst the A end is the probe source and the Z end the destination. Any other
        // direction swaps them, so the probe runs from Z to A.
        if (routeType.getLinkDirection() == LinkDirection.srcToDst) {
            pingTask.setSrcAcTp(srcAcTp);
            pingTask.setDstAcTp(dstAcTp);
        } else {
            pingTask.setSrcAcTp(dstAcTp);
            pingTask.setDstAcTp(srcAcTp);
        }
        requestData.setPingTask(pingTask);

        return requestData;
    }


}
