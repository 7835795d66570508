package com.misara.srv.ipleasedline.testcase.setting;

/**
 * Device type
 */
public enum DeviceType {

    /**
     * NE device type.
     */
    NE,

    /**
     * RawIp device type.
     */
    RAWIP
}
