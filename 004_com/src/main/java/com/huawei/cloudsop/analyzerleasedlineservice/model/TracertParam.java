package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TracertParam {
    /**
     * All six are primitive ints, so any unset parameter reads as 0.
     */
    private int echoRequest;
    private int firstTtl;
    private int maxTtl;
    private int replyTimeOut;
    private int sendDistant;
    private int sendMessagelen;
}
