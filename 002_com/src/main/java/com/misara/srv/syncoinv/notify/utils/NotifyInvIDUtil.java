/*
 * Records the keys of a data model's connection, segment and leased-line maps in NotifyInvIDCache
 * under one task and one modification kind.
 */
package com.misara.srv.syncoinv.notify.utils;

import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 记录所有修改的InvID工具
 */
public final class NotifyInvIDUtil {

    private NotifyInvIDUtil() {
    }

    /**
     * Each resource type that is present is added in a separate call, in the order connection,
     * segment, leased line. A missing type is skipped, and an empty key set is dropped by
     * addInvIDs. The raw Map casts assume that each value of getInvDatas is keyed by InventoryID.
     */
    public static void saveConnAndSegmt(DataModel dataModel,SyncTask taskType, NotifyInvIDCache.InvModifyType modifyType) {

        Map<InventoryID,InventoryModel> connections = (Map) dataModel.getInvDatas().get(LeasedlineResType.CONNECTION);
        if (connections != null) {
            // Only the IDs are recorded, not the models. They are copied into a new list because
            // addInvIDs takes a List.
            Set<InventoryID> connectionIDs = connections.keySet();
            //记录修改
            NotifyInvIDCache.getInstance().addInvIDs(taskType,modifyType,new ArrayList<>(connectionIDs));
        }

        Map<InventoryID,InventoryModel> segments = (Map) dataModel.getInvDatas().get(LeasedlineResType.SEGMENT);
        if (segments != null) {
            Set<InventoryID> segmentIDs = segments.keySet();
            //记录修改
            NotifyInvIDCache.getInstance().addInvIDs(taskType,modifyType,new ArrayList<>(segmentIDs));
        }

        Map<InventoryID,InventoryModel> leasedLines = (Map) dataModel.getInvDatas().get(LeasedlineResType.LEASEDLINE);
        if (leasedLines != null) {
            Set<InventoryID> leasedLineIDs = leasedLines.keySet();
            //记录修改
            NotifyInvIDCache.getInstance().addInvIDs(taskType,modifyType,new ArrayList<>(leasedLineIDs));
        }

    }
}
