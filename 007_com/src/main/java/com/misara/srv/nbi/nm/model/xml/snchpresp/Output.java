/*
 * Root output element wrapping a single HistoryPerformance, and the empty XmlType name makes its
 * type anonymous. OutputForMobile declares the same root name, so the class handed to the JAXB
 * context decides which shape an output document maps to.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"historyPerformance"})
@XmlRootElement(name = "output")
public class Output{
    @XmlElement(name = "history-performance",required = true)
    private HistoryPerformance historyPerformance;

    public HistoryPerformance getHistoryPerformance(){
        return historyPerformance;
    }
    public void setHistoryPerformance(HistoryPerformance historyPerformance){
        this.historyPerformance = historyPerformance;
    }
}
