package com.misara.mbbcbb.qryinv.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;

/**
 * Stand-in for the shared (v2) inventory query answer, the same as the shared inventory query
 * answer com.misara.cbb.data.inventory.InvQueryData.
 */
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQueryData extends com.misara.cbb.data.inventory.InvQueryData {
}
