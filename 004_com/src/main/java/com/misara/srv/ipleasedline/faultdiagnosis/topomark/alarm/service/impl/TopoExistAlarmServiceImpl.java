/*
 * Fills alarm status into every topology level held in the connection cache, but only when the
 * query type is "all" or "alarm". It builds one alarm cache object up front. It then walks the
 * level map in a parallel stream. For each level it picks the TopoAlarmService bean named by that
 * level, which marks the level, and a ServiceException on one level is logged without stopping the
 * others.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoExistAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (是否存在告警)
 *
 */
@Service
public class TopoExistAlarmServiceImpl implements TopoExistAlarmService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TopoExistAlarmServiceImpl.class);


    public TopoExistAlarmServiceImpl() {
    }

    /**
     * Spring fills this map with every TopoAlarmService bean keyed by bean name, so each level's
     * getAlarmService() must return a registered bean name.
     */
    @Autowired
    private Map<String, TopoAlarmService> alarmServiceMap;

    /**
     * get alarm service
     *
     * @param topoLevel topoLevel
     * @return AlarmServiceByIndicator
     */
    private TopoAlarmService getAlarmService(TopoLevel topoLevel) {
        return alarmServiceMap.get(topoLevel.getAlarmService());
    }

    @Override
    public void fillAlarmInfo(ConnectionCacheData connCacheData, String queryType, ConnectionTopoReq topoReq) throws ServiceException {

        // Any other value, null included, skips filling; calling equals on the literals keeps a
        // null queryType from throwing.
        boolean fillAlarm = "all".equals(queryType) || "alarm".equals(queryType);

        if (!fillAlarm) {
            LOGGER.warn("[FaultDiagnose]: no need fill alarm info.");
            return;
        }


        // Built once before the stream so that every level's service receives the same alarm cache
        // data.
        ConnectionAlarmCacheData alarmCacheData = LevelTopoUtil.getAlarmCacheData(connCacheData, topoReq);

        // 高亮所有拓扑图告警
        connCacheData.getLevelTopo().entrySet().parallelStream()
                .forEach(levelEntry -> {

                    TopoLevel topoLevel = levelEntry.getKey();

                    try {
                        getAlarmService(topoLevel).fillTopoAlarmStatus(
                                alarmCacheData, connCacheData, topoLevel, topoReq);
                    } catch (ServiceException e) {
                        // The level name is logged with the exception so a failed level can be
                        // identified while the remaining levels still run.
                        LOGGER.error(String.format("[FaultDiagnose]: fillTopoAlarmStatus failed. topoLevel %s", topoLevel), e);
                    }
                });
    }


}
