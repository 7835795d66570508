/*
 * Maps a numeric communication-state code to its text, for example "1" to "down", with NA as the
 * entry used when no code matches.
 */
package com.misara.srv.syncoinv.service;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public enum CommuState {
    NA("", ""),
    UP("0", "up"),
    DOWN("1", "down"),
    UNKNOWN("2", "unknown");

    private final String name;
    private final String value;

    CommuState(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null or unknown codes fall through to NA, because StringUtils.equals is null-safe and no
     * other entry's code equals null.
     */
    public static CommuState getCommuState(String name) {
        return Stream.of(CommuState.values())
            .filter(commuState -> StringUtils.equals(commuState.name, name))
            .findFirst()
            .orElse(NA);
    }
}
