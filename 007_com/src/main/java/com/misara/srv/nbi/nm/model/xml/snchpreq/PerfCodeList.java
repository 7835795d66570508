/*
 * JAXB type holding one perf-code string. PerfCodes writes each item as a perf-code-list element
 * containing one perf-code child.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PerfCodeList.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "perf-code", propOrder = {"perfCode"})
public class PerfCodeList {
    @XmlElement(name = "perf-code", required = true)
    private String perfCode;

    public String getPerfCode() {
        return perfCode;
    }

    public void setPerfCode(String perfCode) {
        this.perfCode = perfCode;
    }
}
