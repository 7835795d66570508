package com.misara.cbb.dataquery.history.req;

import java.util.Locale;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.ColumnType: whether a
// query column is an inventory property or a data indicator.
public enum ColumnType {
    INVENTORY,
    DATA;

    /** True when the given type text names this type, ignoring case. */
    public boolean sameAs(String type) {
        return type != null && name().equals(type.trim().toUpperCase(Locale.ENGLISH));
    }
}
