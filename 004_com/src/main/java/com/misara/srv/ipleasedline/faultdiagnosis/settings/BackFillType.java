/*
 * Pairs each back-fill kind with a fixed service id string read through getServiceId; the strings
 * are independent of the constant names, so renaming a constant keeps its id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

public enum BackFillType {

    CONNECTION_PING("connectionPingBackFillService"),

    TRAFFIC_TRACE("trafficTraceBackFillService"),

    LSP_TRACE("lspTraceBackFillService"),

    DOMAIN_MARK("domainBackFillService"),

    SEGMENT_MARK("segmentBackFillService");

    private final String serviceId;

    BackFillType(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
