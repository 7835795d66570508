/*
 * Request body of GrpcInfoManagerWeb.applyTemplate: a template id, a device id and a device IP,
 * all strings.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model ApplyInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyInfo {
    private String templateid;

    private String devid;

    private String devIp;
}
