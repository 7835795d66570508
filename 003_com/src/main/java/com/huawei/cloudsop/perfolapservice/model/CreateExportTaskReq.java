/*
 * Wraps an export task as the body of a create request.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * Request to create an export task.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class CreateExportTaskReq {
    /**
     * The task sits under the member exportTask, one level below the body.
     */
    @JsonProperty("exportTask")
    private ExportTask exportTask;
}
