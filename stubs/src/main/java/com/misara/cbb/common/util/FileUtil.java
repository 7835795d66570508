package com.misara.cbb.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the shared library's file helper: output streams on a normalised path and
 * owner-only file permissions.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static OutputStream getSafeOutputStream(String path, boolean append) throws IOException {
        File file = new File(path).getCanonicalFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("directory cannot be created: " + parent);
        }
        return new FileOutputStream(file, append);
    }

    public static boolean setOwnerPermissionToFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean ok = file.setReadable(false, false) && file.setReadable(true, true);
        ok &= file.setWritable(false, false) && file.setWritable(true, true);
        ok &= file.setExecutable(false, false);
        return ok;
    }
}
