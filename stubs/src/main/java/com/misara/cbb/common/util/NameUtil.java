package com.misara.cbb.common.util;

/**
 * Stand-in for the shared library's column name helper: an inventory column of a resource type is
 * named "r{resType}_p{property}" (a property given by a column name instead of its id, such as
 * res_ins_id or the new model's columns, is that column), a data (indicator) column
 * "r{resType}_i{indicator}" (an indicator given by its column name, such as r13020_i10019 or time_id,
 * is that column); parsing gives {resType, property or indicator}, both numbers, or null for another
 * name (such as r1010_i5_avg).
 */
public final class NameUtil {
    private static final String INV_MARK = "_p";

    private static final String DATA_MARK = "_i";

    private NameUtil() {
    }

    public static String getInvColName(String resType, String property) {
        if (property == null || property.isEmpty() || !property.chars().allMatch(Character::isDigit)) {
            return property;
        }
        return "r" + resType + INV_MARK + property;
    }

    public static String getDataColName(String resType, String indicator) {
        if (indicator == null || indicator.isEmpty() || !indicator.chars().allMatch(Character::isDigit)) {
            return indicator;
        }
        return "r" + resType + DATA_MARK + indicator;
    }

    public static boolean isInvColName(String name) {
        return parse(name, INV_MARK) != null;
    }

    public static boolean isDataColName(String name) {
        return parse(name, DATA_MARK) != null;
    }

    public static String[] parseInvColName(String name) {
        return parse(name, INV_MARK);
    }

    public static String[] parseDataColName(String name) {
        return parse(name, DATA_MARK);
    }

    private static String[] parse(String name, String mark) {
        if (name == null || name.length() < 2 || name.charAt(0) != 'r') {
            return null;
        }
        int at = name.indexOf(mark);
        if (at <= 1 || at + mark.length() >= name.length()) {
            return null;
        }
        String resType = name.substring(1, at);
        String id = name.substring(at + mark.length());
        if (!resType.chars().allMatch(Character::isDigit) || !id.chars().allMatch(Character::isDigit)) {
            return null;
        }
        return new String[] {resType, id};
    }
}
