/*
 * Holds one named, reusable set of connection settings keyed by a long templateid.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model GrpcTemplate of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrpcTemplate {
    private long templateid;

    private String templatename;

    private int encoding;

    private int dscpvalue;

    private int grpcport;

    private int connectiontype;

    private int clientauth;

    private String username;

    private String password;

    /**
     * An int flag rather than a boolean; an absent JSON value reads as 0.
     */
    private int isdefault;
}
