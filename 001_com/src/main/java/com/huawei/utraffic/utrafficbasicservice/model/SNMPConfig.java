/*
 * SNMP settings sent inside SNMPList on add and update: the version, v3 user and security
 * parameters, the communities, overTime, repeatTime and the port.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SNMPConfig {
    /**
     * This is a plain String here, while SNMPConfigRsp uses an enum.
     */
    private String version;

    private String userName;

    private String securityLevel;

    private String authProtocol;

    private String authPswd;

    private String privProtocol;

    private String privPswd;

    private String communityRD;

    private String communityWR;

    private int overTime;

    private int repeatTime;

    private int port;
}
