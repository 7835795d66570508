package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DiagnosisDetail {
    private String diagnosisType;
    private String dstNodeName;
    /**
     * num is a primitive int, so an unset value reads 0.
     */
    private int num;
    private TopoData routeInfo;
    private String srcNodeName;
    private DiagnosisDetail.StatusEnum status;
    private String taskFailReason;
    /**
     * Status names must match these constants exactly, UNKNOW included.
     */
    public enum StatusEnum {
        FAULT,
        NORMAL,
        TASK_FAIL,
        UNKNOW;
    }

}
