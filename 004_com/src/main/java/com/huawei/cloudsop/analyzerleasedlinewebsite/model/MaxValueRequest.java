package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class MaxValueRequest extends com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest {

}
