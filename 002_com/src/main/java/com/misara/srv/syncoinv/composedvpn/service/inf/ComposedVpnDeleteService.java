package com.misara.srv.syncoinv.composedvpn.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;

/**
 * Computes and applies deletion of composed VPNs and their assembled resources.
 */
public interface ComposedVpnDeleteService {

    /**
     * 对图元进行判断，未更新的进行删除
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @throws ServiceException 分析器异常
     */
    void deleteUnmarked(String taskId, SyncTask taskType) throws ServiceException;

    /**
     * 生成删除vpn的DataModel
     *
     * @param ids 需要删除的vpn的id列表
     * @return 需要删除的vpn的DataModel
     * @throws ServiceException DB异常
     */
    DataModel computeDataModelById(List<String> ids, boolean isWithNeTenant) throws ServiceException;

    /**
     * 生成删除vpn的DataModel
     *
     * @param needDeleteVpns 需要删除的vpns
     * @return 需要删除的vpn的DataModel
     * @throws ServiceException DB异常
     */
    DataModel computeDataModel(List<ComposedVpn> needDeleteVpns, boolean isWithNeTenant) throws ServiceException;

    /**
     * vpn和组装的资源进行删除动作
     *
     * @param deleteDataModel vpn和组装的资源
     * @param taskType        任务类型
     * @throws ServiceException DB异常
     */
    void save(DataModel deleteDataModel, SyncTask taskType) throws ServiceException;
}
