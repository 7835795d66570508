/*
 * The answer to every call of SNMPConfigResourceDelegate: an error code, row and total counts, and
 * the entries of the page.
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
public class SNMPRsp {
    private int errorCode;

    private int row;

    private int total;

    private List<SNMPConfigRsp> data;
}
