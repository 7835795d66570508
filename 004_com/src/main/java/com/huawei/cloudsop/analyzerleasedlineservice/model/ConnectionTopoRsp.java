package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ConnectionTopoRsp {
    private String cacheKey;
    /**
     * Two-level map: each outer key maps to an inner map from key to TopoData.
     */
    private Map<String,Map<String,TopoData>> levelTopo;
    private List<ThresholdCrossingData> thresholdCrossing;
}
