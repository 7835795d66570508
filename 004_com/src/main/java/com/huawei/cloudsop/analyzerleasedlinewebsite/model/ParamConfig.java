package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ParamConfig {
    /**
     * config has no initializer, so it is null rather than empty until set.
     */
    private List<NameValuePair> config;
    private String func;
}
