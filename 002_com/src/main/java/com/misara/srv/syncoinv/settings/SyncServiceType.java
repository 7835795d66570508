/*
 * Maps each synced resource kind (tenant, NE, LTP, composed VPN) to a service id string that
 * callers read through getServiceId.
 */
package com.misara.srv.syncoinv.settings;

public enum SyncServiceType {
    TENANT("syncTenantService"),
    NE("syncNeService"),
    LTP("syncLtpService"),
    COMPOSED_VPN("syncComposedVpnService"),
    ;

    private final String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    SyncServiceType(String serviceId) {
        this.serviceId = serviceId;
    }
}
