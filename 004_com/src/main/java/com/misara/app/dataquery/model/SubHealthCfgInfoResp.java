/*
 * Pairs a config item name with its item info responses.
 */
package com.misara.app.dataquery.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SubHealthCfgInfoResp {
    private String cfgItemName;

    /**
     * Starts empty, so the getter returns a list without a setter call.
     */
    private List<ConfigItemInfoResp> cfgInfoRespList = new ArrayList<>();
}
