package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder entries must match Java field names, so time and elapsedTime are listed by their
 * field names rather than their XML element names.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"perfCode","perfValue","time","elapsedTime"})
public class PerfData {
    // The XML element name is capitalized Time, while PerfDataList uses lowercase time.
    @XmlElement(name = "Time",required = true)
    private String time;
    @XmlElement(name = "perfCode",required = true)
    private String perfCode;
    @XmlElement(name = "perfValue",required = true)
    private String perfValue;
    // Annotated and listed in propOrder.
    @XmlElement(name = "elapsedTime",required = true)
    private String elapsedTime;

    public String getTime() {
        return time;
    }

    public String getPerfCode() {
        return perfCode;
    }

    public String getPerfValue() {
        return perfValue;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPerfCode(String perfCode) {
        this.perfCode = perfCode;
    }

    public void setPerfValue(String perfValue) {
        this.perfValue = perfValue;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
