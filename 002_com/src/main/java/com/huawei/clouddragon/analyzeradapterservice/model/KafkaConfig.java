/*
 * Pairs a controller owner name with its Kafka address string, both read by Jackson from owner and
 * kafkaIp with unknown keys skipped.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Kafka address of one controller.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KafkaConfig {
    @JsonProperty("owner")
    private String owner;

    /**
     * Kept as sent; nothing here checks it as an address or splits out a port.
     */
    @JsonProperty("kafkaIp")
    private String kafkaIp;

    @JsonProperty("owner")
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @JsonProperty("kafkaIp")
    public String getKafkaIp() {
        return kafkaIp;
    }

    public void setKafkaIp(String kafkaIp) {
        this.kafkaIp = kafkaIp;
    }
}
