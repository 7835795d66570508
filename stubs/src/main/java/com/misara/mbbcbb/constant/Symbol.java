package com.misara.mbbcbb.constant;

/**
 * Stand-in for the shared symbol constants.
 */
public enum Symbol {
    UNDERLINE("_"), COMMA(","), LEFT_PARENTHESES("("), RIGHT_PARENTHESES(")"), SINGLE_QUOTE_MARK("'");

    private final String value;

    Symbol(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public char getCharValue() {
        return value.charAt(0);
    }
}
