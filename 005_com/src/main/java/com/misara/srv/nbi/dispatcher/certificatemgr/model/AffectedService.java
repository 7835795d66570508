/*
 * Pairs an affected service id with a tenant id as plain mutable strings with getters and setters
 * and no checks, so either may be null or empty.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

public class AffectedService {
    /**
     * affected service id
     */
    private String affectedServiceId;
    /**
     * tenant id
     */
    private String tenantId;

    public String getAffectedServiceId() {
        return affectedServiceId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setAffectedServiceId(String affectedServiceId) {
        this.affectedServiceId = affectedServiceId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
