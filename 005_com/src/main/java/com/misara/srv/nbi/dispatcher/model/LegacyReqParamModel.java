/*
 * Jackson-bound record of an HTTP-style request: method, path, operation type, region id, body
 * text, a list of NE ids and a header map.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Model LegacyReqParamModel.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class LegacyReqParamModel {
    private String method;

    private String path;

    private String operationType;

    private String regionId;

    private String requestData;

    private List<String> neIds;

    private Map<String,String> httpHeaders;
}
