/*
 * Request body for storing an application's checked domains.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckedDomainsInfo {
    private String appId;

    private String checkedDomains;

    /**
     * BigDecimal keeps the number exactly as sent and is null when the key is absent.
     */
    private BigDecimal updateTime;
}
