package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class SortOrder extends com.huawei.cloudsop.analyzerleasedlineservice.model.SortOrder {

}
