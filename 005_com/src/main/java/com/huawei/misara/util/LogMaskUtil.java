package com.huawei.misara.util;

/**
 * log mask util
 */
public final class LogMaskUtil {
    /**
     * private constructor
     */
    private LogMaskUtil() {
    }

    /**
     * hidden special field
     *
     * @param defaultLog ""
     * @return String
     */
    public static String filterHiddernField(String defaultLog) {
        // Each pattern masks lazily up to the first comma after the key, so a value that ends the
        // text without a trailing comma stays visible; "password" runs last and also matches
        // inside names such as "strPassword" already masked.
        return defaultLog.replaceAll("strPassword.*?,", "strPassword:\"***\",")
            .replaceAll("privPswd.*?,", "privPswd:\"***\",")
            .replaceAll("strLoginPswd.*?,", "strLoginPswd:\"***\",")
            .replaceAll("authPswd.*?,", "authPswd:\"***\",")
            .replaceAll("getCommunity.*?,", "getCommunity:\"***\",")
            .replaceAll("setCommunity.*?,", "setCommunity:\"***\",")
            .replaceAll("password.*?,", "password:\"***\",");

    }
}
