package com.huawei.util;

import java.nio.file.Paths;

/**
 * Stand-in for the platform's path helper: checks a file path before it is opened.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /**
     * The path in normal form; a path that climbs out of its folder with ".." is refused.
     */
    public static String checkFilePath(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty file path");
        }
        for (String part : path.replace('\\', '/').split("/")) {
            if ("..".equals(part)) {
                throw new IllegalArgumentException("file path leaves its folder: " + path);
            }
        }
        return Paths.get(path).normalize().toString();
    }
}
