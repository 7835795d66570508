/*
 * Carries the parameters of one tracert request (service, source NE, destination LSR, diagnose
 * type and LSP type) as string properties bound to XML.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import javax.xml.bind.annotation.XmlElement;

public class TracertInstance {
    private String serviceId;
    private String srcNeId;
    private String dstLsrId;
    private String diagnoseType;
    private String lspType;

    /**
     * JAXB takes the element name from the annotated getter, so each getter maps its field to a
     * hyphenated element and the matching setter needs no annotation; changing a name here changes
     * the XML.
     */
    @XmlElement(name = "service-id")
    public String getServiceId() {
        return serviceId;
    }

    @XmlElement(name = "src-ne-id")
    public String getSrcNeId() {
        return srcNeId;
    }

    @XmlElement(name = "dst-lsr-id")
    public String getDstLsrId() {
        return dstLsrId;
    }

    @XmlElement(name = "diagnose-type")
    public String getDiagnoseType() {
        return diagnoseType;
    }

    @XmlElement(name = "lsp-type")
    public String getLspType() {
        return lspType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSrcNeId(String srcNeId) {
        this.srcNeId = srcNeId;
    }

    public void setDstLsrId(String dstLsrId) {
        this.dstLsrId = dstLsrId;
    }

    public void setDiagnoseType(String diagnoseType) {
        this.diagnoseType = diagnoseType;
    }

    public void setLspType(String lspType) {
        this.lspType = lspType;
    }
}
