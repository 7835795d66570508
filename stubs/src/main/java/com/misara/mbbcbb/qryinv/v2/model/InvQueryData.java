package com.misara.mbbcbb.qryinv.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the shared (v2) inventory query answer: resources added, modified and deleted, and
 * relations, each as resource id to property name to values; error code and message, total and the
 * iterator of the next page.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQueryData {
    private long errorCode;

    private String errorMsg;

    private String endItr;

    private long totalRecords;

    private long lastSynchTime;

    private Map<String, Map<String, List<String>>> invAddedData = new HashMap<>();

    private Map<String, Map<String, List<String>>> invModifyData = new HashMap<>();

    private Map<String, Map<String, List<String>>> invDeletedData = new HashMap<>();

    private Map<String, Map<String, List<String>>> relData = new HashMap<>();
}
