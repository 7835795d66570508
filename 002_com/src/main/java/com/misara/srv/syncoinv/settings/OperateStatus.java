/*
 * Maps up, down and unknown operational states to their lowercase string values.
 */
package com.misara.srv.syncoinv.settings;

public enum OperateStatus {
    UP("up"),
    DOWN("down"),
    UNKNOWN("unknown");

    private final String value;

    public String getValue() {
        return this.value;
    }

    OperateStatus(String value) {
        this.value = value;
    }

}
