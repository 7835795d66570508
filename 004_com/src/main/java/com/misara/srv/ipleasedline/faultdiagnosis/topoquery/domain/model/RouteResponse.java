/*
 * JAXB root type for an output element, turning each repeated service-path child into one
 * RouteServicePath list entry.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlRootElement(name = "output")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
@Data
public class RouteResponse {

    /**
     * Unmarshalling with no service-path children may leave this list null.
     */
    @XmlElement(name="service-path")
    private List<RouteServicePath> servicePaths;

}
