package com.huawei.baize.base.io;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the outside class FileWriteUtils: writes text to a file, creating its folder.
 */
public final class FileWriteUtils {
    private FileWriteUtils() {
    }

    public static void writeToFile(String content, Path path, Charset charset) throws IOException {
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        Files.write(path, content.getBytes(charset));
    }
}
