/*
 * Alternative JAXB root binding for an "input" element that wraps one perf-query-conditions
 * element instead of the fields of Input. Both classes use the root name "input", so the class
 * given to the JAXB context decides which shape is read or written.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * InputForMobile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "perfQueryConditions",
})
@XmlRootElement(name = "input")
public class InputForMobile {

    @XmlElement(name = "perf-query-conditions", required = true)
    private PerfQueryConditions perfQueryConditions;

    public PerfQueryConditions getPerfQueryConditions() {
        return perfQueryConditions;
    }

    public void setPerfQueryConditions(PerfQueryConditions perfQueryConditions) {
        this.perfQueryConditions = perfQueryConditions;
    }
}
