/*
 * Holds a list of NECommParam entries; the annotations on the field and setter bind it to the JSON
 * key MECommuParam, not the field name.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;

@Getter
public class EMSNECommRsp {
    @JsonProperty("MECommuParam")
    private List<NECommParam> neCommParamList;

    @JsonProperty("MECommuParam")
    public void setNeCommParamList(List<NECommParam> neCommParamList) {
        this.neCommParamList = neCommParamList;
    }
}
