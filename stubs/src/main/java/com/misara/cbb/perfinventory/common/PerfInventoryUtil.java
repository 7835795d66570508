package com.misara.cbb.perfinventory.common;

/**
 * Stand-in for the outside class PerfInventoryUtil: names the inventory data table of a resource
 * specification.
 */
public final class PerfInventoryUtil {
    private PerfInventoryUtil() {
    }

    public static String getDataTableNameForResSpec(int resSpecId) {
        return "tbl_perfinv_data_" + resSpecId;
    }
}
