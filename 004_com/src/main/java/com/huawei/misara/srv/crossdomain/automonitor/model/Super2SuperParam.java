/*
 * Plain holder that pairs a network element id with a ServicePmPost request and a param string. It
 * is filled either through setters after the no-argument constructor or all at once through the
 * three-argument constructor.
 */
package com.huawei.misara.srv.crossdomain.automonitor.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmPost;

public class Super2SuperParam {
    private String neId;

    private ServicePmPost createMepRequest;

    private String param;

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public void setCreateMepRequest(ServicePmPost createMepRequest) {
        this.createMepRequest = createMepRequest;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getNeId() {
        return neId;
    }

    public ServicePmPost getCreateMepRequest() {
        return createMepRequest;
    }

    public String getParam() {
        return param;
    }

    public Super2SuperParam(){
    }

    /**
     * Assigns all three fields directly, with no null checks.
     */
    public Super2SuperParam(String neId, ServicePmPost createMepRequest, String param){
        this.neId = neId;
        this.createMepRequest = createMepRequest;
        this.param = param;
    }
}
