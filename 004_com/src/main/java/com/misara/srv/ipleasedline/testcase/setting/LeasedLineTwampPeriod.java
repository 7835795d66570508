package com.misara.srv.ipleasedline.testcase.setting;

/**
 * Twamp测试周期
 */
public enum LeasedLineTwampPeriod {
    /**
     * N/A
     */
    NA,
    /**
     * INTERVAL10MS
     */
    INTERVAL10MS,
    /**
     * INTERVAL100MS
     */
    INTERVAL100MS,
    /**
     * INTERVAL1S
     */
    INTERVAL1S,
    /**
     * INTERVAL30S
     */
    INTERVAL30S,

    /**
     * INTERVAL0_1S
     */
    ZERO_POINT_ONE
}
