package com.huawei.cloudsop.common.tokenhelper.util.env;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the platform's system environment: the installation's folders and locale, from
 * the same settings as DefaultEnvUtil.
 */
public final class SysEnvironment {
    private SysEnvironment() {
    }

    public static Locale getLocale() {
        return DefaultEnvUtil.getOssLocale();
    }

    public static String getAppRoot() {
        return DefaultEnvUtil.getAppRoot();
    }

    public static String getVarPath() {
        return getAppRoot() + File.separator + "var";
    }

    public static String getEtcPath() {
        return getAppRoot() + File.separator + "etc";
    }

    /** The folder of the named application under the installation. */
    public static String getAppPath(String appName) {
        return getAppRoot() + File.separator + appName;
    }
}
