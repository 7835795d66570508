package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class TransferServerInfo extends com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo {

}
