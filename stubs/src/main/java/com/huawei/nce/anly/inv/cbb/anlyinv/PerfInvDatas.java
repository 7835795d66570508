package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for one page of performance inventory: the records by resource id, the number on this
 * page and the total number matching the query.
 */
public class PerfInvDatas {
    private int batchCount;

    private int totalCount;

    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Map<String, Object>> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "PerfInvDatas[batchCount=" + batchCount + ", totalCount=" + totalCount + ", datas=" + datas + "]";
    }
}
