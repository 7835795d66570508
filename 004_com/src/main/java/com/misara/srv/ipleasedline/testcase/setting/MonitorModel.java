/*
 * Pairs the E2E and SEGMENT modes with the service id strings that getServiceId returns.
 */
package com.misara.srv.ipleasedline.testcase.setting;

/**
 * 监控模式
 */

public enum MonitorModel {
    E2E("e2ETestMgr"),
    SEGMENT("segmentTestMgr");

    private final String serviceId;

    MonitorModel(final String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
