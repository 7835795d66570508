package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

/**
 * One automatic monitoring task of an OTN leased line service as the task table stores it.
 */
@Data
public class AutoCreateInstanceObj {
    private String action;
    /**
     * Times are primitive longs, so a time never set reads as 0.
     */
    private long createTime;
    private String errCode;
    private String errMsg;
    private String param;
    private String serviceId;
    private String status;
    private String step;
    private long updateTime;
    /**
     * A field by field copy, so the task can be changed without touching the record it came from.
     */
    public AutoCreateInstanceObj copy() {
        // Every field is a String or a long, so the copy shares no mutable state with this task.
        AutoCreateInstanceObj obj = new AutoCreateInstanceObj();
        obj.setServiceId(serviceId);
        obj.setAction(action);
        obj.setStatus(status);
        obj.setStep(step);
        obj.setParam(param);
        obj.setErrCode(errCode);
        obj.setErrMsg(errMsg);
        obj.setCreateTime(createTime);
        obj.setUpdateTime(updateTime);
        return obj;
    }
}
