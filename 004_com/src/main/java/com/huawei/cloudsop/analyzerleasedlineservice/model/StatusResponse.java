package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class StatusResponse {
    private String errMsg;
    /**
     * status is null until set; FAILED and SUCCESS are the only constants.
     */
    private StatusResponse.StatusEnum status;
    private Task task;
    public enum StatusEnum {
        FAILED,
        SUCCESS;
    }

}
