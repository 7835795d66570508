package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the TESTCASESUBSECTION resource of a leased line: each
 * property with its id (value) and name.
 */
public enum TESTCASESUBSECTION implements InventorySetting.Inventory {
    A_END_SEGMENT_ID("1101", "aEndSegmentId"),
    CONNECTION_ID("1102", "connectionId"),
    DESCRIPTION("1103", "description"),
    DEVIFUUID("1110", "devifuuid"),
    SEGMENT_ID("1105", "segmentId"),
    SUBSECTION_SN("1106", "subsectionSn"),
    SUBSECTION_TYPE("1107", "subsectionType"),
    TESTCASEUUID("1108", "testcaseuuid"),
    Z_END_SEGMENT_ID("1109", "zEndSegmentId");

    private final String value;

    private final String name;

    TESTCASESUBSECTION(String value, String name) {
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
