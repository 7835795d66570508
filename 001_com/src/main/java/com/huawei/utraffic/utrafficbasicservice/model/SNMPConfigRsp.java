/*
 * One configured device entry in an SNMPRsp page.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SNMPConfigRsp {
    private String uuid;

    private String ip;

    private String neName;

    private int port;

    private int overTime;

    private int repeatTime;

    /**
     * Jackson matches enum constants by name, so a version other than V1, V2C or V3 fails to read
     * even with ignoreUnknown.
     */
    private VersionEnum version;

    /**
     * The SNMP versions.
     */
    public enum VersionEnum {
        V1, V2C, V3
    }
}
