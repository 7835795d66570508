/*
 * Holds one filter entry, a GUI type plus a list of object names, that Jackson binds from JSON
 * while skipping any keys it does not know.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Filter policy of a GUI URL request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Policy {
    /**
     * Under Jackson's default enum handling, a guiType string that does not exactly match one of
     * these five constant names fails deserialization instead of binding as null.
     */
    public enum GuiTypeEnum {
        LEASEDLINE_SLA_DETAIL, LEASEDLINE_SLA_OVERVIEW, OCH_HEALTH_DETAIL, SUBHEALTH_OVERVIEW, SYSTEM_SETTINGS
    }

    @JsonProperty("guiType")
    private GuiTypeEnum guiType;

    @JsonProperty("objectNames")
    private List<String> objectNames;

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
}
