package com.misara.cbb.data.inventory;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Stand-in for the outside class InvOrder: the sort order of an inventory query on one property.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvOrder {
    private String propertyId;

    private String order;
}
