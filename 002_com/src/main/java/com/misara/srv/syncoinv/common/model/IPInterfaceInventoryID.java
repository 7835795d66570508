/*
 * Inventory identifier for IP interfaces that derives its outer type id by Base64-encoding the
 * outer id.
 */
package com.misara.srv.syncoinv.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

public class IPInterfaceInventoryID extends InventoryID {
    /**
     * Passes a null type and a null outer id to the parent.
     */
    public IPInterfaceInventoryID() {super(null,null);}
    public IPInterfaceInventoryID(InventorySetting.ResType  resType, String outerId){
        super(resType, outerId);
    }


    /**
     * Kept out of JSON; the UTF-8 bytes are encoded as unpadded URL-safe Base64, so "ab" becomes
     * "YWI".
     */
    @JsonIgnore
    public String getOuterTypeId(){
        return Base64.encodeBase64URLSafeString(this.getOuterId().getBytes(StandardCharsets.UTF_8));
    }



}
