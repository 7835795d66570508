package com.misara.mbbcbb.qryinv.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared (v2) inventory query: resource type, fields, filter, page and changes since a
 * time.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQueryRequest {
    private String resSpecType;

    private List<String> inventoryFields = new ArrayList<>();

    private Long lastSynchTime;

    private int attrType;

    private InvFilter filter;

    private int pageSize;

    private String pageToken;

    private List<InvOrder> order;
}
