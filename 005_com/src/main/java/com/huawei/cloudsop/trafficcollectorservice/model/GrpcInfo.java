/*
 * Holds connection settings for one device: the same settings GrpcTemplate holds, plus queryKey,
 * devip and certpath.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model GrpcInfo of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrpcInfo {
    private String queryKey;

    private String devip;

    /**
     * int fields read 0 when absent from the JSON, so a missing value cannot be told apart from an
     * explicit 0.
     */
    private int encoding;

    private int dscpvalue;

    private int grpcport;

    private int connectiontype;

    private int clientauth;

    private String username;

    private String password;

    private String certpath;
}
