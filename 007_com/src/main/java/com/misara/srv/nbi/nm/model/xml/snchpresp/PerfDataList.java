/*
 * Binds one perf-data-list entry with four string children, which propOrder emits in the order
 * perf-code, perf-value, time, elapsed-time. Values stay as raw strings, and nothing here parses
 * the time or the numeric value. PerfDatas holds a list of these.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With an anonymous XmlType name, the type is reached only through a field that declares it, such
 * as the list in PerfDatas.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"perfCode","perfValue","time","elapsedTime"})
public class PerfDataList {
    @XmlElement(name = "perf-code", required = true)
    private String perfCode;
    @XmlElement(name = "perf-value",required = true)
    private String perfValue;
    @XmlElement(name = "time", required = true)
    private String time;
    @XmlElement(name = "elapsed-time",required = true)
    private String elapsedTime;

    public String getPerfCode() {
        return perfCode;
    }

    public String getPerfValue() {
        return perfValue;
    }

    public String getTime() {
        return time;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setPerfCode(String perfCode) {
        this.perfCode = perfCode;
    }

    public void setPerfValue(String perfValue) {
        this.perfValue = perfValue;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
