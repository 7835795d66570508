package com.misara.cbb.common.util;

import java.util.UUID;

/**
 * Stand-in for the shared library's id helper: a random UUID.
 */
public final class UUIDUtils {
    private UUIDUtils() {
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
