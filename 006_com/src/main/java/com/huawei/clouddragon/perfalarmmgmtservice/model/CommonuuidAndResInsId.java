/*
 * Pairs a common identifier with a resource instance ID and a column name as three plain strings
 * in JSON; Jackson binds the fields by name, skips unknown keys and ignores the getters and
 * setters.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CommonuuidAndResInsId {
    @JsonProperty("commonuuid")
    private String commonuuid;

    @JsonProperty("resInsId")
    private String resInsId;

    /**
     * Any of the three strings may be null when its key is absent from the JSON, since nothing
     * here sets defaults.
     */
    @JsonProperty("resColumnName")
    private String resColumnName;

    public String getCommonuuid() {
        return commonuuid;
    }

    public void setCommonuuid(String commonuuid) {
        this.commonuuid = commonuuid;
    }

    public String getResInsId() {
        return resInsId;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public String getResColumnName() {
        return resColumnName;
    }

    public void setResColumnName(String resColumnName) {
        this.resColumnName = resColumnName;
    }
}
