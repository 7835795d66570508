package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the LEASEDLINE resource of a leased line: each
 * property with its id (value) and name.
 */
public enum LEASEDLINE implements InventorySetting.Inventory {
    AGREEMENT_AVAILABILITY("1101", "agreementAvailability"),
    AGREEMENT_DELAY("1102", "agreementDelay"),
    AGREEMENT_JITTER("1103", "agreementJitter"),
    AGREEMENT_PACKET_LOSTRATE("1137", "agreementPacketLostrate"),
    AGREEMENT_PERIOD("1105", "agreementPeriod"),
    AGREEMENT_THROUGHT_PUT("1106", "agreementThroughtPut"),
    AUTOGRAPH("1107", "autograph"),
    A_END_TP_LIST("1108", "aEndTpList"),
    BUSINESSID("1109", "businessid"),
    BUSINESS_NAME("1110", "businessName"),
    COMPOSEDVPN_ID("1025", "composedvpnId"),
    CONNECTION_ID_LIST("1111", "connectionIdList"),
    CONN_NUM("1112", "connNum"),
    CPE_LIST("1113", "cpeList"),
    CREATE_TIME("1114", "createTime"),
    DELAY_CONFIG("1115", "delayConfig"),
    DESCRIPTION("1116", "description"),
    E2E_MONITORED_STATUS("1117", "e2eMonitoredStatus"),
    GUARANTEED_BANDWIDTH_CONFIG("1118", "guaranteedBandwidthConfig"),
    GUARANTEED_BANDWIDTH_THRESHOLD("1119", "guaranteedBandwidthThreshold"),
    LEVEL("1120", "level"),
    LINK_AVALIABILITY_CONFIG("1121", "linkAvaliabilityConfig"),
    LINK_AVALIABILITY_THRESHOLD("1122", "linkAvaliabilityThreshold"),
    MANAGEMENT_STATUS("1123", "managementStatus"),
    MONITOR_START_TIME("1124", "monitorStartTime"),
    NE_LIST("1125", "neList"),
    OPT_STATUS("1126", "optStatus"),
    SEGMENT_MONITORED_STATUS("1127", "segmentMonitoredStatus"),
    SERVICE_DETAIL_TYPE("1128", "serviceDetailType"),
    SERVICE_TYPE("1129", "serviceType"),
    TASK_ID("1130", "taskId"),
    TENANTID("1131", "tenantId"),
    TENANT_NAME("1132", "tenantName"),
    TOPO_TYPE("1133", "topoType"),
    TP_LIST("1134", "tpList"),
    UPDATE_TIME("1135", "updateTime"),
    Z_END_TP_LIST("1136", "zEndTpList");

    private final String value;

    private final String name;

    LEASEDLINE(String value, String name) {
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
