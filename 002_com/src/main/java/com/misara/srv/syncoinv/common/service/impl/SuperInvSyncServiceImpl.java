/*
 * Saves a DataModel of inventory and relation data through DataModelService.save, with up to three
 * attempts while the given sync task keeps running. Before saving it re-inserts the leased-line
 * entry of the inventory map, so an insertion-ordered map stores it last. After a successful save,
 * unless deployed independently, it splits the leased-line ids into pages of at most 1000. It
 * sends each page as a change notification through SyncInvNotifyService. Notification failures are
 * only logged, so they never fail a save that has already succeeded.
 */
package com.misara.srv.syncoinv.common.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.DeploySceneUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.invinf.model.InvQryParam;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.notify.model.InvChgMsg;
import com.misara.srv.syncoinv.notify.model.SyncInvNotifyData;
import com.misara.srv.syncoinv.notify.service.SyncInvNotifyService;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SuperInvSyncServiceImpl implements SuperInvSyncService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SuperInvSyncServiceImpl.class);

    /**
     * One query parameter, built once and passed unchanged to every DataModelService.save call.
     */
    private static final InvQryParam INV_QRY_PARAM = new InvQryParam("supero");

    /**
     * Counts attempts, not extra retries: the third failed save brings retryCount to 3, so save is
     * tried at most three times.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Upper bound of ids per notification message; 2500 ids give three messages of 1000, 1000 and
     * 500.
     */
    private static final int MAX_NOTIFY_COUNT = 1000;

    @Autowired
    private SyncInvNotifyService syncInvNotifyService;

    @Override
    public void save(DataModel dataModel, SyncTask taskType, InventorySetting.OpertType opertType,
                     boolean ifNeedConvertModel) throws ServiceException {
        // A null model, or a null inventory or relation map, ends the call quietly with no save
        // and no exception; empty maps still go on to be saved.
        if (isInvalidDataModel(dataModel)) {
            LOGGER.warn("[Warn]: no dataModel need to deal.");
            return;
        }
        LOGGER.warn("[CommonInfo]: taskType {} inventory size {} relation size {} OpertType {} " +
                        "ifNeedConvertModel {}", taskType, dataModel.getInvDatas().size(),
                dataModel.getRelDatas().size(), opertType, ifNeedConvertModel);
        // 专线资源放到最后入库
        putLeasedlineLast(dataModel);
        int retryCount = 0;
        // The running check comes before every attempt, so a task stopped between failed attempts
        // ends with "task interrupt!" instead of another save.
        while (true) {
            if (!taskType.isRunning()) {
                LOGGER.warn("[Warn]: task not running!");
                throw new ServiceException("task interrupt!");
            }

            try {
                // Notifications are only reached after this save returns, so a failed save never
                // sends a change message.
                DataModelService.save(dataModel, INV_QRY_PARAM, opertType, ifNeedConvertModel);
                // 非独立部署时发送资源变更通知
                if (!DeploySceneUtil.isIndivisualDeployed()) {
                    sendInvChgNotify(dataModel, opertType);
                }
                return;
            } catch (ServiceException e) {
                retryCount++;
                LOGGER.warn("[CommonInfo]: except msg {}, retryCount {}, dataModel: {}",
                        e.getMessage(), retryCount, JsonUtil.toJson(dataModel));
                // After MAX_RETRY_COUNT failed saves the last exception is rethrown to the caller.
                if (retryCount >= MAX_RETRY_COUNT) {
                    throw e;
                }
            }
        }
    }

    private boolean isInvalidDataModel(DataModel dataModel) {
        return dataModel == null || dataModel.getInvDatas() == null || dataModel.getRelDatas() == null;
    }

    /**
     * Removing and putting back the same value leaves the content unchanged; only the entry's
     * position moves, and only in a map that keeps insertion order.
     */
    private void putLeasedlineLast(DataModel dataModel) {
        if (dataModel.getInvDatas().containsKey(LeasedlineResType.LEASEDLINE)) {
            dataModel.getInvDatas()
                    .put(LeasedlineResType.LEASEDLINE, dataModel.getInvDatas().remove(LeasedlineResType.LEASEDLINE));
        }
    }

    private void sendInvChgNotify(DataModel dataModel, InventorySetting.OpertType opertType) {
        // Each resource type is handled on its own, and a ServiceException while building or
        // sending its messages is logged and not passed on.
        Stream.of(LeasedlineResType.LEASEDLINE).forEach(resType -> {
            try {
                List<InvChgMsg> invChgMsgs = generateInvChgMsg(dataModel, opertType, resType);
                if (CollectionUtils.isEmpty(invChgMsgs)) {
                    return;
                }

                for (InvChgMsg invChgMsg : invChgMsgs) {
                    syncInvNotifyService.sendNotifyMsg(
                            new SyncInvNotifyData(SyncInvNotifyData.EventType.LEASEDLINE_INV_CHG, invChgMsg));
                }
            } catch (ServiceException e) {
                LOGGER.error(String.format(Locale.ENGLISH, "[Error]: sendInvChgNotify failed. resType %s", resType), e);
            }
        });
    }

    private List<InvChgMsg> generateInvChgMsg(DataModel dataModel, InventorySetting.OpertType opertType,
                                              InventorySetting.ResType resType) throws ServiceException {
        // A null or empty id list means nothing to announce, so no message is built or sent.
        List<String> notifyUuids = dataModel.getInvIdByType(resType, true);
        if (CollectionUtils.isEmpty(notifyUuids)) {
            return Collections.emptyList();
        }

        // 按每页MAX_NOTIFY_COUNT条分页生成通知
        int pageSize = (notifyUuids.size() - 1) / MAX_NOTIFY_COUNT + 1;
        // Despite its name, pageSize is the page count, by ceiling division: 1000 ids give (999 /
        // 1000) + 1 = 1 page and 1001 ids give 2.
        List<InvChgMsg> invChgMsgs = new ArrayList<>(pageSize);
        for (int page = 0; page < pageSize; page++) {
            // Math.min clips the last page, e.g. page 1 of 1500 ids covers 1000 to 1500.
            // opertType's name must match an InvChgType constant, or valueOf throws
            // IllegalArgumentException, which the ServiceException catch does not handle.
            invChgMsgs.add(new InvChgMsg(resType.getValue(), InvChgMsg.InvChgType.valueOf(opertType.name()),
                    notifyUuids.subList(page * MAX_NOTIFY_COUNT, Math.min((page + 1) * MAX_NOTIFY_COUNT,
                            notifyUuids.size()))));
        }

        return invChgMsgs;
    }
}
