/*
 * Handles composed VPN operations as a template: operteComposedVpn first calls the subclass's
 * computeDataModel and then passes its result to the subclass's save, so both steps work on one
 * DataModel in that fixed order. checkParam is a shared guard that subclasses run before building
 * anything. cacheTpInfo is available to save steps and goes through the TP entries of a DataModel.
 * For each TP it derives two kinds of lookup key: one from the TP native id, and one from the
 * owning NE's native id joined with the TP name.
 */
package com.misara.srv.syncoinv.composedvpn.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnOperteService;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractComposedVpnOperteServiceImpl implements ComposedVpnOperteService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractComposedVpnOperteServiceImpl.class);

    /**
     * Persistence service shared with subclasses; their save methods call it with the operation
     * type that fits them.
     */
    @Autowired
    protected SuperInvSyncService invSyncService;

    /**
     * computeDataModel can return null, which subclasses do for an empty list, and that null is
     * still handed to save unchanged.
     */
    @Override
    public void operteComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {
        // 计算data model changed
        DataModel saveModel = this.computeDataModel(taskId, taskType, composedVpns);
        // 保存
        this.save(saveModel, taskType);
    }

    /**
     * Returns true only for a non-null but empty list, and callers treat true as nothing to do. A
     * null or empty taskId, a null list or a null taskType throws ServiceException instead of
     * returning.
     */
    protected boolean checkParam(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {

        LOGGER.info("[CommonInfo]: computeDataModel");
        if (StringUtils.isEmpty(taskId) || (null == composedVpns) || (null == taskType)) {
            LOGGER.error("[Error]: invalid params.");
            throw new ServiceException("invalid params");
        }

        return composedVpns.isEmpty();
    }

    /**
     * dataModel must be non-null. Nothing happens when it has no inventory map or the map has no
     * TP entry.
     */
    protected void cacheTpInfo(DataModel dataModel)
            throws ServiceException {
        if ((null != dataModel.getInvDatas()) && dataModel.getInvDatas()
                .containsKey(LeasedlineResType.TP)) {
            Map<InventoryID, InventoryModel> tpModelMap = dataModel.getInvDatas().get(LeasedlineResType.TP);
            cacheTpId(tpModelMap);
        }
    }

    /**
     * collect tp ids, key: tp native id or "ne native id:tp name", value: tp res ins id
     *
     * @param tpModelMap
     */
    private void cacheTpId(Map<InventoryID, InventoryModel> tpModelMap)
            throws ServiceException {
        LOGGER.info("[CommonInfo]: cacheTpId");
        // A null or empty TP map returns before any map is built.
        if (MapUtils.isEmpty(tpModelMap)) {
            return;
        }
        Map<String, String> cacheTpMap = new HashMap<>(tpModelMap.size());
        for (InventoryModel tpModel : tpModelMap.values()) {
            // Skips models that fail InventoryModel.isValid or carry no data properties, because
            // both keys are read from that data.
            if (!InventoryModel.isValid(tpModel) || MapUtils.isEmpty(tpModel.getData())) {
                continue;
            }

            fillCacheTpId(cacheTpMap, tpModel);
        }
    }

    private void fillCacheTpId(Map<String, String> cacheTpMap, InventoryModel tpModel)
            throws ServiceException {
        if (tpModel.getData().containsKey(TP.NATIVEID)) {
            Object oTpNativeId = tpModel.getData().get(TP.NATIVEID);
            // if has tpNativeId， cache it
            if (null != oTpNativeId) {
                // The key is the native id turned into text with String.valueOf, and the value is
                // the TP's inner resource id. A later TP with the same native id replaces the
                // earlier entry.
                cacheTpMap.put(String.valueOf(oTpNativeId), tpModel.getResId().getInnerId());
            }
        }

        Object oTpNeId = tpModel.getData().getOrDefault(TP.NEID, null);
        Object tpName = tpModel.getData().getOrDefault(InventorySetting.COMMON.SHOW_NAME, null);
        // The composite key needs both a show name and an NE reference that is an InventoryID.
        // Otherwise only the native-id key, if any, is added for this TP.
        if ((null == tpName) || !(oTpNeId instanceof InventoryID)) {
            return;
        }

        // Looks up the NE's native id in the NE_RES_INS_ID_NATIVE_MAP hash, keyed by the NE's
        // inner id.
        String oNeNativeId = DefaultCacheUtil
                .hGet(Constants.RedisKey.NE_RES_INS_ID_NATIVE_MAP.name(), ((InventoryID) oTpNeId).getInnerId());
        if (StringUtils.isNotEmpty(oNeNativeId)) {
            // For example, NE native id "ne1" and TP name "GE0/0/1" give the key "ne1:GE0/0/1".
            // Locale.ENGLISH keeps the format independent of the default locale. If the lookup
            // returns empty, no composite key is added.
            cacheTpMap.put(String.format(Locale.ENGLISH, "%s:%s", oNeNativeId, String.valueOf(tpName)),
                    tpModel.getResId().getInnerId());
        }
    }
}
