package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

/**
 * AddFilterResponse of the REST API; same fields as AddFilterResponse.
 */
public class AddFilterResponse extends com.misara.srv.alarm.model.AddFilterResponse {
}
