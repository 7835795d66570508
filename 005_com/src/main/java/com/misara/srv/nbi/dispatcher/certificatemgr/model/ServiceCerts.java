/*
 * Groups Cert entries under one service id and its lastLabel. The list is stored and returned by
 * reference, so a change made through either the caller's list or this getter shows up in both.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.List;

public class ServiceCerts {
    /**
     * 服务名
     */
    private String serviceId;

    /**
     * 升级包版本
     */
    private String lastLabel;
    /**
     * 证书列表
     */
    private List<Cert> certs;

    public String getServiceId() {
        return serviceId;
    }

    public String getLastLabel() {
        return lastLabel;
    }

    public List<Cert> getCerts() {
        return certs;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setLastLabel(String lastLabel) {
        this.lastLabel = lastLabel;
    }

    public void setCerts(List<Cert> certs) {
        this.certs = certs;
    }
}
