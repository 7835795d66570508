/*
 * Returns a status code, the connection settings found, and a list of failed entries.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Model QueryTelemetryDetailsRsp of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryTelemetryDetailsRsp {
    private long statusCode;

    /**
     * Both lists start empty, so a reply that omits either key still gives callers a list to
     * iterate.
     */
    private List<GrpcInfo> telemetryInfoList = new ArrayList<>();

    private List<String> failedList = new ArrayList<>();
}
