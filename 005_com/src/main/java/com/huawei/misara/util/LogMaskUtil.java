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
        // Each pattern masks lazily up to the first comma after the key, or to the end of the
        // text when no comma follows; "password" runs last and also matches
        // inside names such as "strPassword" already masked.
        return defaultLog.replaceAll("strPassword.*?(,|$)", "strPassword:\"***\"$1")
            .replaceAll("privPswd.*?(,|$)", "privPswd:\"***\"$1")
            .replaceAll("strLoginPswd.*?(,|$)", "strLoginPswd:\"***\"$1")
            .replaceAll("authPswd.*?(,|$)", "authPswd:\"***\"$1")
            .replaceAll("getCommunity.*?(,|$)", "getCommunity:\"***\"$1")
            .replaceAll("setCommunity.*?(,|$)", "setCommunity:\"***\"$1")
            .replaceAll("password.*?(,|$)", "password:\"***\"$1");

    }
}
