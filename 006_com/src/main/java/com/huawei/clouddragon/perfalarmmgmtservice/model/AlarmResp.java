/*
 * Carries only an int error code for an alarm receive answer and binds it straight from the field.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmResp {
    /**
     * The JSON key is errCode, not the errorCode used in AddGroupResponse, so the two answers are
     * not interchangeable.
     */
    @JsonProperty("errCode")
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
