package com.huawei.bsp.as.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the platform's IO helpers: quiet closing and the canonical path of a file.
 */
public final class IOUtil {
    private IOUtil() {
    }

    public static void closeIgnoringException(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // closing is best effort here, as the name says
        }
    }

    /** The canonical path of the file, or its absolute path when that cannot be worked out. */
    public static String getPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
