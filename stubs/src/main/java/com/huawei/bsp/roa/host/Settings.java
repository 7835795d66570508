package com.huawei.bsp.roa.host;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's settings, standing in for the platform's deployment settings: a system property
 * wins, else the key from misara.properties on the class path, else the given default.
 */
public final class Settings {
    private static final Properties FILE = new Properties();

    static {
        try (InputStream in = Settings.class.getClassLoader().getResourceAsStream("misara.properties")) {
            if (in != null) {
                FILE.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("misara.properties cannot be read", e);
        }
    }

    private Settings() {
    }

    public static String get(String key, String defaultValue) {
        return System.getProperty(key, FILE.getProperty(key, defaultValue));
    }

    public static int getInt(String key, int defaultValue) {
        return Integer.parseInt(get(key, String.valueOf(defaultValue)));
    }
}
