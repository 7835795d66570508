package com.misara.mbbcbb.syncinv.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.Map;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the shared inventory relation: from a resource to another, under a relation name
 * (the name of the list property holding it, kept as serviceType). Two relations are equal when
 * their ends and name are.
 */
@Getter
@Setter
public class RelationModel {
    private InventoryID resInv;

    private InventoryID dstResInv;

    private String serviceType;

    public RelationModel(InventoryID resInv, InventoryID dstResInv, String serviceType) {
        this.resInv = resInv;
        this.dstResInv = dstResInv;
        this.serviceType = serviceType;
    }

    /**
     * A relation between resources named by their outer ids; an end without an id is refused.
     */
    public RelationModel(InventorySetting.ResType resType, String resId, InventorySetting.ResType dstResType,
        String dstResId, String serviceType) throws ServiceException {
        this(new InventoryID(resType, resId), new InventoryID(dstResType, dstResId), serviceType);
        if (resId == null || resId.isEmpty() || dstResId == null || dstResId.isEmpty()) {
            throw new ServiceException("relation " + serviceType + " needs the ids of both ends");
        }
    }

    /**
     * A relation from a row of the relation query ("src_uuid", "dst_uuid", "servicetype"; the ids
     * are the inventory's own ids, kept as outer and inner id), or null for a row without ends.
     */
    public static RelationModel buildModel(InventorySetting.ResType resType, InventorySetting.ResType dstResType,
        Map<String, Object> row) {
        if (row == null || row.get("src_uuid") == null || row.get("dst_uuid") == null) {
            return null;
        }
        String src = String.valueOf(row.get("src_uuid"));
        String dst = String.valueOf(row.get("dst_uuid"));
        Object type = row.get("servicetype");
        return new RelationModel(new InventoryID(resType, src, src, null), new InventoryID(dstResType, dst, dst, null),
            type == null ? null : String.valueOf(type));
    }

    public boolean isRelation(InventorySetting.Inventory listProperty) {
        return listProperty != null && listProperty.getName().equals(serviceType);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelationModel)) {
            return false;
        }
        RelationModel relation = (RelationModel) other;
        return Objects.equals(resInv, relation.resInv) && Objects.equals(dstResInv, relation.dstResInv)
            && Objects.equals(serviceType, relation.serviceType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resInv, dstResInv, serviceType);
    }
}
