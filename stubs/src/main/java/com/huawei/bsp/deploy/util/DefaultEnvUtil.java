package com.huawei.bsp.deploy.util;

import com.huawei.bsp.roa.host.Settings;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the platform's deployment environment: the folders and language of the
 * installation, read from the settings (app.root, app.share.dir, app.tmp.dir, oss.root,
 * oss.pub.root, ssl.root, oss.lang, process.name).
 */
public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getAppRoot() {
        return Settings.get("app.root", System.getProperty("user.dir"));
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
        return Settings.get("oss.lang", "en_US");
    }

    public static Locale getOssLocale() {
        return Locale.forLanguageTag(getOssLang().replace('_', '-'));
    }

    public static String getProcessName() {
        return Settings.get("process.name", "misara");
    }
}
