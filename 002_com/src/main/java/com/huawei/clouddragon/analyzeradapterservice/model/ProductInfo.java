/*
 * Carries five string fields of one product record, bound to and from JSON under the same key
 * names. Unknown input keys are dropped, and a missing key leaves its field null.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Product data reported to the driver framework.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductInfo {
    @JsonProperty("productName")
    private String productName;

    /**
     * The JSON key is spelled manufacture, so a payload using any other spelling is skipped as
     * unknown rather than rejected, and this field stays null.
     */
    @JsonProperty("manufacture")
    private String manufacture;

    @JsonProperty("version")
    private String version;

    /**
     * Kept apart from version, and nothing here falls back from one to the other, so a caller that
     * wants the default must read this field itself.
     */
    @JsonProperty("defaultVersion")
    private String defaultVersion;

    @JsonProperty("driverTypeId")
    private String driverTypeId;

    @JsonProperty("productName")
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @JsonProperty("manufacture")
    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @JsonProperty("defaultVersion")
    public String getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    @JsonProperty("driverTypeId")
    public String getDriverTypeId() {
        return driverTypeId;
    }

    public void setDriverTypeId(String driverTypeId) {
        this.driverTypeId = driverTypeId;
    }
}
