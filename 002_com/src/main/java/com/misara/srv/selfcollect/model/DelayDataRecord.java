/*
 * Holds one collected latency sample keyed by uuid and turns it into the map layout used for
 * connperf storage. The caller supplies the time id and period, so one record can be stored for
 * any interval.
 */
package com.misara.srv.selfcollect.model;

import com.misara.mbbcbb.constant.DataField;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class DelayDataRecord {
    private String uuid;
    private float latency;

    /**
     * 将采集结果转换成hbss库中对应connperf的存储格式
     *
     * @param timeId 时间ID
     * @param period 统计粒度
     * @return connperf格式的map
     */
    public Map<String, Object> convertToConnPerfMap(long timeId, int period) {
        // Capacity 4 matches the four keys put below.
        Map<String, Object> singleConnPerf = new HashMap<>(4);
        singleConnPerf.put("r10013030_i10008", this.getLatency());
        // The uuid gets a "_conn" suffix, so uuid "a1" is stored as resource instance "a1_conn"; a
        // null uuid becomes "null_conn".
        singleConnPerf.put(DataField.RES_INS_ID.getValue(), this.getUuid() + "_conn");
        singleConnPerf.put(DataField.TIME_ID.getValue(), timeId);
        singleConnPerf.put(DataField.PERIOD.getValue(), period);
        return singleConnPerf;
    }
}
