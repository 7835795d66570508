/*
 * Groups the inputs one alarm generation run needs: topology request, task key, topology level,
 * and connection and alarm cache data.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

/**
 * Alarm缓存线程数据模型
 */
@Data
@AllArgsConstructor
public class AlarmGenTaskData {
    @NonNull
    private ConnectionTopoReq topoReq;
    @NonNull
    private String cacheLevelTaskKey;
    @NonNull
    private TopoLevel topoLevel;
    @NonNull
    private ConnectionCacheData connCacheData;
    @NonNull
    private ConnectionAlarmCacheData alarmCacheData;
}
