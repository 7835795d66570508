/*
 * Connection entry for a service, with its Ems link, a single address string, a port and
 * credentials.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceItem {
    private int srvId;

    /**
     * This is an Integer, unlike srvId, so a missing value stays null rather than 0.
     */
    private Integer emsID;

    private String emsType;

    private String emsIPList;

    private int port;

    private String authtype;

    private String user;

    private String pwd;
}
