package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model FTPips of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FTPips {
    private String ftpName;

    private String ftpValue;
}
