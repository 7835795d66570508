package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class CrossDomainAutoMonitorResponse {
    private String errMsg;
    private CrossDomainAutoMonitorResponse.StatusEnum status;
    private String taskId;
    /**
     * Constants are in alphabetical order. Adding one in between shifts the ordinal values.
     */
    public enum StatusEnum {
        FAILED,
        SUCCESS;
    }

}
