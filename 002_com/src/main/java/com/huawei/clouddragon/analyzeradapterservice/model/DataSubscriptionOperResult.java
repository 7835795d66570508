/*
 * Reports the outcome of a data subscription call as a status flag, an error message and the
 * subscription id, read by Jackson with unknown keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Result of a data subscription call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSubscriptionOperResult {
    /**
     * This is a boxed Boolean, so it has three states: true, false, or null when absent. Unboxing
     * it in a condition without a null check throws NullPointerException.
     */
    @JsonProperty("status")
    private Boolean status;

    @JsonProperty("errorMsg")
    private String errorMsg;

    @JsonProperty("subscriptionId")
    private String subscriptionId;

    @JsonProperty("status")
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @JsonProperty("errorMsg")
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @JsonProperty("subscriptionId")
    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
