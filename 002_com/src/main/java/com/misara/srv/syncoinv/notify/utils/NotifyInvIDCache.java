/*
 * Process-wide, lazily created singleton that gathers changed inventory IDs per sync task and per
 * modification kind until a reader drains them. Writers call addInvIDs to append. getInvIDs
 * returns one task's data with newly built lists and then empties that task's map. Both run under
 * the instance lock, so no addition can slip in between the copy and the clear. Duplicate IDs are
 * kept, not merged.
 */
package com.misara.srv.syncoinv.notify.utils;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NotifyInvIDCache {

    private static final Logger LOGGER = LoggerFactory.getLogger(NotifyInvIDCache.class);

    public static enum InvModifyType {
        ADD,
        DELETE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees exactly one instance.
     */
    private static final class InstanceHolder {
        public static final NotifyInvIDCache INSTANCE = new NotifyInvIDCache();
    }

    private NotifyInvIDCache() {
    }

    /**
     * The outer key is the task and the inner key is the modification kind. The inner lists are
     * plain ArrayLists, touched only from synchronized methods or from copyInv, which runs under
     * getInvIDs.
     */
    private final ConcurrentHashMap<SyncTask, ConcurrentHashMap<InvModifyType,List<InventoryID>>> modifiedInvs = new ConcurrentHashMap<>();

    public static NotifyInvIDCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Appends invIDs to the list for this task and kind, creating any missing map levels. A null
     * task or a null or empty list is ignored, and order and duplicates are preserved.
     */
    public synchronized void addInvIDs(SyncTask taskType, InvModifyType modifyType, List<InventoryID> invIDs) {
        // modifyType must be non-null, since it is dereferenced here before any check.
        LOGGER.warn("enter addInvIDs. taskType: {}, modifyType: {}, invIDs: {}", taskType, modifyType.name(), JsonUtil.toJson(invIDs));
        if (taskType == null) {
            LOGGER.error("taskType is null.");
            return;
        }
        if (CollectionUtils.isEmpty(invIDs)) {
            LOGGER.error("invIDs is empty.");
            return;
        }
        ConcurrentHashMap<InvModifyType,List<InventoryID>> allModifyTypeInvIDs = modifiedInvs.get(taskType);
        if (allModifyTypeInvIDs == null) {
            allModifyTypeInvIDs = new ConcurrentHashMap<>();
            modifiedInvs.put(taskType,allModifyTypeInvIDs);
        }
        List<InventoryID> oneTypeInvIDS = allModifyTypeInvIDs.get(modifyType);
        if (oneTypeInvIDS == null) {
            oneTypeInvIDS = new ArrayList<>();
            allModifyTypeInvIDs.put(modifyType,oneTypeInvIDS);
        }
        if (invIDs != null) {
            oneTypeInvIDS.addAll(invIDs);
        }
    }

    /**
     * Returns null for a missing or empty map. Otherwise it returns a new map with each list
     * copied, so the result is independent of later cache additions.
     */
    private ConcurrentHashMap<InvModifyType,List<InventoryID>> copyInv(ConcurrentHashMap<InvModifyType,List<InventoryID>> invs) {
        if (null == invs || invs.isEmpty()) {
            LOGGER.error("invs is empty");
            return null;
        }
        ConcurrentHashMap<InvModifyType,List<InventoryID>> invsNew = new ConcurrentHashMap<>();
        for (Map.Entry<InvModifyType,List<InventoryID>> entry : invs.entrySet()) {
            List<InventoryID> inventoryIDs = new ArrayList<>(entry.getValue());
            invsNew.put(entry.getKey(),inventoryIDs);
        }

        return invsNew;
    }

    /**
     * Returns an empty map for a null task, null when nothing is cached, and otherwise a snapshot.
     * The task's entries are then cleared, so each ID is handed out once, and callers must handle
     * a null result.
     */
    public synchronized Map<InvModifyType,List<InventoryID>> getInvIDs(SyncTask taskType) {
        if (taskType == null) {
            return Collections.emptyMap();
        }
        ConcurrentHashMap<InvModifyType,List<InventoryID>> invsNew = copyInv(modifiedInvs.get(taskType));
        clearInvIDs(taskType);
        return invsNew;
    }

    /**
     * Empties the inner map but keeps it registered under the task, so later additions reuse it.
     */
    private synchronized void clearInvIDs(SyncTask taskType) {
        if (taskType == null) {
            return;
        }
        ConcurrentHashMap<InvModifyType,List<InventoryID>> allModifyTypeInvIDs = modifiedInvs.get(taskType);
        if (allModifyTypeInvIDs == null) {
            return;
        }

        allModifyTypeInvIDs.clear();
    }
}
