package com.huawei.cloudsop.analyzerleasedlineservice.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class ExpandedTblsRsp {

}
