/*
 * Describes one Ems entry with its name, type, version, address list, port and SSL mode; unknown
 * JSON keys are skipped.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ems {
    private int emsID;

    private String emsName;

    private String emsType;

    private String emsVersion;

    /**
     * This is a list, unlike ServiceItem's single-string emsIPList.
     */
    private List<String> emsIPList;

    private int port;

    private String sslMode;
}
