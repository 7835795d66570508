/*
 * Carries the task id that opens a backup notification, bound straight from its field by Jackson.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class BackupBeginNotifyRequest {
    /**
     * The same JSON key appears in BackupCompleteNotifyRequest, which lets the begin and
     * completion notices refer to one task.
     */
    @JsonProperty("taskId")
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
