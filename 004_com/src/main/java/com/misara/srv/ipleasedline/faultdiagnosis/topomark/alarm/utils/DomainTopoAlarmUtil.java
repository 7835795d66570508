/*
 * Converts topology alarm and performance results into view values. convertAlarmData marks each
 * time point that has alarm data as ALARM in a status map. Two getters read the
 * bandwidth-utilization and CRC values from a DataRow by fixed indicator position, 0 and 1.
 * getLocation formats a port label as node name followed by port name.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataRow;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResult;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 转换性能结果工具类
 *
 */

public final class DomainTopoAlarmUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(DomainTopoAlarmUtil.class);

    private DomainTopoAlarmUtil() {

    }

    /**
     * Walks flow, then node, then time point. putIfAbsent keeps statuses already in the map, and
     * when many nodes alarm at the same time there is still one entry for that time.
     */
    public static void convertAlarmData(Map<Long, StatusResult> statusResultMap, TopoAlarmData topoAlarmData) {
        topoAlarmData.getAlarmData().forEach((flowId, alarmDatasMap) -> alarmDatasMap.forEach((nodeId, timePointAlarmDatas) -> timePointAlarmDatas.forEach((timeId, nodeAlarm) -> {
            StatusResult statusResult = new StatusResult();
            statusResult.setTime(timeId);
            // 有告警的时间点置为告警状态
            statusResult.setStatus(AlarmStatus.ALARM.getValue());
            statusResultMap.putIfAbsent(timeId, statusResult);
        })));
    }

    public static Double getBWUOverLimitValue(String portId, DataRow row) {
        // A missing list, a null value, or the literal text "null" all count as no data and return
        // null instead of parsing.
        if (CollectionUtils.isEmpty(row.getIndicators())
            || row.getIndicators().get(0).getValues() == null
            || row.getIndicators().get(0).getValues().equals("null")) {
            LOGGER.warn("BWU perf data of port {} is empty", portId);
            return null;
        }
        // For example, the value "85.5" returns 85.5. Text that is not a number makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(row.getIndicators().get(0).getValues());
    }

    public static Double getCRCOverLimitValue(String portId, DataRow row) {
        // The CRC value is read from indicator position 1, the second indicator column in the row.
        if (CollectionUtils.isEmpty(row.getIndicators())
            || row.getIndicators().get(1).getValues() == null
            || row.getIndicators().get(1).getValues().equals("null")) {
            LOGGER.warn("CRC perf data of port {} is empty", portId);
            return null;
        }
        return Double.parseDouble(row.getIndicators().get(1).getValues());
    }

    /**
     * For example, node name "NE1" and port "GE1/0/0" give "NE1(GE1/0/0)". A missing node name is
     * printed as "null".
     */
    public static String getLocation(TopoPort l3port) {
        return String.format(Locale.ROOT, "%s(%s)",
            l3port.getEntity().get(TopoEntityKey.NODE_NAME.getValue()), l3port.getName());
    }
}
