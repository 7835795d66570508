package com.misara.srv.syncoinv.composedvpn.resolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;

import java.util.List;

/**
 * 生成分段部分
 *
 */
public interface ResolveSubsectionService {

    /**
     * 生成分段模型
     *
     * @param connectionModel 入参连接
     * @param segmentModels segment列表
     * @return 数据模型
     * @throws ServiceException 服务异常
     */
    DataModel generateSubsectionModel(InventoryModel connectionModel, List<InventoryModel> segmentModels)
            throws ServiceException;
}
