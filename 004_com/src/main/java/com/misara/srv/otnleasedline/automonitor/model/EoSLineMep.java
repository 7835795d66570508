/*
 * Jackson binds the JSON keys uuid and eosMepId to these fields.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class EoSLineMep {
    @JsonProperty("uuid")
    private String uuid;
    /**
     * Starts as an empty list, so input without this key leaves it empty, not null.
     */
    @JsonProperty("eosMepId")
    private List<EosUniResID> eosMepId = new ArrayList<>();

}
