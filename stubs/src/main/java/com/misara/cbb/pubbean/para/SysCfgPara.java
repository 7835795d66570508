package com.misara.cbb.pubbean.para;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Stand-in for the shared system configuration parameter: function (group), name and value.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysCfgPara {
    private String fun;

    private String name;

    private String value;
}
