package com.misara.mbbcbb.southapi.qry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Stand-in for the shared description of a connected controller (system instance): id, native id,
 * name, host, product name and version.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemInstance {
    private String systemId;

    private String nativeId;

    private String name;

    private String hostName;

    private String productName;

    private String version;
}
