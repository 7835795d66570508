/*
 * Returns a status code with the device-to-template mappings.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Model QueryGrpcInfoMappingRsp of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryGrpcInfoMappingRsp {
    private long statusCode;

    /**
     * Starts as an empty ArrayList, so a missing JSON key yields an empty list, while an explicit
     * JSON null still sets it to null.
     */
    private List<GrpcInfoMapping> grpcInfoMappingList = new ArrayList<>();
}
