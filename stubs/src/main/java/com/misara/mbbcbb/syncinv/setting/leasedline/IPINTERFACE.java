package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the IPINTERFACE resource of a leased line: each
 * property with its id (value) and name.
 */
public enum IPINTERFACE implements InventorySetting.Inventory {
    CONTROLLER_KEY("1101", "controllerKey"),
    IPADDRESS("1102", "ipaddress"),
    NATIVEID("1103", "nativeid"),
    NEID("1105", "neid");

    private final String value;

    private final String name;

    IPINTERFACE(String value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }
}
