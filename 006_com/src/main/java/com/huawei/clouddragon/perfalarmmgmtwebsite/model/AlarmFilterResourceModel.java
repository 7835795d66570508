/*
 * Describes one resource row of an alarm filter: two identifiers, a display name and two selection
 * flags. Lists of these appear both in AlarmQueryResourceModel pages and in
 * Filter.filterResources.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmFilterResourceModel {
    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("dsrcResID")
    private String dsrcResID;

    @JsonProperty("showName")
    private String showName;

    /**
     * This is a boxed Boolean, so a missing key leaves null, which is distinct from false. Code
     * testing this flag, or userChecked below, must handle all three states.
     */
    @JsonProperty("checked")
    private Boolean checked;

    @JsonProperty("userChecked")
    private Boolean userChecked;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDsrcResID() {
        return dsrcResID;
    }

    public void setDsrcResID(String dsrcResID) {
        this.dsrcResID = dsrcResID;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getUserChecked() {
        return userChecked;
    }

    public void setUserChecked(Boolean userChecked) {
        this.userChecked = userChecked;
    }
}
