package com.huawei.misara.nbi.text.model.resp.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.huawei.misara.nbi.text.model.UnitConfig;

import lombok.Getter;
import lombok.Setter;

/**
 * A column of an exported file: its id and name, its place, the indicator it is read from and its
 * unit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class IndicatorItem {
    private String id;

    private String name;

    /**
     * This is an int, so a column read without an index comes out as 0.
     */
    private int index;

    private String indicator;

    private UnitConfig unitConfig;
}
