/*
 * Holds one named entry with its value and the FTP name/value pairs tied to it.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * Model LC of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class LC {
    private String lcName;

    private String lcValue;

    /**
     * Null when absent from the JSON.
     */
    private List<FTPips> ftpIPs;
}
