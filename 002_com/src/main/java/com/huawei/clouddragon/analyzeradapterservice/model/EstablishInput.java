/*
 * Forms the body of a notification subscription request: an encoding name, a protocol name and a
 * list of Subscription entries. EstablishRequest nests this object under its input key, and
 * unknown keys are skipped on read.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of a notification subscription request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EstablishInput {
    @JsonProperty("encoding")
    private String encoding;

    @JsonProperty("protocol")
    private String protocol;

    /**
     * Starts as an empty list, so a request built without calling setSubscription serializes an
     * empty array rather than null.
     */
    @JsonProperty("subscription")
    private List<Subscription> subscription = new ArrayList<>();

    @JsonProperty("encoding")
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @JsonProperty("protocol")
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @JsonProperty("subscription")
    public List<Subscription> getSubscription() {
        return subscription;
    }

    public void setSubscription(List<Subscription> subscription) {
        this.subscription = subscription;
    }
}
