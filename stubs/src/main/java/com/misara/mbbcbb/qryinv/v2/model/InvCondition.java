package com.misara.mbbcbb.qryinv.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;

/**
 * Stand-in for the shared (v2) inventory query condition, the same as the shared inventory query
 * condition com.misara.cbb.data.inventory.InvCondition.
 */
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvCondition extends com.misara.cbb.data.inventory.InvCondition {
}
