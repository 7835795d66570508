package com.misara.cbb.common.ssl.cert.snb.req;

import lombok.Data;

/**
 * Stand-in for the outside class ServiceCertStatus: the outcome of a certificate update of one
 * service, reported back to the certificate management.
 */
@Data
public class ServiceCertStatus {
    private String serviceId;

    private String label;

    private String processName;

    private int status;

    private String msgKey;

    private String msgArgs;

    public ServiceCertStatus(String serviceId, String label, String processName) {
        this.serviceId = serviceId;
        this.label = label;
        this.processName = processName;
    }

    public void setMsg(int status, String msgKey, String msgArgs) {
        this.status = status;
        this.msgKey = msgKey;
        this.msgArgs = msgArgs;
    }
}
