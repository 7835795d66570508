/*
 * Groups FTP accounts under one host name.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model HostInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class HostInfo {
    private String hostName;

    /**
     * Null when absent from the JSON; FTPConfig holds a list of these hosts.
     */
    private List<FTP> ftpdetails;
}
