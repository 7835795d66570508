package com.misara.cbb.sdk.check;

import java.text.Normalizer;

/**
 * Stand-in for the SDK's input check: Unicode normalisation (NFKC) of a text before it is used,
 * and a digits-only test.
 */
public final class SecurityCheck {
    private SecurityCheck() {
    }

    public static String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
