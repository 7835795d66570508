package com.misara.mbbcbb.qryinv.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared (v2) inventory query condition: an id that the filter criteria refers to, a
 * property of a resource type, an operator and its values.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvCondition {
    private String id;

    private String resSpecID;

    private String invProperty;

    private String operator;

    private List<String> values = new ArrayList<>();

    private boolean caseSensitive;
}
