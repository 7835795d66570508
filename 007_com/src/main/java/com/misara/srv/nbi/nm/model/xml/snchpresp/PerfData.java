package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Time, but the field is named time. propOrder entries must match Java field
 * names, so this mismatch and the absent elapsedTime need checking before the class is bound.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"perfCode","perfValue","Time"})
public class PerfData {
    // The XML element name is capitalized Time, while PerfDataList uses lowercase time.
    @XmlElement(name = "Time",required = true)
    private String time;
    @XmlElement(name = "perfCode",required = true)
    private String perfCode;
    @XmlElement(name = "perfValue",required = true)
    private String perfValue;
    // Annotated but not listed in propOrder.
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
