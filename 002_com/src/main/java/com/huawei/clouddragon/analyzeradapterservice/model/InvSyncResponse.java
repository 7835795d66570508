/*
 * Holds the answer to an inventory sync request: a timeout, a task uuid and an error code, read by
 * Jackson with unknown keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inventory sync answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvSyncResponse {
    /**
     * This is a boxed Long that is null when the reply omits it, so check it before unboxing.
     */
    @JsonProperty("timeout")
    private Long timeout;

    @JsonProperty("taskUuid")
    private String taskUuid;

    /**
     * The JSON key is errorcode in all lower case, unlike the camel-case keys around it, and
     * Jackson matches keys case-sensitively by default.
     */
    @JsonProperty("errorcode")
    private String errorcode;

    @JsonProperty("timeout")
    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    @JsonProperty("taskUuid")
    public String getTaskUuid() {
        return taskUuid;
    }

    public void setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
    }

    @JsonProperty("errorcode")
    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
