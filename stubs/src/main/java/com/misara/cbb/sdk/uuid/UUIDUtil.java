package com.misara.cbb.sdk.uuid;

import java.util.UUID;

/**
 * Stand-in for the SDK's id generator: random UUIDs.
 */
public final class UUIDUtil {
    private UUIDUtil() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
