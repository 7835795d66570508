/*
 * Name and value pair of one filter attribute, bound from JSON by Jackson with unknown keys
 * skipped.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model FilterAttr.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterAttr {
    private String attributeName;

    private String attributeValue;
}
