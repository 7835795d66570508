package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

/**
 * UserGroupData of the REST API; same fields as UserGroupResponse.
 */
public class UserGroupData extends com.misara.app.sysconfig.as.model.UserGroupResponse {
}
