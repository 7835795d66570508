/*
 * One page of dumped rows, made of a header, the rows, a total count and status text.
 */
package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of dumped rows with its header.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ReportData {
    @JsonProperty("header")
    private List<String> header;

    /**
     * Each row is a list of cells held as bytes, and Jackson writes each byte[] as a Base64 string
     * by default.
     */
    @JsonProperty("datas")
    private List<List<byte[]>> datas;

    /**
     * A boxed Long, so the total can be null.
     */
    @JsonProperty("total")
    private Long total;

    @JsonProperty("statusinfo")
    private String statusinfo;
}
