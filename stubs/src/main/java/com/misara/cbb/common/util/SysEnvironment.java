package com.misara.cbb.common.util;

import com.huawei.bsp.roa.host.Settings;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the shared library's environment: the program's locale and its install, var and
 * etc directories, read from the settings app.locale, app.root, app.var.path and app.etc.path.
 */
public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static Locale getLocale() {
        return Locale.forLanguageTag(Settings.get("app.locale", "en-US").replace('_', '-'));
    }

    public static String getAppRoot() {
        return Settings.get("app.root", System.getProperty("user.dir"));
    }

    public static String getAppPath(String appName) {
        return getAppRoot();
    }

    public static String getVarPath() {
        return Settings.get("app.var.path", getAppRoot() + File.separator + "var");
    }

    public static String getEtcPath() {
        return Settings.get("app.etc.path", getAppRoot() + File.separator + "etc");
    }
}
