/*
 * Handles an update of composed VPNs by computing an add model with the add service and a delete
 * model with the delete service. The delete-side and update-side changes are saved during
 * computeDataModel. The add model is returned for a later save call, which stores it as ADD, so
 * computeDataModel has to run before save. When Constants.IS_HAVE_IP_AND_SUPER is set, NE entries
 * found in the delete model are saved as updates with IS_CPE false instead of being deleted.
 */
package com.misara.srv.syncoinv.composedvpn.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.OperatorModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnDeleteService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnOperteService;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDCache;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDUtil;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("composedVpnUpdateService")
public class ComposedVpnUpdateServiceImpl extends AbstractComposedVpnOperteServiceImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnUpdateServiceImpl.class);

    @Autowired
    @Qualifier("composedVpnAddService")
    private ComposedVpnOperteService composedVpnAddService;

    @Autowired
    @Qualifier("composedVpnDeleteService")
    private ComposedVpnDeleteService composedVpnDeleteService;

    @Override
    public DataModel computeDataModel(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns) throws ServiceException {
        LOGGER.info("[CommonInfo]: update composedvpns.");
        // 1.计算vpn的添加模型
        DataModel addModel = composedVpnAddService.computeDataModel(taskId, taskType, composedVpns);
        // 2.计算vpn的删除模型
        DataModel deleteModel = composedVpnDeleteService.computeDataModel(composedVpns, false);
        // Outer ids are converted before the null check, so both return paths hand back an already
        // converted add model.
        DataModelService.convertOuterId(addModel);
        // With no delete model, nothing is saved here at all, neither deletes nor updates. The
        // caller only gets the add model.
        if (deleteModel == null) {
            return addModel;
        }

        /**
         * 如果有ReId和ReSuperResId的配置，标记上Ne的IsCpe对应的值为false
         */
        OperatorModel operatorModel = new OperatorModel(deleteModel, addModel);
        if (Constants.IS_HAVE_IP_AND_SUPER) {
            Map<InventorySetting.ResType, Map<InventoryID, InventoryModel>> invDatas = deleteModel.getInvDatas();
            if (invDatas != null && !invDatas.isEmpty() && invDatas.containsKey(LeasedlineResType.NE)) {
                // 删除计算模型里面有ne的资源，添加修改模型添加修改标记
                Map<InventoryID, InventoryModel> neDatas = invDatas.remove(LeasedlineResType.NE);
                for (InventoryModel invModel : neDatas.values()) {
                    invModel.addProperty(NE.IS_CPE, InventorySetting.VALUES.FALSE.getValue());
                }
                DataModel neDataModel = new DataModel();
                neDataModel.getInvDatas().put(LeasedlineResType.NE, neDatas);
                invSyncService.save(neDataModel, taskType, InventorySetting.OpertType.UPDATE, false);
            }
        }

        /**
         * 标志完成后入库
         */
        invSyncService.save(deleteModel, taskType, InventorySetting.OpertType.DELETE, false);
        // 存redis图元数据
        NotifyInvIDUtil.saveConnAndSegmt(deleteModel, taskType, NotifyInvIDCache.InvModifyType.DELETE);
        // The update model is saved after the delete save and the DELETE notification ids have
        // been stored.
        invSyncService.save(operatorModel.getUpdateDataModel(), taskType, InventorySetting.OpertType.UPDATE, false);
        return addModel;
    }

    @Override
    public void save(DataModel addDataModel, SyncTask taskType) throws ServiceException {
        // Termination-point info is cached from the add model before it is saved as ADD.
        cacheTpInfo(addDataModel);
        invSyncService.save(addDataModel, taskType, InventorySetting.OpertType.ADD, false);
        // The connection and segment ids are stored as ADD after the save, which mirrors the
        // DELETE recording done in computeDataModel.
        NotifyInvIDUtil.saveConnAndSegmt(addDataModel, taskType, NotifyInvIDCache.InvModifyType.ADD);
    }
}
