package com.misara.cbb.common.log;

/**
 * Stand-in for the shared library's operation log result: whether the logged operation succeeded.
 */
public enum LogResult {
    SUCCESSFUL("successful"), FAILURE("failure");

    private final String value;

    LogResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
