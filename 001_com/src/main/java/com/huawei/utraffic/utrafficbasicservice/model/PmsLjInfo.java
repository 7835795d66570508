/*
 * One result row of the PmsResource lookups. It joins the fields of PmsIndicatorInfo and
 * PmsResTypeInfo with the matching lj resource and indicator IDs and names.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PmsLjInfo {
    private String ljResId;

    private String ljResName;

    private String ljIndId;

    private String ljIndName;

    private String pmsResTypeId;

    private String pmsResTypeName;

    private String pmsIndId;

    private String pmsIndName;
}
