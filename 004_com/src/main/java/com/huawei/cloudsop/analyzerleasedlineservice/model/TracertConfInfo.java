package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TracertConfInfo {
    private NodeInfo destination;
    /**
     * direction, sn and type are plain strings, so their values are not checked here.
     */
    private String direction;
    private String sn;
    private NodeInfo source;
    private TracertParam tracertParam;
    private String type;
}
