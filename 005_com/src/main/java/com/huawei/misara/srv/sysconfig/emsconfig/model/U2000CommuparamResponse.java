/*
 * Maps the JSON list under key MECommuParam to a list of per-resource communication settings; an
 * absent key leaves the list null, not empty.
 */
package com.huawei.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class U2000CommuparamResponse {
    @JsonProperty("MECommuParam")
    private List<MECommuParam> meCommuParam;

    public List<MECommuParam> getMeCommuParam() {
        return meCommuParam;
    }

    @JsonProperty("MECommuParam")
    public void setMeCommuParam(List<MECommuParam> meCommuParam) {
        this.meCommuParam = meCommuParam;
    }
}
