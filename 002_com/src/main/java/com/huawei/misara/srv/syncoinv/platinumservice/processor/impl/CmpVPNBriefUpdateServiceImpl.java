/*
 * Handles update notifications for composed VPN brief views. It reuses the add resolver to build
 * the new data model, then looks up the locally stored records that have the same ids. When local
 * records exist, they are saved as a delete, and the update model derived from both is saved as an
 * update. The add model is returned in either case.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.processor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.misara.srv.syncoinv.platinumservice.processor.inf.CmpVPNBriefResolveService;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.OperatorModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnDeleteService;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * @描述: CmpVPNBrief 更新通知解析服务
 * @类名: CmpVPNBriefUpdateServiceImpl
 */
@Service("cmpVPNBriefUpdateService")
public class CmpVPNBriefUpdateServiceImpl implements CmpVPNBriefResolveService {

    /**
     * Delegate that turns the incoming views into a data model; the update path does not build one
     * itself.
     */
    @Autowired
    @Qualifier("cmpVPNBriefAddService")
    private CmpVPNBriefResolveService cmpVPNBriefAddService;

    @Autowired
    private ComposedVpnDeleteService composedVpnDeleteService;

    @Autowired
    private SuperInvSyncService invSyncService;

    /**
     * ServiceException from the add resolver or the delete lookup propagates to the caller. The
     * list is streamed for ids after the add step, so a null list cannot reach the save steps.
     */
    @Override
    public DataModel resolve(String taskId, SyncTask taskType, List<ComposedVPNBriefView> composedVPNBriefViewList)
        throws ServiceException {
        // 1. 查询出更新的数据
        DataModel addModel = cmpVPNBriefAddService.resolve(taskId, taskType, composedVPNBriefViewList);

        // 2. 查询出本地要删除的数据
        List<String> vpnIds = composedVPNBriefViewList.stream()
            .map(composedVPNBriefView -> composedVPNBriefView.getId()).collect(Collectors.toList());
        // The ids come only from the incoming views, so only local records matching the notified
        // VPNs are looked up.
        DataModel deleteModel = composedVpnDeleteService.computeDataModelById(vpnIds, false);

        // 转换更新数据的OuterId
        DataModelService.convertOuterId(addModel);

        // A null result means no local match. Nothing is deleted or updated here, and the caller
        // gets the add model with its outer ids already converted.
        if (deleteModel == null) {
            return addModel;
        }
        // 3. 删除要删除的数据，更新要更新的数据
        OperatorModel operatorModel = new OperatorModel(deleteModel, addModel);

        // The delete is saved before the update, with the same task type and false flag on both
        // saves.
        invSyncService.save(deleteModel, taskType, InventorySetting.OpertType.DELETE, false);
        invSyncService.save(operatorModel.getUpdateDataModel(), taskType, InventorySetting.OpertType.UPDATE, false);
        // The returned value is the add model, not the update model saved just above.
        return addModel;
    }

}
