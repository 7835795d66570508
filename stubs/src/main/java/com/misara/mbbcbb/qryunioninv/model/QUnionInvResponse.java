package com.misara.mbbcbb.qryunioninv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the shared answer of a union inventory query: the objects found, as attribute maps,
 * and their total.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class QUnionInvResponse {
    private long totalNum;

    private List<Map<String, Object>> objList = new ArrayList<>();
}
