/*
 * Reports the end of a backup: the task id from the begin notice, the result and a detail message.
 * Jackson binds these fields directly, ignoring getters, setters and unknown keys.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class BackupCompleteNotifyRequest {
    /**
     * Uses the same taskId key as BackupBeginNotifyRequest, so the two notices can be matched.
     */
    @JsonProperty("taskId")
    private String taskId;

    /**
     * A plain String, so the model accepts any result text and leaves its meaning to the code that
     * reads it.
     */
    @JsonProperty("backupResult")
    private String backupResult;

    /**
     * Null when the JSON omits detailMsg.
     */
    @JsonProperty("detailMsg")
    private String detailMsg;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBackupResult() {
        return backupResult;
    }

    public void setBackupResult(String backupResult) {
        this.backupResult = backupResult;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
}
