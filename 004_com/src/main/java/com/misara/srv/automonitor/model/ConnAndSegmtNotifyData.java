/*
 * Holds one inventory change notice: sync task type, resource type id, modification kind as a
 * string, and the inventory id.
 */
package com.misara.srv.automonitor.model;

import com.misara.mbbcbb.syncinv.model.InventoryID;

import lombok.Data;

@Data
public class ConnAndSegmtNotifyData {

    private String syncTaskType;
    private String resTypeId;
    private String modifyType;
    private InventoryID invID;

    public enum InvModifyType{
        ADD,
        UPDATE,
        DELETE;
    }
}
