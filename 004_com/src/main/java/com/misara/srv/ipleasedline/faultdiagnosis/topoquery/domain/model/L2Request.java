/*
 * Request body for an L2 path query, marshalled by JAXB as an "input" root element. Each field
 * becomes a child element named by its annotation, written in alphabetical order of the Java field
 * names, and the namespace is carried as an xmlns attribute.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 业务：IP专线故障诊断
 *
 * 该类的功能是：
 * L2领域接口调用请求对象
 */
@Data
@XmlRootElement(name = "input")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class L2Request {

    /**
     * Preset to the l2vpn namespace, so callers need not set it.
     */
    @XmlAttribute(name = "xmlns")
    private String xmlns = "urn:sd-utn:l2vpn";

    @XmlElement(name = "service-id")
    private String serviceId;

    @XmlElement(name = "path-layer")
    private String pathLayer;

    @XmlElement(name = "path-role")
    private String pathRole;

    /**
     * Since the order is alphabetical by Java field name, the destination elements come first,
     * then path, service and source.
     */
    @XmlElement(name = "source-ne-id")
    private String srcNeId;

    @XmlElement(name = "source-ac-id")
    private String srcAcId;

    @XmlElement(name = "destination-ne-id")
    private String dstNeId;

    @XmlElement(name = "destination-ac-id")
    private String dstAcId;
}
