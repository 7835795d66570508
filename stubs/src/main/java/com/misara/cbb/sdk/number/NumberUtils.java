package com.misara.cbb.sdk.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the SDK's number helper: parsing with a default, and rounding (half up) to a number
 * of decimals.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInteger(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String format(double value, int precision) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
