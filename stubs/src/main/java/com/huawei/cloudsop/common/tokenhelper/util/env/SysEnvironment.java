package com.huawei.cloudsop.common.tokenhelper.util.env;

import java.util.Locale;

/**
 * Stand-in for the platform's system environment: the program's locale and folders, the same as
 * the shared library's SysEnvironment gives (settings app.locale, app.root, app.var.path,
 * app.etc.path).
 */
public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static Locale getLocale() {
        return com.misara.cbb.common.util.SysEnvironment.getLocale();
    }

    public static String getAppRoot() {
        return com.misara.cbb.common.util.SysEnvironment.getAppRoot();
    }

    public static String getVarPath() {
        return com.misara.cbb.common.util.SysEnvironment.getVarPath();
    }

    public static String getEtcPath() {
        return com.misara.cbb.common.util.SysEnvironment.getEtcPath();
    }

    public static String getAppPath(String appName) {
        return com.misara.cbb.common.util.SysEnvironment.getAppPath(appName);
    }
}
