/*
 * Three states with no attached values; compare them by constant.
 */
package com.misara.srv.ipleasedline.testcase.setting;

public enum MonitorStrategyState {

    /**
     * 不存在
     */
    NO_EXIST,

    /**
     * 失效
     */
    INVALID,

    /**
     * 有效
     */
    VALID
}
