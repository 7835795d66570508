/*
 * Holds one user row from a database result linking a user ID, name and email to a group ID; the
 * lowercase keys groupid and userid are mapped onto camel-case fields and unknown keys are
 * ignored.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Notes   : the user info in database
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBUserInfo {

    /**
     * Uses the same groupid key and int type as DBGroupInfo.groupId.
     */
    @JsonProperty("groupid")
    private int groupId;
    private String userName;
    private String emailId;
    @JsonProperty("userid")
    private int userId;

    public DBUserInfo() {

    }

    public int getGroupId() {
        return groupId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public int getUserId() {
        return userId;
    }

    @JsonProperty("groupid")
    public void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setEmailId(final String emailId) {
        this.emailId = emailId;
    }

    @JsonProperty("userid")
    public void setUserId(final int userId) {
        this.userId = userId;
    }
}
