package com.misara.cbb.common.log;

/**
 * Stand-in for the shared library's operation log level: the level a caller gives to an
 * operation log record.
 */
public enum LogLevel {
    MINOR("minor"), RISK("risk"), WARNING("warning");

    private final String value;

    LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
