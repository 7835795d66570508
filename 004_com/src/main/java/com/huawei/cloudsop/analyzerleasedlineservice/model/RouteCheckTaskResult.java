package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class RouteCheckTaskResult {
    private ConnectionTopoRsp connectionTopo;
    private DiagnosisResult diagnosisResult;
    /**
     * state is null until set; RUNNING, FINISHED and FAILED are the only constants.
     */
    private RouteCheckTaskResult.StateEnum state;
    public enum StateEnum {
        FAILED,
        FINISHED,
        RUNNING;
    }

}
