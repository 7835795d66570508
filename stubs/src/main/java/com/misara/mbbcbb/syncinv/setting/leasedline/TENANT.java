package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the TENANT resource of a leased line: each
 * property with its id (value) and name.
 */
public enum TENANT implements InventorySetting.Inventory {
    AGREEMENT_AVAILABILITY("1101", "agreementAvailability"),
    CONNECTION_ID_LIST("1102", "connectionIdList"),
    CPE_LIST("1103", "cpeList"),
    DESCRIPTION("1109", "description"),
    LEASEDLINE_ID_LIST("1105", "leasedlineIdList"),
    LEASEDLINE_TOTAL_COUNT("1106", "leasedlineTotalCount"),
    MONITOR_START_TIME("1107", "monitorStartTime"),
    TENANT_ID("1108", "tenantId");

    private final String value;

    private final String name;

    TENANT(String value, String name) {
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
