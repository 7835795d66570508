package com.misara.srv.syncoinv.common.model;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Inventory id of an OTN client port; the port is named by its main TP id, kept in Base64 form.
 */
public class ClientPortInventoryID extends Base64InventoryID {
    /**
     * Only the type differs from Base64InventoryID; both constructors pass straight through.
     */
    public ClientPortInventoryID() {
        super();
    }

    public ClientPortInventoryID(InventorySetting.ResType resType, String outerId) {
        super(resType, outerId);
    }
}
