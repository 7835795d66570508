package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class Column extends com.huawei.cloudsop.analyzerleasedlineservice.model.Column {

}
