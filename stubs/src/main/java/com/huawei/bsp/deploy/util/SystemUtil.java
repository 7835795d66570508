package com.huawei.bsp.deploy.util;

import com.huawei.bsp.roa.host.Settings;

/**
 * Stand-in for the platform's system helpers: an environment variable, which the setting
 * env.NAME overrides.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getenv(String name) {
        return Settings.get("env." + name, System.getenv(name));
    }
}
