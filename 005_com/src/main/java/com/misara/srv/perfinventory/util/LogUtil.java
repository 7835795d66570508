package com.misara.srv.perfinventory.util;

/**
 * Shortens what goes into the logs.
 */
public final class LogUtil {
    private static final int MAX_LOG_LENGTH = 1024;

    private LogUtil() {
    }

    /**
     * The text cut to at most MAX_LOG_LENGTH characters, marked "..." where cut.
     */
    public static String reduceLogLength(String text) {
        // Null and texts of up to 1024 characters come back unchanged.
        if (text == null || text.length() <= MAX_LOG_LENGTH) {
            return text;
        }
        // Example: 2000 characters become 1024 plus "...", 1027 in all.
        return text.substring(0, MAX_LOG_LENGTH) + "...";
    }
}
