package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A real-time data request of the network management: a resource, its type, the sampling period in
 * seconds and the indicators wanted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RTPReqFromNM {
    private String resId;

    private String type;

    /**
     * This is 0 when absent. It is not checked against any range.
     */
    private int period;

    /**
     * This starts empty, not null. setIndicators can still put null.
     */
    private List<String> indicators = new ArrayList<>();

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public List<String> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<String> indicators) {
        this.indicators = indicators;
    }
}
