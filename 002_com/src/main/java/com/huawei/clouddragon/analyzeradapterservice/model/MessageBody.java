/*
 * Represents a message pushed by a controller: a topic, the sending system id and a payload of any
 * shape.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Message pushed by a controller.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBody {
    @JsonProperty("topic")
    private String topic;

    @JsonProperty("systemId")
    private String systemId;

    /**
     * Typed Object, so Jackson fills it with whatever the JSON holds: by default maps for objects,
     * lists for arrays, and strings, numbers or booleans otherwise. Callers must check the type or
     * convert it before use.
     */
    @JsonProperty("message")
    private Object message;

    @JsonProperty("topic")
    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @JsonProperty("systemId")
    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    @JsonProperty("message")
    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
