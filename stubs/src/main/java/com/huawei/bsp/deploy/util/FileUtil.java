package com.huawei.bsp.deploy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Stand-in for the platform's file helpers: files by normalized path and streams on them.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static File getFile(String path) {
        return new File(path).toPath().normalize().toFile();
    }

    public static FileInputStream getFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file.toPath().normalize().toFile());
    }

    public static FileInputStream getFileInputStream(String path) throws FileNotFoundException {
        return getFileInputStream(new File(path));
    }
}
