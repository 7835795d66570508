package com.huawei.baize.base.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the platform's bounded file reader: reads the lines of a file that is no larger
 * than the given limit.
 */
public final class BoundedInputStreamReaderUtils {
    private BoundedInputStreamReaderUtils() {
    }

    public static List<String> readAllLines(Path path, long maxSize) throws IOException {
        if (Files.size(path) > maxSize) {
            throw new IOException("file is larger than " + maxSize + " bytes: " + path);
        }
        return Files.readAllLines(path, StandardCharsets.UTF_8);
    }
}
