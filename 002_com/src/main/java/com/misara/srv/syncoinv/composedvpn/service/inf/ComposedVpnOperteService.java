package com.misara.srv.syncoinv.composedvpn.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;

/**
 * Add or modify flow for composed VPNs, split into a compute step and a save step so a caller can
 * act between them.
 */
public interface ComposedVpnOperteService {

    /**
     * vpn添加或者修改的校验过程
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @param vpns     待校验的vpns
     * @return 生成模型
     * @throws ServiceException 服务异常
     */
    DataModel computeDataModel(String taskId, SyncTask taskType, List<ComposedVpn> vpns) throws ServiceException;

    /**
     * 保存module
     *
     * @param dataModel vpn添加或修改的模型计算结果
     * @param taskType  任务类型
     * @throws ServiceException 服务异常
     */
    void save(DataModel dataModel, SyncTask taskType) throws ServiceException;

    /**
     * 对vpn进行添加或修改处理
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @param vpns     待处理的vpns
     * @throws ServiceException 服务异常
     */
    void operteComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> vpns) throws ServiceException;
}
