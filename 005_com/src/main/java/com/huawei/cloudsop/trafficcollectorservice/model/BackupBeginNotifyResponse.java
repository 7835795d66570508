/*
 * Carries the reply to a backup-begin notification as two Strings.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model BackupBeginNotifyResponse of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupBeginNotifyResponse {
    /**
     * A String rather than a boolean, so its accepted values are set by whoever fills it.
     */
    private String backupFlag;

    private String detailMsg;
}
