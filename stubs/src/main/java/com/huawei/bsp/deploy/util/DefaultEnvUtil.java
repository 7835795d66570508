package com.huawei.bsp.deploy.util;

import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the platform's deployment environment: the folders and language of the
 * installation, read from the settings (app.root and app.locale as the shared SysEnvironment reads
 * them; app.share.dir, app.tmp.dir, oss.root, oss.pub.root, ssl.root, process.name).
 */
public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getAppRoot() {
        return SysEnvironment.getAppRoot();
    }

    public static String getAppShareDir() {
        return Settings.get("app.share.dir", getAppRoot() + File.separator + "share");
    }

    public static String getAppTmpDir() {
        return Settings.get("app.tmp.dir", System.getProperty("java.io.tmpdir"));
    }

    public static String getOssRoot() {
        return Settings.get("oss.root", getAppRoot());
    }

    public static String getOssPubRoot() {
        return Settings.get("oss.pub.root", getOssRoot() + File.separator + "pub");
    }

    public static String getSslRoot() {
        return Settings.get("ssl.root", getAppRoot() + File.separator + "etc" + File.separator + "ssl");
    }

    /** The language of the installation, such as en_US. */
    public static String getOssLang() {
        return getOssLocale().toString();
    }

    public static Locale getOssLocale() {
        return SysEnvironment.getLocale();
    }

    public static String getProcessName() {
        return Settings.get("process.name", "misara");
    }
}
