/*
 * Holds alarm nodes in a map nested three levels, keyed by AlarmType, then String, then Long.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class TopoAlarmData {

    private final Map<AlarmType, Map<String, Map<Long, List<AlarmNode>>>> alarmData = new HashMap<>(AlarmType.values().length);

    // 报警数据获取的类型
    public enum AlarmType {
        NODE,
        PORT,
        LINK
    }
}
