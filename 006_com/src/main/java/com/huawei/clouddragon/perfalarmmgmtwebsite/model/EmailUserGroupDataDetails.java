/*
 * Describes one group by numeric id and name, with an integer isrequired marker; all three are
 * bound straight from JSON fields.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EmailUserGroupDataDetails {
    @JsonProperty("groupId")
    private Integer groupId;

    @JsonProperty("name")
    private String name;

    /**
     * isrequired is an Integer, so any integer is accepted, not only 0 or 1. An absent key gives
     * null.
     */
    @JsonProperty("isrequired")
    private Integer isrequired;

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsrequired() {
        return isrequired;
    }

    public void setIsrequired(Integer isrequired) {
        this.isrequired = isrequired;
    }
}
