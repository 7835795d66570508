/*
 * Gives each state an int code through getValue: NOT_MONITOR 0, IS_MONITOR 1, PART_MONITOR 2,
 * equal to each ordinal.
 */
package com.misara.srv.ipleasedline.testcase.setting;

public enum LeasedLineMonitorState {

    /**
     * 0_未监控
     */
    NOT_MONITOR(0),

    /**
     * 1_全监控
     */
    IS_MONITOR(1),

    /**
     * 2_部分监控
     */
    PART_MONITOR(2);

    private final int value;

    LeasedLineMonitorState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
