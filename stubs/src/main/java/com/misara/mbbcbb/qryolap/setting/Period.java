package com.misara.mbbcbb.qryolap.setting;

import java.util.Locale;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public enum Period {
    MINUTE_5;
    public Object getFlag() {
        return null; // @todo-p004
    }
    public Object getInterval() {
        return null; // @todo-p004
    }
    public String getPeriodName() {
        return toCamel(name());
    }
    private static String toCamel(String constant) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char ch : constant.toLowerCase(Locale.ROOT).toCharArray()) {
            if (ch == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(ch) : ch);
                up = false;
            }
        }
        return sb.toString();
    }
    public static Period getPeriod(Object arg0) {
        return null; // @todo-p004
    }
    public static Period getPeriod(String arg0) {
        return null; // @todo-p004
    }
}
