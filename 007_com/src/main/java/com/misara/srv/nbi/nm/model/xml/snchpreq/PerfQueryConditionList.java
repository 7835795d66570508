/*
 * One performance query condition: the checked object's type and id, a check point, a granularity,
 * an optional time window and the performance codes to query. Java names differ from XML names:
 * type is check-object-type, id is check-object and point is check-point. propOrder fixes the
 * output order. When Jackson reads this class, unknown properties are skipped instead of causing a
 * failure.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PerfQueryConditionList.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "type",
        "id",
        "point",
        "granularity",
        "startTime",
        "endTime",
        "perfCodes"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerfQueryConditionList {
    // Primitive int, so it reads 0 when absent, as does granularity.
    @XmlElement(name = "check-object-type", required = true)
    protected int type;

    @XmlElement(name = "check-object", required = true)
    protected String id;

    @XmlElement(name = "check-point", required = true)
    private String point;

    @XmlElement(name = "granularity")
    private int granularity;

    // Start and end time are not required, unlike in Input, and stay null when absent.
    @XmlElement(name = "start-time")
    private String startTime;

    @XmlElement(name = "end-time")
    private String endTime;

    @XmlElement(name = "perf-codes", required = true)
    private PerfCodes perfCodes;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public int getGranularity() {
        return granularity;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public PerfCodes getPerfCodes() {
        return perfCodes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPerfCodes(PerfCodes perfCodes) {
        this.perfCodes = perfCodes;
    }
}
