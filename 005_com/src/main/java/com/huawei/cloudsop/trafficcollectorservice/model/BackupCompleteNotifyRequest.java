/*
 * Carries a backup-complete notification: the task id, its result and detail text, all as Strings.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model BackupCompleteNotifyRequest of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupCompleteNotifyRequest {
    private String taskId;

    /**
     * A String rather than a boolean or code, like backupFlag in the begin response.
     */
    private String backupResult;

    private String detailMsg;
}
