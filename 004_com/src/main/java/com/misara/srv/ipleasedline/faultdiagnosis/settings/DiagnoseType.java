/*
 * Ties each diagnose kind to a check service id string, a DiagnoseLevel and a display label
 * returned by getValue.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseLevel;

public enum DiagnoseType {

    E2E_CONNECTIVITY("e2eConnetivityService", DiagnoseLevel.CONNECTIVITY,"IP-PING"),

    /**
     * Shares DiagnoseLevel.TRAFFIC with L3VPN_VRF_TRACERT, so the level alone cannot tell the two
     * traceroute kinds apart.
     */
    L2VPN_PW_TRACERT("l2vpnPwTracertService", DiagnoseLevel.TRAFFIC,"PW TraceRoute"),

    L3VPN_VRF_TRACERT("l3vpnVrfTracertService", DiagnoseLevel.TRAFFIC,"IP TraceRoute"),

    LSP_TRACERT("lspTracertService", DiagnoseLevel.LSP,"LSP TraceRoute");

    private final String checkServiceId;

    private final DiagnoseLevel diagnoseLevel;
    
    private final String value;

    public String getCheckServiceId() {
        return checkServiceId;
    }

    public DiagnoseLevel getDiagnoseLevel() {
        return diagnoseLevel;
    }

    public String getValue() {
		return value;
	}

	/**
	 * Arguments come in the order service id, level, label; all three are final and set once per
	 * constant.
	 */
	DiagnoseType(String checkServiceId, DiagnoseLevel diagnoseLevel,String value) {
        this.checkServiceId = checkServiceId;
        this.diagnoseLevel = diagnoseLevel;
        this.value = value;
    }
}
