package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResult;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

import java.util.Map;

/**
 * (检测告警情况)
 * 用于构建数据生成Topo
 *
 */
public interface TopoAlarmService {
    /**
     * fill topo alarm status
     *
     * @param alarmCacheData topo alarm cache data
     * @param connCacheData  connection cache data
     * @param topoLevel      the topo level need to fill
     * @param topoReq        query alarm request data
     * @throws ServiceException exception
     */
    void fillTopoAlarmStatus(ConnectionAlarmCacheData alarmCacheData, ConnectionCacheData connCacheData, TopoLevel topoLevel,
                             ConnectionTopoReq topoReq) throws ServiceException;

    /**
     * fillTimeLineAlarm
     *
     * @param timeLineStatus timeLineStatus
     * @param topoLevel      topoLevel
     * @param topoReq        topoReq
     * @param alarmCacheData alarmCacheData
     * @throws ServiceException ServiceException
     */
    void fillTimeLineAlarm(Map<Long, StatusResult> timeLineStatus, TopoLevel topoLevel,
                           ConnectionTopoReq topoReq, ConnectionAlarmCacheData alarmCacheData) throws ServiceException;
}
