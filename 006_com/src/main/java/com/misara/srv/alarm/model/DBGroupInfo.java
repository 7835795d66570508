/*
 * Holds one group row from a database result: numeric ID, name, start and end times, and report
 * interval. Only groupId is renamed, from the lowercase key groupid; the other fields keep their
 * lowercase names as JSON keys, and unknown keys are ignored.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Notes   : the group info in database
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBGroupInfo {

    @JsonProperty("groupid")
    private int groupId;
    private String groupname;
    private long starttime;
    private long endtime;
    private int reportinterval;

    public DBGroupInfo() {

    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupname() {
        return groupname;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getReportinterval() {
        return reportinterval;
    }

    /**
     * Repeats the groupid mapping on the setter so the field and the setter bind to the same JSON
     * key.
     */
    @JsonProperty("groupid")
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupname(final String groupname) {
        this.groupname = groupname;
    }

    public void setStarttime(final long starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(final long endtime) {
        this.endtime = endtime;
    }

    public void setReportinterval(final int reportinterval) {
        this.reportinterval = reportinterval;
    }
}
