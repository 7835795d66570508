/*
 * Pairs a device IP with the template that applies to it.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model GrpcInfoMapping of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrpcInfoMapping {
    private String devIp;

    /**
     * Embeds the full GrpcTemplate object rather than only its templateid.
     */
    private GrpcTemplate templateInfo;
}
