/*
 * Collects REST paths for querying composed VPNs and their calculated trails, IAM domains,
 * policies and service templates. The {uuid} segments are slots for a composed VPN id.
 */
package com.misara.srv.syncoinv.settings;

public interface UrlDefine {
    boolean USE_OLD = false;
    // 查复合vpn列表
    String QRY_COMPOSEDVPN = "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn";

    // 查询复合vpn,查询某个uuid的复合vpn
    String QRY_SINGLE_COMPOSEDVPN = "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn/{uuid}";
    //查询隧道，查询某个uuid的复合vpn计算返回的vpn路径
    String QRY_TRAILS = "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn/{uuid}/calculate-trails";
    String IAM_TENANT_URI = "/v3/domains";

    // sla policy
    String QRY_SLA_POLICY = "/rest/svc/vpnpolicy/v1/sla-policy";
    /**
     * Policy paths sit under the vpnpolicy service, while the design lookups below use the
     * vpndesignservice prefix.
     */
    String QRY_CONSTRAIN_POLICY = "/rest/svc/vpnpolicy/v1/domainjoint-path-routing-constrain-policy";
    String QRY_BUSINESS_TYPEID = "/rest/vpndesignservice/v1/sla-monitor-policies";
    String QRY_SERVICE_TEMPLATE = "/rest/vpndesignservice/v1/servicetemplates";
}
