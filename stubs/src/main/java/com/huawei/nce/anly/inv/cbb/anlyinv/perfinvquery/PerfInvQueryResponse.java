package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the answer of a performance inventory query: the records by resource id and the
 * number of records that match.
 */
public class PerfInvQueryResponse {
    private Map<String, Map<String, Object>> invdata = new LinkedHashMap<>();

    private int totalRecords;

    public Map<String, Map<String, Object>> getInvdata() {
        return invdata;
    }

    public void setInvdata(Map<String, Map<String, Object>> invdata) {
        this.invdata = invdata;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
