package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class PingTask {
    private String detectRlt;
    private String dstAcTp;
    private String dstTpId;
    private String srcAcTp;
    private String srcTpId;
    private String uuid;
}
