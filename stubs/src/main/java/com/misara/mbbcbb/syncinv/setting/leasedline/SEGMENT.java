package com.misara.mbbcbb.syncinv.setting.leasedline;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * Stand-in for the shared inventory definition of the SEGMENT resource of a leased line: each
 * property with its id (value) and name.
 */
public enum SEGMENT implements InventorySetting.Inventory {
    ADDITIONAL_INFO("1101", "additionalInfo"),
    A_END_LINK_TYPE("1102", "aEndLinkType"),
    A_END_PRO_NE_ID("1103", "aEndProNeId"),
    A_END_PRO_TP_ID("1128", "aEndProTpId"),
    A_END_WORK_NE_ID("1105", "aEndWorkNeId"),
    A_END_WORK_TP_ID("1106", "aEndWrokTpId"),
    COMMONUUID("1107", "commonuuid"),
    CONNECTIONID("1108", "connectionId"),
    CONNECTIONNAME("1109", "connectionName"),
    DESCRIPTION("1110", "description"),
    DOMAIN_VPN_ID("1111", "domainVpnId"),
    INSTANCE_ID("1112", "instanceId"),
    LEASEDLINEID("1113", "leasedLineId"),
    SERVICEID("1114", "serviceId"),
    SERVICE_TYPE("1115", "serviceType"),
    SINK_SERVICE_PARA_LIST("1116", "sinkServiceParaList"),
    SORUCE_SERVICE_PARA_LIST("1117", "sourceServiceParaList"),
    SUBSECTION_ID_LIST("1118", "subsectionIdList"),
    VPNROLE("1119", "vpnrole"),
    VPN_SERVICE_DETAIL_TYPE("1120", "vpnServiceDetailType"),
    VPN_TECHNOLOGY("1121", "vpnTechnology"),
    VPN_TOPOLOGY("1122", "vpnTopology"),
    Z_END_LINK_TYPE("1123", "zEndLinkType"),
    Z_END_PRO_NE_ID("1124", "zEndProNeId"),
    Z_END_PRO_TP_ID("1125", "zEndProTpId"),
    Z_END_WORK_NE_ID("1126", "zEndWorkNeId"),
    Z_END_WORK_TP_ID("1127", "zEndWorkTpId");

    private final String value;

    private final String name;

    SEGMENT(String value, String name) {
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
