package com.misara.srv.syncoinv.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Inventory id whose outer id may hold characters unfit for a key (such as commas), so its outer
 * type id is the outer id in URL-safe Base64 form.
 */
public class Base64InventoryID extends InventoryID {
    /**
     * The outer id starts null; set it before getOuterTypeId is called.
     */
    public Base64InventoryID() {
        super(null, null);
    }

    public Base64InventoryID(InventorySetting.ResType resType, String outerId) {
        super(resType, outerId);
    }

    /**
     * Derived, so kept out of JSON. URL-safe Base64 of the UTF-8 bytes without padding: outer id
     * "ab" gives "YWI".
     */
    @JsonIgnore
    public String getOuterTypeId() {
        return Base64.encodeBase64URLSafeString(this.getOuterId().getBytes(StandardCharsets.UTF_8));
    }
}
