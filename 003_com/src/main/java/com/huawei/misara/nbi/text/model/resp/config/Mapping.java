package com.huawei.misara.nbi.text.model.resp.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The mapping section of the text agent configuration; none of its keys is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Mapping {
}
