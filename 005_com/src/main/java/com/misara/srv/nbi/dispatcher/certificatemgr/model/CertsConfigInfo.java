/*
 * Wraps the list of per-service certificate caches; the field is package-private and returned by
 * reference, so same-package code can change it directly.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.List;

public class CertsConfigInfo {

    List<ServiceCertsCache> serviceCertsCacheList;

    public List<ServiceCertsCache> getServiceCertsCacheList() {
        return serviceCertsCacheList;
    }

    public void setServiceCertsCacheList(List<ServiceCertsCache> serviceCertsCacheList) {
        this.serviceCertsCacheList = serviceCertsCacheList;
    }
}
