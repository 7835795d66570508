package com.huawei.baize.resource.properties;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Stand-in for the outside class PropertiesUtils: loads a properties file.
 */
public final class PropertiesUtils {
    private PropertiesUtils() {
    }

    public static Properties load(Path path) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
        }
        return properties;
    }
}
