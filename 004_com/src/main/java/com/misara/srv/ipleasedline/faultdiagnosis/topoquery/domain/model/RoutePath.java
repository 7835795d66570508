/*
 * Maps one hop of a route from XML through JAXB field access, with each field bound to the
 * hyphenated element named above it.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class RoutePath {
    @XmlElement(name="ne-id")
    private String neId;

    @XmlElement(name="ne-lsr-id")
    private String neLsrId;

    @XmlElement(name="ingress-ltp-id")
    private String ingressLtpId;

    /**
     * JAXB binds by the element name in the annotation, not by the field name, while Lombok
     * accessors follow the field spelling as written.
     */
    @XmlElement(name="backward-peer-id")
    private String backwardPeedId;

    @XmlElement(name="egress-ltp-id")
    private String egressLtpId;

    /**
     * Same binding rule as above: element forward-peer-id, accessors from forwardPeedId.
     */
    @XmlElement(name="forward-peer-id")
    private String forwardPeedId;

    @XmlElement(name="egress-tunnel-id")
    private String egressTunnelId;
}
