/*
 * Maps each compute-service kind to the service id string it carries, read through getServiceId.
 */
package com.misara.srv.syncoinv.settings;

public enum ComputeServiceType {
    NE("neComputeService"),
    TENANT("tenantComputeService"),
    ;

    private final String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    ComputeServiceType(String serviceId) {
        this.serviceId = serviceId;
    }
}
