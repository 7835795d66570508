package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the CONNECTION resource of a leased line: each
 * property with its id (value) and name.
 */
public enum CONNECTION implements InventorySetting.Inventory {
    A_END_DEV_ID("1101", "aEndDevId"),
    A_END_DEV_NAME("1102", "aEndDevName"),
    A_END_DEV_TP_ID("1014", "aEndDevTpId"),
    A_END_DEV_TP_NAME("1103", "aEndDevTpName"),
    COMMONUUID("1122", "commonuuid"),
    CREATE_TIME("1105", "createTime"),
    DESCRIPTION("1106", "description"),
    DOWN_BANDWIDTH("1107", "downBandwidth"),
    INSTANCE_ID("1108", "instanceId"),
    LEASEDLINEID("1007", "leasedlineId"),
    LEASEDLINE_NAME("1109", "leasedLineName"),
    MONITOR_STARTTIME("1110", "monitorStarttime"),
    SAME_A_END_TP_CONN_NUM("1111", "sameAEndTpConnNum"),
    SAME_Z_END_TP_CONN_NUM("1112", "sameZEndTpConnNum"),
    SEGMENT_ID_LIST("1113", "segmentIdList"),
    SEGMENT_ORDER("1114", "segmentOrder"),
    SERVICE_TYPE("1115", "serviceType"),
    SUBSECTION_ID_LIST("1116", "subsectionIdList"),
    UPDATE_TIME("1117", "updateTime"),
    UP_BANDWIDTH("1118", "upBandwidth"),
    Z_END_DEV_ID("1119", "zEndDevId"),
    Z_END_DEV_NAME("1120", "zEndDevName"),
    Z_END_DEV_TP_ID("1016", "zEndDevTpId"),
    Z_END_DEV_TP_NAME("1121", "zEndDevTpName");

    private final String value;

    private final String name;

    CONNECTION(String value, String name) {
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
