/*
 * Holds the data section of a batch query answer as a map of string maps, and Jackson skips any
 * unknown JSON keys.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Model LJBatchQueryResEntity.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class LJBatchQueryResEntity {
    private Map<String, Map<String, String>> data;
}
