package com.misara.mbbcbb.qryinv.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the shared (v2) inventory query filter: a criteria text over condition ids (e.g.
 * "a and b"), the property conditions and the conditions on dependant resources.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFilter {
    private String criteria;

    private List<InvCondition> propCondList = new ArrayList<>();

    private List<InvCondition> dependantCondList = new ArrayList<>();
}
