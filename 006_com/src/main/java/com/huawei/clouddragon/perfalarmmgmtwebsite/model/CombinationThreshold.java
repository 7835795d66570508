package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * A combination threshold as the website reads and checks it and hands it on to the service: the
 * severity, compare logic, time range and indicator values go through as they are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CombinationThreshold {
    @JsonProperty("resTypeId")
    private String resTypeId;

    @JsonProperty("resInsId")
    private String resInsId;

    @JsonProperty("props")
    private Map<String, String> props;

    @JsonProperty("severity")
    private Integer severity;

    @JsonProperty("compareLogic")
    private Integer compareLogic;

    @JsonProperty("startTime")
    private Long startTime;

    @JsonProperty("endTime")
    private Long endTime;

    /**
     * Each entry is an untyped map, so its numbers arrive as whatever type Jackson picks, such as
     * Integer or Double.
     */
    @JsonProperty("values")
    private List<Map<String, Object>> values;

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResInsId() {
        return resInsId;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public Map<String, String> getProps() {
        return props;
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }
}
