/*
 * JAXB wrapper holding repeated perf-code-list elements for one query condition. Unlike
 * IndicatorParas, the getter never creates a list, so it returns null until one is set or bound.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PerfCodes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "perf-code-list", propOrder = {"perfCodeList"})
public class PerfCodes {
    @XmlElement(name = "perf-code-list", required = true)
    private List<PerfCodeList> perfCodeList;

    public List<PerfCodeList> getPerfCodeList() {
        return perfCodeList;
    }

    public void setPerfCodeList(List<PerfCodeList> perfCodeList) {
        this.perfCodeList = perfCodeList;
    }
}
