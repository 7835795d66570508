/*
 * Collects repeated perf-data-list elements into a List of PerfDataList, used as the perf-datas
 * child of QueryResult.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "perf-data-list", propOrder = {"perfdatalist"})
public class PerfDatas {
    @XmlElement(name = "perf-data-list", required = true)
    private List<PerfDataList> perfdatalist;

    // Returns the stored reference without creating a list, so it can be null when nothing has set
    // or filled it.
    public List<PerfDataList> getPerfdatalist() {
        return perfdatalist;
    }

    public void setPerfdatalist(List<PerfDataList> perfdatalist) {
        this.perfdatalist = perfdatalist;
    }
}
