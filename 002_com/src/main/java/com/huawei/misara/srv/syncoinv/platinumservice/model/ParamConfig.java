/*
 * Jackson-bound pair of a "func" string and a "config" list. The list is final and starts empty,
 * so Lombok generates no setter for it.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * ParamConfig
 *
 *
 */
@Data
public class ParamConfig {
    @JsonProperty("config")
    private final List<NameValuePair> config = new ArrayList<NameValuePair>();
    @JsonProperty("func")
    private String func;
}
