/*
 * Query parameters shared by the group aggregate, tree and export calls: IDs, a search key,
 * paging, a time window, grouping, ordering and indicators with calculation methods.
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
public class GroupRequest {
    private String groupID;

    private String resourceID;

    private String searchKey;

    /**
     * These are primitive ints, so a missing key leaves begin and pageSize at 0.
     */
    private int begin;

    private int pageSize;

    private String period;

    private long startTime;

    private long endTime;

    private String groupBy;

    private Order order;

    private List<CalIndicator> calIndicators;
}
