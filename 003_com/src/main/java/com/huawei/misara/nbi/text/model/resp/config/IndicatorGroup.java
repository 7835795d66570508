package com.huawei.misara.nbi.text.model.resp.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The columns exported for one resource, and the format of its file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class IndicatorGroup {
    private String id;

    private String name;

    private String desc;

    private String format;

    /**
     * Starts empty, so a group read without this key never gives null. Renaming the field changes
     * the JSON key it binds to.
     */
    private List<IndicatorItem> inicatorList = new ArrayList<>();
}
