/*
 * JAXB root binding for an "input" element carrying an id, resource type name, start and end
 * times, a period in minutes, indicator parameters and an eline id. Field access means the
 * annotations on the fields decide the mapping. propOrder, not declaration order, fixes the
 * element order when marshalling, so eline-id is written last, after indicator-paras. Times are
 * plain strings and their format is not checked here.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 入参.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "id",
        "restypeName",
        "startTime",
        "endTime",
        "periodMinute",
        "indicatorParas",
        "elineId"
})
@XmlRootElement(name = "input")
public class Input {

    @XmlElement(required = true)
    protected String id;
    @XmlElement(name = "restype-name", required = true)
    private String restypeName;
    @XmlElement(name = "eline-id", required = true)
    private String elineId;
    @XmlElement(name = "start-time", required = true)
    private String startTime;
    @XmlElement(name = "end-time", required = true)
    private String endTime;
    // As a primitive int this defaults to 0 when the element is absent, so a missing period cannot
    // be told apart from 0.
    @XmlElement(name = "period-minute")
    private int periodMinute;
    // Stays null when the element is absent, because nothing here creates it, unlike the list
    // inside IndicatorParas.
    @XmlElement(name = "indicator-paras", required = true)
    private IndicatorParas indicatorParas;

    public String getId() {
        return id;
    }

    public String getRestypeName() {
        return restypeName;
    }

    public String getElineId() {
        return elineId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPeriodMinute() {
        return periodMinute;
    }

    public IndicatorParas getIndicatorParas() {
        return indicatorParas;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRestypeName(String restypeName) {
        this.restypeName = restypeName;
    }

    public void setElineId(String elineId) {
        this.elineId = elineId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPeriodMinute(int periodMinute) {
        this.periodMinute = periodMinute;
    }

    public void setIndicatorParas(IndicatorParas indicatorParas) {
        this.indicatorParas = indicatorParas;
    }
}
