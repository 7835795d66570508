package com.misara.cbb.common.config;

import com.huawei.bsp.roa.host.Settings;

/**
 * Stand-in for the common library's configuration: values come from the program's settings
 * (system property, else misara.properties), with the caller's default where a key is not set.
 */
public final class ConfigParser {
    private static final ConfigParser CONFIG = new ConfigParser();

    private ConfigParser() {
    }

    public static ConfigParser getConfig() {
        return CONFIG;
    }

    public String getString(String key, String defaultValue) {
        return Settings.get(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return Settings.getInt(key, defaultValue);
    }
}
