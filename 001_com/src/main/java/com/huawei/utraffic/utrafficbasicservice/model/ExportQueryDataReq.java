/*
 * Export request that holds everything in GroupRequest plus file naming, time-zone, format and
 * column choices. With callSuper, equals and hashCode also compare the inherited GroupRequest
 * fields, so two exports that differ only in paging are not equal.
 */
package com.huawei.utraffic.utrafficbasicservice.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Model of the utraffic basic service API.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode(callSuper = true)
public class ExportQueryDataReq extends GroupRequest {
    private String groupName;

    private String resourceName;

    private String fileName;

    private String timeZong;

    private String timeZoneOffset;

    private String format;

    /**
     * The labels and the IDs are separate lists, and nothing here keeps their lengths in step.
     */
    private List<String> columnLabels;

    private List<String> columnIds;
}
