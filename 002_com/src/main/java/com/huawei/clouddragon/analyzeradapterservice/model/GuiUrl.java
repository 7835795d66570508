/*
 * Describes a GUI link: an object type and a GUI type from two fixed enums, the names of the
 * objects it refers to, and the url string. Jackson maps the enums by constant name, so with its
 * default settings reading fails on a name outside them.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A GUI link for performance or setting views.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GuiUrl {
    public enum ObjectTypeEnum {
        PERFORMANCE, SETTING
    }

    /**
     * There are five constants, and with the default enum mapping a JSON value must match one of
     * them exactly, including case.
     */
    public enum GuiTypeEnum {
        LEASEDLINE_SLA_DETAIL, LEASEDLINE_SLA_OVERVIEW, OCH_HEALTH_DETAIL, SUBHEALTH_OVERVIEW, SYSTEM_SETTINGS
    }

    @JsonProperty("objectType")
    private ObjectTypeEnum objectType;

    @JsonProperty("guiType")
    private GuiTypeEnum guiType;

    /**
     * This has no initializer, so it is null rather than an empty list when objectNames is
     * missing.
     */
    @JsonProperty("objectNames")
    private List<String> objectNames;

    @JsonProperty("url")
    private String url;

    @JsonProperty("objectType")
    public ObjectTypeEnum getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectTypeEnum objectType) {
        this.objectType = objectType;
    }

    @JsonProperty("guiType")
    public GuiTypeEnum getGuiType() {
        return guiType;
    }

    public void setGuiType(GuiTypeEnum guiType) {
        this.guiType = guiType;
    }

    @JsonProperty("objectNames")
    public List<String> getObjectNames() {
        return objectNames;
    }

    public void setObjectNames(List<String> objectNames) {
        this.objectNames = objectNames;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
