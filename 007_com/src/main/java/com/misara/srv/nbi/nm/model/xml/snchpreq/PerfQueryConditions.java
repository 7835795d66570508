/*
 * JAXB wrapper holding repeated perf-query-condition-list elements, each one a
 * PerfQueryConditionList. InputForMobile holds one instance of this class. The getter returns null
 * until the list is set or bound, with no lazy creation.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PerfQueryConditions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "perf-query-condition-list", propOrder = {"perfQueryConditionList"})
public class PerfQueryConditions {

    @XmlElement(name = "perf-query-condition-list", required = true)
    private List<PerfQueryConditionList> perfQueryConditionList;

    public List<PerfQueryConditionList> getPerfQueryConditionList() {
        return perfQueryConditionList;
    }

    public void setPerfQueryConditionList(List<PerfQueryConditionList> perfQueryConditionList) {
        this.perfQueryConditionList = perfQueryConditionList;
    }
}
