/*
 * Returns a status code with a list of templates.
 */
package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Model QueryGrpcTemplateRsp of the REST API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryGrpcTemplateRsp {
    private long statusCode;

    /**
     * Starts as an empty ArrayList, so an absent key yields an empty list rather than null.
     */
    private List<GrpcTemplate> grpcTemplateList = new ArrayList<>();
}
