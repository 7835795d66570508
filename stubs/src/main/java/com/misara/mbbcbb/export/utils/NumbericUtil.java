package com.misara.mbbcbb.export.utils;

/*
 * Stand-in for the outside number helper: whether a text reads as a finite decimal number.
 */
public class NumbericUtil {
    public static boolean isDouble(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        try {
            return Double.isFinite(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
