/*
 * Wraps a request id and a list of JsonResDevInfoItemEx entries, each pairing a resource type id
 * with resource entries.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

import java.util.ArrayList;
import java.util.List;

public class JsonGetResDeviceInfoReq {
    private Integer requestId;
    /**
     * Starts empty so callers can add through getResDevInfoList() at once; the setter stores the
     * caller's own list, including null.
     */
    private List<JsonResDevInfoItemEx> resDevInfoList = new ArrayList<>();

    public Integer getRequestId() {
        return requestId;
    }

    public List<JsonResDevInfoItemEx> getResDevInfoList() {
        return resDevInfoList;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setResDevInfoList(List<JsonResDevInfoItemEx> resDevInfoList) {
        this.resDevInfoList = resDevInfoList;
    }
}
