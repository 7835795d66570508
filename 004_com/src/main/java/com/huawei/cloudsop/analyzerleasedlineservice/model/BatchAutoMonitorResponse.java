package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class BatchAutoMonitorResponse {
    private String errMsg;
    private BatchAutoMonitorResponse.RspStatusEnum rspStatus;
    private String taskId;
    /**
     * Enum.valueOf rejects any name outside FAILED and SUCCESS with IllegalArgumentException.
     */
    public enum RspStatusEnum {
        FAILED,
        SUCCESS;
    }

}
