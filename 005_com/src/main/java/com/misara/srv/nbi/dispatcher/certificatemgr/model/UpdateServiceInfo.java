/*
 * Names the target of an update: serviceId and lastLabel select the service and its label,
 * certType gives the certificate type and tenantId the tenant. All four are unchecked strings, so
 * any of them may be null or empty unless the caller validates it.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

public class UpdateServiceInfo {
    /**
     * 服务ID
     */
    private String serviceId;
    /**
     * Service的标签
     */
    private String lastLabel;
    /**
     * 证书类型
     */
    private String certType;
    /**
     * 多租户ID
     */
    private String tenantId;

    public String getServiceId() {
        return serviceId;
    }

    public String getLastLabel() {
        return lastLabel;
    }

    public String getCertType() {
        return certType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setLastLabel(String lastLabel) {
        this.lastLabel = lastLabel;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
