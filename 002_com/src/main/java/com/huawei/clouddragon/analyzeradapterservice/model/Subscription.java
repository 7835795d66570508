/*
 * Binds a topic string together with its list of ObjectTypeInfo entries, skipping unknown JSON
 * keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * Topic subscription with its object types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscription {
    @JsonProperty("topic")
    private String topic;

    /**
     * Defaults to an empty list, so a subscription with no objectTypeInfos key loops zero times. A
     * JSON null, or a setter call with null, still stores null.
     */
    @JsonProperty("objectTypeInfos")
    private List<ObjectTypeInfo> objectTypeInfos = new ArrayList<>();

    @JsonProperty("topic")
    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @JsonProperty("objectTypeInfos")
    public List<ObjectTypeInfo> getObjectTypeInfos() {
        return objectTypeInfos;
    }

    public void setObjectTypeInfos(List<ObjectTypeInfo> objectTypeInfos) {
        this.objectTypeInfos = objectTypeInfos;
    }
}
