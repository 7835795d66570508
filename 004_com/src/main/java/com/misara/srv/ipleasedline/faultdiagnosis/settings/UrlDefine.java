/*
 * Collects relative REST and RESTCONF paths for the diagnosis calls. These cover creating and
 * polling connectivity ping tasks, mapping resource instance ids, and reading history data. They
 * also cover starting, polling and stopping super tracert, querying L2VPN and L3VPN paths, and
 * starting and polling tracert. The values hold only paths and query strings, with no scheme or
 * host.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

public interface UrlDefine {

	/**
	 * The address family is fixed to IPv4 in the query string, so this path by itself cannot
	 * request an IPv6 ping.
	 */
	String CREATE_CONNECTIVITY_TASK = "/rest/svc/underlayvpnom/v1/ping?afType=IPV4";

	String QRY_CONNECTIVITY_RESULT = "/rest/svc/underlayvpnom/v1/ping/results";

	/**
	 * The {resType} placeholder stays literal in the constant, so a resource type has to be filled
	 * in before the path is usable.
	 */
	String QRY_DOMAIN_RES_INS_ID = "/rest/v1/performance/inventory/idmapping?resType={resType}";

	String QRY_DOMAIN_ALARM = "/rest/v1/performance/historydata/data";

	// 下发超级tracert指令
	String CREATE_SUPER_TRACERT_TASK = "/rest/vpndiagnoseservice/v1/runner/starttracert-orders";

	// 查询超级tracert结果
	String QRY_SUPER_TRACERT_RESULT = "/rest/vpndiagnoseservice/v1/runner/tracertresults";

	/**
	 * Pairs with the super tracert start path and is used to end a running order.
	 */
	String STOP_SUPER_TRACERT_TASK = "/rest/vpndiagnoseservice/v1/runner/stoptracert-orders";

	// 查询L2VPN路径
	String QRY_L2VPN_ROUTE = "/restconf/operations/sd-utn-service-l2vpn:inquire-l2vpn-instance-path";

	// 查询L3VPN路径
	String QRY_L3VPN_ROUTE = "/rest/vpnrfsfulfillmentservice/v1/rfsservice/l3vpn/queryL3vpnTnlPath";

	// 下发tracert指令
	String CREATE_TRACERT_TASK = "/restconf/operations/sd-utn-service-l2vpn:start-tracert-instance";

	// 查询tracert结果
	String QRY_TRACERT_RESULT = "/restconf/operations/sd-utn-service-l2vpn:query-tracert-result";
}
