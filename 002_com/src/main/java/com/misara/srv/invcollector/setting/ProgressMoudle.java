/*
 * Progress record whose fields serialize to JSON as "task-uuid", "progress" and "errcode"; Lombok
 * generates the accessors.
 */
package com.misara.srv.invcollector.setting;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class ProgressMoudle {
    @JsonProperty("task-uuid")
    private String taskUUID;
    @JsonProperty("progress")
    private int progress;
    @JsonProperty("errcode")
    private String errcode;
}
