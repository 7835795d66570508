package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Task {
    /**
     * totalCount is an int while the other counts are long; a sum of them widens to long.
     */
    private long failedCount;
    private Task.StatusEnum status;
    private long successCount;
    private int totalCount;
    public enum StatusEnum {
        FINISHED,
        RUNNING;
    }

}
