/*
 * Implements the add operation. computeDataModel resolves each composed VPN into its own DataModel
 * through ResolveLeasedlineService and merges all of them into one model. save then converts outer
 * ids, runs the inherited TP step, persists with the ADD operation type, and finally records
 * connections and segments for notification with the ADD modify type.
 */
package com.misara.srv.syncoinv.composedvpn.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveLeasedlineService;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDCache;
import com.misara.srv.syncoinv.notify.utils.NotifyInvIDUtil;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("composedVpnAddService")
public class ComposedVpnAddServiceImpl extends AbstractComposedVpnOperteServiceImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnAddServiceImpl.class);

    @Autowired
    private ResolveLeasedlineService resolveService;

    @Override
    public DataModel computeDataModel(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {
        LOGGER.warn("[CommonInfo]: add composed vpn.");
        // An empty list yields a null model, and operteComposedVpn still passes that null on to
        // save.
        if (this.checkParam(taskId, taskType, composedVpns)) {
            return null;
        }

        DataModel saveDataModel = new DataModel();

        // VPNs are resolved in parallel. A VPN that failed to resolve comes back null and is
        // skipped, and a failed merge is only logged, so one bad VPN does not stop the others from
        // being added.
        composedVpns.parallelStream().forEach(composedVpn -> {
            DataModel composedVpnModel = this.resolveComposedVpn(taskId, composedVpn);
            if (null == composedVpnModel) {
                return;
            }

            try {
                saveDataModel.addModel(composedVpnModel);
            } catch (Exception e) {
                LOGGER.warn("[Error]: addModel failed.", e);
            }
        });

        return saveDataModel;
    }

    /**
     * Turns a ServiceException into null plus a log line with the uuid and name. This matters
     * because the forEach lambda cannot throw checked exceptions.
     */
    private DataModel resolveComposedVpn(String taskId, ComposedVpn composedVpn) {
        try {
            return resolveService.resolveComposedVpn(taskId, composedVpn);
        } catch (ServiceException e) {
            LOGGER.error("[Error]: composedVpn {} {} resolve failed.", composedVpn.getUuid(), composedVpn.getName(), e);
            return null;
        }
    }

    @Override
    public void save(DataModel addDataModel, SyncTask taskType)
            throws ServiceException {
        // Outer ids are converted first, so the TP step, the save and the notification all see the
        // converted model.
        DataModelService.convertOuterId(addDataModel);
        this.cacheTpInfo(addDataModel);
        invSyncService.save(addDataModel, taskType, InventorySetting.OpertType.ADD, false);
        // 缓存通知数据
        NotifyInvIDUtil.saveConnAndSegmt(addDataModel, taskType, NotifyInvIDCache.InvModifyType.ADD);
    }
}
