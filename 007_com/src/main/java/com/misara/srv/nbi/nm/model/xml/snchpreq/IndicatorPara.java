/*
 * JAXB type for one indicator-para element holding a single indicator-name child, placed by
 * propOrder.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One indicator asked for in a performance query, by name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicator-para", propOrder = {"indicatorName"})
public class IndicatorPara {
    // required only marks the generated schema; JAXB itself does not reject a missing name when
    // reading XML without schema validation.
    @XmlElement(name = "indicator-name", required = true)
    private String indicatorName;

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }
}
