/*
 * Describes one device by its identity, address and version Strings.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model GrpcDevice of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrpcDevice {
    private String uuid;

    private String deviceName;

    private String deviceIP;

    private String deviceVersion;

    /**
     * emsID, neID and resID form the same id triple that NeFilter and NeIds carry.
     */
    private String emsID;

    private String neID;

    private String resID;
}
