/*
 * Defines the columns of an export, one constant per column, in declaration order. Each constant
 * holds one or more indicator keys, a source unit, a precision value and an optional name of a
 * bean that handles the field's value. The constructor only stores these four values, and the
 * getters return them unchanged. Constants with a single key carry no unit and a precision of 0,
 * except CIR. Constants with four keys all carry a unit and a precision of 2 or 3.
 */
package com.huawei.misara.srv.export.setting;

import java.util.Arrays;
import java.util.List;

/**
 * <function>Export headers</function>
 */
public enum ExportHeadersEnum {
    /**
     * Plain columns: one key, no unit, precision 0 and no handle bean.
     */
    SHOWNAME(Arrays.asList("r13020_p1002"), null, 0, null),
    LEASEDLINEID(Arrays.asList("r13020_p1117"), null, 0, null),
    LEASEDLINELEVEL(Arrays.asList("r13020_p1011"), null, 0, null),
    TENANTNAME(Arrays.asList("r13020_p1008"), null, 0, null),
    /**
     * STATUS and AVAILABILITY are the only constants that name a field handle bean. Every other
     * constant passes null.
     */
    STATUS(Arrays.asList("r13020_i10072"), null, 0,
            "i18nFieldHandleService"),
    SOURCEADDRESS(Arrays.asList("r13020_p1110"), null,
            0, null),
    SINKADDRESS(Arrays.asList("r13020_p1111"), null, 0, null),
    OTNLEASEDLINETYPE(Arrays.asList("r13020_p1119"), null, 0, null),
    /**
     * Every constant that lists four keys, from here to the end, has a unit and a nonzero
     * precision. CIR is the only single-key column with a unit.
     */
    MAXTRAFFICRATE(Arrays.asList("r13020_i10051",
            "r13020_i10050",
            "r13020_i10063",
            "r13020_i10064"), "bps", 2,
            null),
    MAXBANDWIDTHUTILIZATION(Arrays.asList("r13020_i10052",
            "r13020_i10053",
            "r13020_i10065",
            "r13020_i10066"), "%", 3, null),
    CIR(Arrays.asList("r13020_p1107"), "kbps", 2, null),
    AVAILABILITY(Arrays.asList("r13020_i10047",
            "r13020_i10046",
            "r13020_i10059",
            "r13020_i10060"), "%", 3, "availabilityFieldHandleService"),
    INTERRUPTTIME(Arrays.asList("r13020_i10045",
            "r13020_i10044",
            "r13020_i10057",
            "r13020_i10058"), "s", 3, null),
    /**
     * The escape is the Greek letter mu, so the unit reads as "μs".
     */
    MAXDELAY(Arrays.asList("r13020_i10049",
            "r13020_i10048",
            "r13020_i10061",
            "r13020_i10062"), "\u03bcs", 3,
            null),
    MAXPACKETLOSS(Arrays.asList("r13020_i10101",
            "r13020_i10100",
            "r13020_i10099",
            "r13020_i10098"), "%", 3, null),
    RSBBE(Arrays.asList("r13020_i10105",
            "r13020_i10104",
            "r13020_i10103",
            "r13020_i10102"), "block", 3, null),
    RSES(Arrays.asList("r13020_i10109",
            "r13020_i10108",
            "r13020_i10107",
            "r13020_i10106"), "s", 3, null),
    RSSES(Arrays.asList("r13020_i10113",
            "r13020_i10112",
            "r13020_i10111",
            "r13020_i10110"), "s", 3, null),
    RSUAS(Arrays.asList("r13020_i10117",
            "r13020_i10116",
            "r13020_i10115",
            "r13020_i10114"), "s", 3, null);

    /**
     * This list is built with Arrays.asList, so it has a fixed size and add or remove on it
     * throws. The getter hands out this same instance to every caller.
     */
    private final List<String> indicatorList;

    /**
     * Null for every column built with precision 0.
     */
    private final String originalUnit;

    /**
     * 0 where no unit is given, 2 for MAXTRAFFICRATE and CIR, 3 for the other unit-bearing
     * columns.
     */
    private final int precesion;

    /**
     * Null unless the column's value needs a named handler bean.
     */
    private final String fieldHandleBean;

    /**
     * Construction method
     *
     * @param indicatorList indicator name list
     * @param originalUnit the original unit
     * @param precesion the precesion
     * @param fieldHandleBean the field value handle bean
     */
    ExportHeadersEnum(List<String> indicatorList, String originalUnit, int precesion,
                      String fieldHandleBean) {
        this.indicatorList = indicatorList;
        this.originalUnit = originalUnit;
        this.precesion = precesion;
        this.fieldHandleBean = fieldHandleBean;
    }

    public List<String> getIndicatorList() {
        return indicatorList;
    }

    public String getOriginalUnit() {
        return originalUnit;
    }

    public int getPrecesion() {
        return precesion;
    }

    public String getFieldHandleBean() {
        return fieldHandleBean;
    }
}
