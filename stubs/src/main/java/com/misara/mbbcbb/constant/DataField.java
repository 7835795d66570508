package com.misara.mbbcbb.constant;

/**
 * Stand-in for the shared performance data field names: the fixed fields of a data record and the
 * names of indicator ("r{type}_i{indicator}") and property ("r{type}_p{property}") fields.
 */
public enum DataField {
    RES_INS_ID("res_ins_id"), TIME_ID("time_id"), PERIOD("period"), ODAE_TIME("__time");

    private final String value;

    DataField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String getIndiField(Object resType, Object indicator) {
        return "r" + resType + "_i" + indicator;
    }

    public static String getPropField(Object resType, Object property) {
        return "r" + resType + "_p" + property;
    }
}
