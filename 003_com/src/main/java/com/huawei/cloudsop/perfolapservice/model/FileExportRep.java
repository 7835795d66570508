/*
 * Holds the state of one export task as the web export query returns it.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * State of an export task.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class FileExportRep {
    @JsonProperty("exportId")
    private String exportId;

    /**
     * The status and its text are free strings; no enum limits them.
     */
    @JsonProperty("status")
    private String status;

    @JsonProperty("statusInfo")
    private String statusInfo;
}
