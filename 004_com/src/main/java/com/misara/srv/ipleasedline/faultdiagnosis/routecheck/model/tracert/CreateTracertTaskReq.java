/*
 * Request body that JAXB writes as an input element with an xmlns attribute and a tracert-instance
 * child built from the held TracertInstance. Only the public getter and setter pairs are bound,
 * under the names given on the getters, and the private fields are not bound directly.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "input")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class CreateTracertTaskReq {
    /**
     * Default value written as the xmlns attribute unless setXmlns replaces it.
     */
    private String xmlns = "urn:sd-utn:l2vpn";
    private TracertInstance tracertInstance;

    @XmlAttribute(name = "xmlns")
    public String getXmlns() {
        return xmlns;
    }

    @XmlElement(name = "tracert-instance")
    public TracertInstance getTracertInstance() {
        return tracertInstance;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public void setTracertInstance(TracertInstance tracertInstance) {
        this.tracertInstance = tracertInstance;
    }
}
