/*
 * Answers a backup begin notice with a flag and a detail message, both Strings mapped field by
 * field to JSON.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class BackupBeginNotifyResponse {
    /**
     * A String, not a boolean, so any text value deserializes and callers must compare strings.
     */
    @JsonProperty("backupFlag")
    private String backupFlag;

    /**
     * Null when the JSON lacks detailMsg.
     */
    @JsonProperty("detailMsg")
    private String detailMsg;

    public String getBackupFlag() {
        return backupFlag;
    }

    public void setBackupFlag(String backupFlag) {
        this.backupFlag = backupFlag;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
}
