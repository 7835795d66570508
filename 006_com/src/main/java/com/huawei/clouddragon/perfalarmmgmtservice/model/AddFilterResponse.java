package com.huawei.clouddragon.perfalarmmgmtservice.model;

/**
 * AddFilterResponse of the REST API; same fields as AddFilterResponse.
 */
public class AddFilterResponse extends com.misara.srv.alarm.model.AddFilterResponse {
}
