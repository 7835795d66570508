/*
 * Maps its single constant VLL to the service id string that getServiceId returns.
 */
package com.misara.srv.ipleasedline.testcase.setting;

/**
 * l2vpn服务样式
 */
public enum L2vpnStyle {
    VLL("vllStyleMgr");


    private final String serviceId;

    L2vpnStyle(final String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
