/*
 * Binds a template id together with a service type enum, skipping unknown JSON keys.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Service template with its service type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceTemplate {
    /**
     * Only the exact constant names OPTICAL and IP bind under Jackson's default enum handling; any
     * other serviceType string, including a lower-case "ip", fails deserialization.
     */
    public enum ServiceTypeEnum {
        OPTICAL, IP
    }

    @JsonProperty("id")
    private String id;

    @JsonProperty("serviceType")
    private ServiceTypeEnum serviceType;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("serviceType")
    public ServiceTypeEnum getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceTypeEnum serviceType) {
        this.serviceType = serviceType;
    }
}
