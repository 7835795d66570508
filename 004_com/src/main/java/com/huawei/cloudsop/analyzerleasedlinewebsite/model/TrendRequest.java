package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class TrendRequest extends com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest {

}
