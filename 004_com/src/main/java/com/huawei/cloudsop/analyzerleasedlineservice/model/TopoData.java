package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Map;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use: the topology of a connection level as the
 * topology library gives it (converted through JSON), its nodes, links and ports by id.
 */

@Data
public class TopoData {
    /**
     * Values stay untyped Objects, so callers must cast or convert each entry themselves.
     */
    private Map<String, Object> nodes;

    private Map<String, Object> links;

    private Map<String, Object> ports;
}
