package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the TP resource of a leased line: each
 * property with its id (value) and name.
 */
public enum TP implements InventorySetting.Inventory {
    CONN_NUM_FROM("1101", "connNumFrom"),
    CONN_NUM_TO("1102", "connNumTo"),
    CONTAINED_NAIN_TP_ID("1103", "containedNainTpId"),
    DESCRIPTION("1124", "description"),
    DOWN_BANDWIDTH("1105", "downBandwidth"),
    EVI_NAME("1106", "eviName"),
    IF_SPEED("1107", "ifSpeed"),
    IPADDRESS("1108", "ipAddress"),
    IP_MASK("1109", "ipMask"),
    IS_CPE_TP("1110", "isCpeTp"),
    LEASEDLINEID("1111", "leasedlineid"),
    MAIN_INF_ID("1113", "mainInfId"),
    MASTER_TRAFFIC_INF_ID("1114", "masterTrafficInfId"),
    MONITOR_STARTTIME("1115", "monitorStarttime"),
    NATIVEID("1012", "nativeId"),
    NEID("1116", "neId"),
    NE_NAME("1118", "neName"),
    PORT_STATE("1119", "portState"),
    SLAVE_TRAFFIC_INF_ID("1120", "slaveTrafficInfId"),
    TRAFFIC_INF_TYPE("1112", "trafficInfType"),
    UP_BANDWIDTH("1121", "upBandwidth"),
    VLAN_LIST("1117", "vlanList"),
    VPN_NODE_ID("1122", "vpnNodeId"),
    WORKING_LAYER("1123", "workingLayer");

    private final String value;

    private final String name;

    TP(String value, String name) {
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
