package com.misara.srv.nbi.dispatcher.certificatemgr.util;

import java.nio.file.Path;
import java.nio.file.Paths;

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
        if (text == null || text.length() <= MAX_LOG_LENGTH) {
            return text;
        }
        // Example: 1500 characters become the first 1024 plus "...", 1027 in all.
        return text.substring(0, MAX_LOG_LENGTH) + "...";
    }

    /**
     * The last name of a path, so that logs do not show the folders.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Paths.get throws InvalidPathException for a string the file system cannot parse.
        Path name = Paths.get(path).getFileName();
        // getFileName is null for a root such as "/", so the input comes back as given.
        return name == null ? path : name.toString();
    }
}
