package com.huawei.cloudsop.analyzerleasedlineservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*
 * Model of the service API, with the fields its callers use.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpansionParamConfig {

}
