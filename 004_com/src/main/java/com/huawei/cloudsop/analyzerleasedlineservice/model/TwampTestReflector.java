package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TwampTestReflector {
    private String infName;
    private String localId;
    private String localIp;
    /**
     * Both ports are primitive ints, so an unset local or remote port reads as 0.
     */
    private int localPort;
    private String remoteIp;
    private int remotePort;
    private String targetDeviceType;
}
