/*
 * Mutable bean describing one changed inventory item for publication. ConnAndSegmtNotifyService
 * fills it with a resource type ID, a modification type name and the inventory ID, then serializes
 * it to JSON.
 */
package com.misara.srv.syncoinv.notify.model;

import com.misara.mbbcbb.syncinv.model.InventoryID;

public class ConnAndSegmtNotifyData {

    private String resTypeId;

    /**
     * Holds the name of a NotifyInvIDCache.InvModifyType constant, so ADD or DELETE when
     * ConnAndSegmtNotifyService fills it.
     */
    private String modifyType;

    private InventoryID invID;

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    public void setInvID(InventoryID invID) {
        this.invID = invID;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public String getModifyType() {
        return modifyType;
    }

    public InventoryID getInvID() {
        return invID;
    }
}
