/*
 * Response body that JAXB reads from an output element, binding its tracert-result child to a
 * TracertResult through the public getter and setter pair. When that child is absent,
 * getTracertResult returns null.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "output")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class QryTracertResultRsp {

    private TracertResult tracertResult;

    @XmlElement(name = "tracert-result")
    public TracertResult getTracertResult() {
        return tracertResult;
    }

    public void setTracertResult(TracertResult tracertResult) {
        this.tracertResult = tracertResult;
    }
}
