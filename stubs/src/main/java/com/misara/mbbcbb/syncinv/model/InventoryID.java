package com.misara.mbbcbb.syncinv.model;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the shared id of an inventory resource: its type, the id the source system gives it
 * (outer id), the id of the inventory (inner id) and its common UUID. Two ids are equal when type
 * and outer id are.
 */
@Getter
@Setter
public class InventoryID {
    private InventorySetting.ResType resType;

    private String outerId;

    private String innerId;

    private String commonUuid;

    public InventoryID() {
    }

    public InventoryID(InventorySetting.ResType resType, String outerId) {
        this.resType = resType;
        this.outerId = outerId;
    }

    public InventoryID(InventorySetting.ResType resType, String outerId, String innerId, String commonUuid) {
        this(resType, outerId);
        this.innerId = innerId;
        this.commonUuid = commonUuid;
    }

    /**
     * The key of an outer id in the id generator: "{type id}_{outer id}".
     */
    public static String getOuterTypeId(InventorySetting.ResType resType, String outerId) {
        return resType.getValue() + "_" + outerId;
    }

    public String getOuterTypeId() {
        return getOuterTypeId(resType, outerId);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InventoryID)) {
            return false;
        }
        InventoryID id = (InventoryID) other;
        return Objects.equals(resType, id.resType) && Objects.equals(outerId, id.outerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resType, outerId);
    }

    @Override
    public String toString() {
        return (resType == null ? "null" : resType.getName()) + ":" + outerId + "/" + innerId;
    }
}
