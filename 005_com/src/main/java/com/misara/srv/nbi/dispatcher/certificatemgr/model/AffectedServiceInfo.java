/*
 * Wraps a list of AffectedService entries; the list is stored and returned by reference and stays
 * null until it is set.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.List;

public class AffectedServiceInfo {
    /**
     * 受影响的服务
     */
    private List<AffectedService> affectedServices;

    public List<AffectedService> getAffectedServices() {
        return affectedServices;
    }

    public void setAffectedServices(List<AffectedService> affectedServices) {
        this.affectedServices = affectedServices;
    }
}
