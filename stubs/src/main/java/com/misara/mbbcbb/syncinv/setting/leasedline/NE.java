package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the NE resource of a leased line: each
 * property with its id (value) and name.
 */
public enum NE implements InventorySetting.Inventory {
    CONTROLLER_KEY("1101", "controllerkey"),
    IPADDRESS("1102", "ipaddress"),
    IS_CPE("1103", "isCpe"),
    LSR_ID("1112", "lsrId"),
    MONITOR_STARTTIME("1105", "monitorStarttime"),
    NATIVE_ID("1106", "nativeId"),
    OPERSTATUS("1107", "operStatus"),
    PRODUCT_NAME("1108", "productName"),
    PRODUCT_VERSION("1109", "productVersion"),
    RES_ID("1110", "resId"),
    TP_ID_LIST("1111", "tpIdList");

    private final String value;

    private final String name;

    NE(String value, String name) {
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
