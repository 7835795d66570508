/*
 * Maps the two special export column names, CollectionTime and GranularityPeriod, to the
 * placeholder indices 10000 and 10001 used among the export fields of a data export command line.
 * The static block fills the map once when the class loads, and getExportSpecialColumn returns
 * that same map to every caller.
 */
package com.misara.srv.historydataquery.hdfs;

import java.util.HashMap;
import java.util.Map;

public final class Constant {
    /**
     * 数据导出命令行中的导出字段中用于表示导出临时表最近一次GP采集时间 的占位符
     *
     * 该字段表示导出临时表最近一次 的采集时间
     */
    public static final int COLLECTOR_TIME_INDEX = 10000;

    /**
     * 数据导出命令行中的导出字段中用于表示粒度 的占位符
     */
    public static final int GRANULARITY_PERIOD_INDEX = 10001;

    private static final Map<String, Integer> EXPORT_SPECIAL_COLUMN = new HashMap<>();

    private static final String COLLECTOR_TIME = "CollectionTime";
    private static final String GRANULARITY_PERIOD = "GranularityPeriod";

    static {
        EXPORT_SPECIAL_COLUMN.put(COLLECTOR_TIME, COLLECTOR_TIME_INDEX);
        EXPORT_SPECIAL_COLUMN.put(GRANULARITY_PERIOD, GRANULARITY_PERIOD_INDEX);
    }

    private Constant() {

    }

    public static Map<String, Integer> getExportSpecialColumn() {
        return EXPORT_SPECIAL_COLUMN;
    }
}
