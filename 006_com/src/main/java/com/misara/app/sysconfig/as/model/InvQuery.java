/*
 * JSON request wrapper holding one filter object. @Valid makes bean validation descend into the
 * filter, and unknown JSON properties are ignored when reading.
 */
package com.misara.app.sysconfig.as.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * InvQuery
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQuery {
    @Valid
    @JsonProperty("filter")
    private InvQueryFilter filter;

    public InvQueryFilter getFilter() {
        return this.filter;
    }

    @JsonProperty("filter")
    public void setFilter(InvQueryFilter filter) {
        this.filter = filter;
    }
}
