/*
 * Wraps a list of GroupList entries under the JSON key groupList. Jackson binds the field directly
 * rather than through the getter and setter, and it skips any unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AddEmailGroupList {
    @JsonProperty("groupList")
    private List<GroupList> groupList;

    /**
     * Returns the stored list itself, so a caller's changes to it alter this object.
     */
    public List<GroupList> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupList> groupList) {
        this.groupList = groupList;
    }
}
