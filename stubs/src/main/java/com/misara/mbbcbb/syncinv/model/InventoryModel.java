package com.misara.mbbcbb.syncinv.model;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the shared inventory resource to be saved: its id and its property values by
 * property.
 */
@Getter
@Setter
public class InventoryModel {
    private InventoryID resId;

    private Map<InventorySetting.Inventory, Object> data = new LinkedHashMap<>();

    public InventoryModel(InventoryID resId) {
        this.resId = resId;
    }

    public InventoryModel(InventorySetting.ResType resType, String outerId) {
        this(new InventoryID(resType, outerId));
    }

    public InventoryModel(InventorySetting.ResType resType, String outerId, String innerId, String commonUuid) {
        this(new InventoryID(resType, outerId, innerId, commonUuid));
    }

    public InventoryModel addProperty(InventorySetting.Inventory property, Object value) {
        data.put(property, value);
        return this;
    }

    /**
     * Whether the model names a resource: it has a type and an outer id.
     */
    public static boolean isValid(InventoryModel model) {
        return model != null && model.getResId() != null && model.getResId().getResType() != null
            && model.getResId().getOuterId() != null && !model.getResId().getOuterId().isEmpty();
    }
}
