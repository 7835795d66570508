package com.misara.cbb.sdk.regex;

/**
 * Stand-in for the SDK's named patterns.
 */
public enum RegexType {
    /** Any character that is not a letter, digit, underscore, dot, hyphen or space. */
    special_letter_include("[^\\p{L}\\p{N}_.\\- ]");

    private final String pattern;

    RegexType(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
