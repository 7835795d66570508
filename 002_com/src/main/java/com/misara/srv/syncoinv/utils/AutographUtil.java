/*
 * Builds a signature string: the uppercase SHA-256 hex digest of the source text, with the given
 * mark appended.
 */
package com.misara.srv.syncoinv.utils;

import java.util.Locale;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * AutographUtil
 */
public final class AutographUtil {

    private AutographUtil() {

    }

    public static String getAutograph(String sourceString, String selfMark) {
        return DigestUtils.sha256Hex(sourceString).toUpperCase(Locale.ENGLISH) + selfMark;
    }
}
