package com.misara.cbb.sdk.regex;

import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's pattern matcher: tells whether the text contains a match of the pattern.
 */
public final class RegexUtil {
    private static final RegexUtil INSTANCE = new RegexUtil();

    private RegexUtil() {
    }

    public static RegexUtil getInstance() {
        return INSTANCE;
    }

    public boolean match(String text, RegexType type) {
        return text != null && Pattern.compile(type.getPattern()).matcher(text).find();
    }
}
