/*
 * Carries a list of resource ID strings; the annotations on the field and setter bind it to the
 * JSON key ResourceID.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;

@Getter
public class EMSNECommReq {
    @JsonProperty("ResourceID")
    private List<String> resourceID;

    @JsonProperty("ResourceID")
    public void setResourceID(List<String> resourceID) {
        this.resourceID = resourceID;
    }
}
