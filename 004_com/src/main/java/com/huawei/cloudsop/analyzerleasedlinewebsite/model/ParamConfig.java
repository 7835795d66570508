package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ParamConfig {
    private Collection<Object> config;
}
