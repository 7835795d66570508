/*
 * Holds one service path as bound to XML by JAXB, with Lombok generating accessors, equals,
 * hashCode and toString. Every scalar value, including status and active, stays a raw string with
 * no parsing.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import lombok.Data;

/**
 * Field access makes JAXB bind these annotated fields directly rather than the generated getters
 * and setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class RouteServicePath {
    @XmlElement(name = "service-id")
    private String serviceId;
    @XmlElement(name = "path-layer")
    private String pathLayer;
    @XmlElement(name = "path-role")
    private String pathRole;
    @XmlElement(name = "source-ne-id")
    private String srcNeId;
    @XmlElement(name = "source-ac-id")
    private String srcAcId;
    @XmlElement(name = "destination-ne-id")
    private String dstNeId;
    @XmlElement(name = "destination-ac-id")
    private String dstAcId;
    @XmlElement(name = "source-ne-ip")
    private String srcNeIp;
    @XmlElement(name = "cross-domain-ne-id")
    private String crossDomainNeId;
    @XmlElement(name = "destination-ne-ip")
    private String destinationNeIp;
    @XmlElement(name = "operate-status")
    private String operateStatus;
    @XmlElement(name = "active")
    private String active;

    /**
     * With no wrapper, each repeated "path" element sits directly under the parent and maps to one
     * RoutePath.
     */
    @XmlElement(name = "path")
    private List<RoutePath> paths;

    /**
     * Unlike paths, ip values nest inside one "ips" container, e.g.
     * <ips><ip>a</ip><ip>b</ip></ips>.
     */
    @XmlElementWrapper(name = "ips")
    @XmlElement(name = "ip")
    private List<String> ips;
}
