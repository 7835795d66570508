package com.misara.srv.syncoinv.common.model;

import com.misara.srv.syncoinv.settings.SyncTask;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Task id and task type of one sync run.
 */
@Data
@NoArgsConstructor
public class SyncParam {
    private String taskId;
    private SyncTask taskType;

    /**
     * Stores both as given; null is not rejected.
     */
    public SyncParam(String taskId, SyncTask taskType) {
        this.taskId = taskId;
        this.taskType = taskType;
    }
}
