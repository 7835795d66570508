package com.misara.srv.syncoinv.composedvpn.resolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;

/**
 * 生成互联部分
 *
 */
@FunctionalInterface
public interface ResolveConnectionService {

    /**
     * 生成互联的时候的入口
     *
     * @param computeData 计算结果
     * @param dataModel  数据模型
     * @throws ServiceException 服务异常
     */
    void generateConnections(ComposedVpnComputeData computeData, DataModel dataModel) throws ServiceException;
}
