package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared resource types of a leased line: each with its type id (value) and name.
 */
public enum LeasedlineResType implements InventorySetting.ResType {
    NE("1010", "NE"),
    IPINTERFACE("2080", "IPINTERFACE"),
    TENANT("13010", "TENANT"),
    LEASEDLINE("13020", "LEASEDLINE"),
    CONNECTION("13030", "CONNECTION"),
    SEGMENT("13040", "SEGMENT"),
    TP("13050", "TP"),
    TESTCASESUBSECTION("13060", "TESTCASESUBSECTION"),
    TWAMPTEST("13070", "TWAMPTEST"),
    PW("13080", "PW"),
    IPOPTICALPORT("13090", "IPOPTICALPORT"),
    OTN_VUNI("7012", "OTN_VUNI"),
    OTN_CLIENTPORT("7003", "OTN_CLIENTPORT");

    private final String value;

    private final String name;

    LeasedlineResType(String value, String name) {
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
