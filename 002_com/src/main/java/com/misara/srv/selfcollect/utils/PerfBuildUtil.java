package com.misara.srv.selfcollect.utils;

import com.misara.mbbcbb.constant.DataField;

import java.util.HashMap;
import java.util.Map;

/**
 * Pm指标相关工具类<br>
 *
 */
public final class PerfBuildUtil {

    /**
     * connect route config resType
     *
     */
    public static final int CONNECT_TOPIC_RES_TYPE = 10013030;

    /**
     * connect route config indicator
     *
     */
    public static final int CONNECT_ROUTE_CONFIG_INDI = 10001;

    private PerfBuildUtil() {
    }

    /**
     * build single connection perf info
     *
     * @param resInsId  single connection resInsId
     * @param timeId    data timestamp
     * @param period    period of save perf data
     * @param resType   resource type
     * @param indicator indicator
     * @return Map<String, Object> single connection perf info
     */
    public static Map<String, Object> buildConnPerf(String resInsId, long timeId, int period, String resType,
        String indicator) {
        Map<String, Object> singleConnPerf = buildCommonPerfField(resInsId, timeId, period);
        // The indicator value is left as an empty string, so each record marks only which
        // resource, time and period exist; the value is filled in elsewhere.
        singleConnPerf.put(DataField.getIndiField(resType, indicator), "");
        return singleConnPerf;
    }

    private static Map<String, Object> buildCommonPerfField(String resInsId, long timeId, int period) {
        // A new mutable map each call, so callers may add fields without affecting other records.
        Map<String, Object> singleConnPerf = new HashMap<>();
        singleConnPerf.put(DataField.RES_INS_ID.getValue(), resInsId);
        singleConnPerf.put(DataField.TIME_ID.getValue(), timeId);
        singleConnPerf.put(DataField.PERIOD.getValue(), period);
        return singleConnPerf;
    }
}
