package com.misara.cbb.perfinventory.model.indicatortask;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class IndicatorPeriodInfo: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicatorPeriodInfo {
    private int nIndicatorID;

    private List<Integer> periodList;

    public int getnIndicatorID() {
        return nIndicatorID;
    }

    public void setnIndicatorID(int nIndicatorID) {
        this.nIndicatorID = nIndicatorID;
    }
}
