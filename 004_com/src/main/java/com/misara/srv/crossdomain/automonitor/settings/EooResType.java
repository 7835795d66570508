/*
 * Lists the two EOO inventory resource types, each pairing its name with a numeric code string,
 * usable wherever an InventorySetting.ResType is expected.
 */
package com.misara.srv.crossdomain.automonitor.settings;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

public enum EooResType implements InventorySetting.ResType{
    OTN_VUNI("OTN_VUNI", "7007"),
    OTN_ETHMEP("OTN_ETHMEP", "7036");

    private final String name;
    private final String value;

    @Override
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    EooResType(String name, String value){
        this.name = name;
        this.value = value;
    }
}
