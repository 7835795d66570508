/*
 * Says where subscribed data is delivered: a destination type from a two-value enum, an ip string
 * and a port.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where subscribed data is delivered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DestinationInfo {
    /**
     * With Jackson's default settings, type is matched by constant name, so any other value makes
     * reading fail; ignoreUnknown does not cover this.
     */
    public enum TypeEnum {
        ODAE, KAFKA
    }

    @JsonProperty("type")
    private TypeEnum type;

    @JsonProperty("ip")
    private String ip;

    /**
     * This is boxed and unchecked: it is null when missing, and no range is enforced.
     */
    @JsonProperty("port")
    private Integer port;

    @JsonProperty("type")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @JsonProperty("port")
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }
}
