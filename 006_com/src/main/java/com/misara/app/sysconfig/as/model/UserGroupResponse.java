/*
 * Binds a reply made of an integer retCode and a PlatformUserGroupData object. Unknown JSON
 * properties are skipped, and retCode stays 0 when it is absent.
 */
package com.misara.app.sysconfig.as.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * UserGroupResponse
 *
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGroupResponse {
    private int retCode;
    private PlatformUserGroupData data;

    public int getRetCode() {
        return retCode;
    }

    public PlatformUserGroupData getData() {
        return data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setData(PlatformUserGroupData data) {
        this.data = data;
    }
}
