package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class RouteCheckTaskRsp {
    /**
     * SUCCESS is the only constant, so result is either SUCCESS or null.
     */
    private RouteCheckTaskRsp.ResultEnum result;
    private String taskId;
    public enum ResultEnum {
        SUCCESS;
    }

}
