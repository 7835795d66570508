/*
 * Pairs a numeric email group id with a group name under the keys "emailGroupId" and
 * "emailGroupName", the same keys and types that GroupList uses.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EmailList {
    /**
     * This is a boxed Integer, so an absent id deserializes to null. Code that unboxes it to int
     * would then throw NullPointerException.
     */
    @JsonProperty("emailGroupId")
    private Integer emailGroupId;

    @JsonProperty("emailGroupName")
    private String emailGroupName;

    public Integer getEmailGroupId() {
        return emailGroupId;
    }

    public void setEmailGroupId(Integer emailGroupId) {
        this.emailGroupId = emailGroupId;
    }

    public String getEmailGroupName() {
        return emailGroupName;
    }

    public void setEmailGroupName(String emailGroupName) {
        this.emailGroupName = emailGroupName;
    }
}
