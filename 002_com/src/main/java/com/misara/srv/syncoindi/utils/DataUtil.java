/*
 * Parses numeric strings, and builds or reads indicator keys of the form r<resource
 * type>_i<indicator>. getIndicatorID writes the key, isIndicatorID checks its shape and
 * subIndicatorID reads the indicator part back.
 */
package com.misara.srv.syncoindi.utils;

import java.util.regex.Pattern;

public final class DataUtil {
    private static final Pattern PATTERN_INT = Pattern.compile("\\d+\\.\\d+$|-\\d+\\.\\d+$");
    private static final Pattern PATTERN_FLOAT = Pattern.compile("^\\d+$|-\\d+$");
    private static final Pattern PATTERN_SCIENTIFIC = Pattern.compile("^((-?\\d+\\.?\\d*)[Ee]{1}([+-]?\\d+))$");

    private static final String PREFIX_RESID = "r";
    private static final String INTERVAL = "_";
    private static final String PREFIX_INDIID = "i";

    private DataUtil() {
    }

    private static boolean isNumeric(String value) {
        // 小数\整数\科学计数
        return PATTERN_INT.matcher(value).matches() || PATTERN_FLOAT.matcher(value).matches() || PATTERN_SCIENTIFIC.matcher(value).matches();
    }

    /**
     * Returns -1 for any string that fails the pattern check or that Long.parseLong rejects, so
     * decimal and scientific forms such as "1.5" or "1E3" also yield -1.
     */
    public static long stringToLong(String value) {
        if (isNumeric(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }


    public static boolean isIndicatorID(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        // Requires 4 or 5 digits after r and exactly 5 after _i, so "r1234_i10005" from
        // getIndicatorID(1234, 10005) passes, while a 3-digit type fails.
        return value.matches("r[0-9]{4,5}_i[0-9]{5}");
    }

    public static String getIndicatorID(long resTypeId, long indicatorID) {
        StringBuffer indicatorIDSb = new StringBuffer();
        indicatorIDSb.append(PREFIX_RESID).append(resTypeId).append(INTERVAL).append(PREFIX_INDIID)
            .append(indicatorID);
        return indicatorIDSb.toString();
    }

    public static int subIndicatorID(String indicatorIdDB) {
        // "r1234_i10005" splits into ["r1234", "10005"] and yields 10005; input without "_i" has
        // no second part and throws.
        String[] Ids = indicatorIdDB.split(INTERVAL + PREFIX_INDIID);
        return Integer.parseInt(Ids[1]);
    }
}
