/*
 * Carries the guiUrls list placed under the output key of UriResponseInfo. If it is never set, it
 * serializes as null because the field has no empty-list default.
 */
package com.huawei.clouddragon.analyzeradapterservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Output of a GUI URL request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseInfo {
    @JsonProperty("guiUrls")
    private List<GuiUrl> guiUrls;

    @JsonProperty("guiUrls")
    public List<GuiUrl> getGuiUrls() {
        return guiUrls;
    }

    public void setGuiUrls(List<GuiUrl> guiUrls) {
        this.guiUrls = guiUrls;
    }
}
