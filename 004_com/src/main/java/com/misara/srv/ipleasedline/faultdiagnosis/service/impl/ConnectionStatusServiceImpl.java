/*
 * Answers a connection-status query by collecting timeline alarm results for every topology level,
 * using data cached under the request's cache key. qryAlarmInfo loads the cached
 * ConnectionCacheData, filling in inventory data when it is missing, and derives the alarm cache
 * data from it. It then handles all TopoLevel values in parallel. Each level picks its convert and
 * alarm services by the bean names it carries, generates its topology, fills topology alarm status
 * and adds timeline alarms into a shared map. A level's ServiceException is logged and that level
 * skipped, so the result can hold entries from only some levels.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionStatusResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StatusResult;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.ConnectionStatusService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.inf.TopoConvertService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.inv.service.inf.ConnectionTopoInvService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConnectionStatusServiceImpl implements ConnectionStatusService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConnectionStatusServiceImpl.class);

    @Autowired
    private ConnectionTopoInvService conTopoInvService;

    /**
     * Spring fills this map with every TopoAlarmService bean keyed by bean name;
     * TopoLevel.getAlarmService supplies the key used for lookup.
     */
    @Autowired
    private Map<String, TopoAlarmService> alarmServiceMap;

    /**
     * Keyed by bean name like alarmServiceMap; TopoLevel.getConvertService supplies the key.
     */
    @Autowired
    private Map<String, TopoConvertService> convertServiceMap;

    /**
     * Without a cache key nothing is loaded or queried, and an empty result is returned instead of
     * an error.
     */
    @Override
    public ConnectionStatusResult qryAlarmInfo(String connectionId, ConnectionTopoReq topoReq) throws ServiceException {
        // 0.0.get cached data.
        if(StringUtils.isEmpty(topoReq.getCacheKey())) {
            LOGGER.error("[ConnectionStatusServiceImpl]: cache key should not be null");
            return new ConnectionStatusResult();
        }
        ConnectionCacheData conCacheData = getCacheData(connectionId, topoReq);
        ConnectionAlarmCacheData alarmCacheData = LevelTopoUtil.getAlarmCacheData(conCacheData, topoReq);
        LOGGER.warn("alarm data from map is {}", JsonUtil.toJson(alarmCacheData.getTopoAlarmMap()));

        // Written and logged from parallel stream threads through fillTimeLineAlarm, so it is a
        // concurrent map.
        Map<Long, StatusResult> statusResultMap = new ConcurrentHashMap<>();
        // The lambda cannot throw checked exceptions, so ServiceException is caught per level; a
        // runtime exception in any level still propagates out of forEach.
        Arrays.asList(TopoLevel.values()).parallelStream().forEach(topoLevel -> {
            try {
                // 1. get topo from cache data.
                Map<TopoRoute.RouteType, TopoData> topoDatas =
                    getConvertService(topoLevel).generateTopo(topoLevel, conCacheData);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("fillCacheTopoData topoLevel {} topoDatas {}", topoLevel, JsonUtil.toJson(topoDatas));
                }

                // Status is filled before the timeline alarms for the same level, and both calls
                // go to the same alarm service.
                getAlarmService(topoLevel).fillTopoAlarmStatus(alarmCacheData, conCacheData, topoLevel, topoReq);
                getAlarmService(topoLevel).fillTimeLineAlarm(statusResultMap,topoLevel, topoReq, alarmCacheData);
            } catch (ServiceException e) {
                LOGGER.error(String.format("[FaultDiagnose][ERROR]: fill cache topo data failed. topoLevel %s",
                    topoLevel), e);
            }
        });

        LOGGER.warn("[ConnectionStatusServiceImpl]: statusResultMap is{}", JsonUtil.toJson(statusResultMap));


        //init result
        ConnectionStatusResult connectionStatusResult = new ConnectionStatusResult();
        // The list follows the map's iteration order, not TopoLevel order, and total counts
        // distinct Long keys, so two levels writing the same key yield a single entry.
        connectionStatusResult.setResult(new ArrayList<>(statusResultMap.values()));
        connectionStatusResult.setTotal(statusResultMap.size());

        return connectionStatusResult;
    }

    //获取缓存
    private ConnectionCacheData getCacheData(String connectionId, ConnectionTopoReq topoReq) throws ServiceException {
        // A cache miss is not an error: a fresh ConnectionCacheData is used so the query still
        // runs against inventory data. This class does not write the data it builds back to the
        // cache.
        ConnectionCacheData conCacheData = DefaultCacheUtil.get(topoReq.getCacheKey(), ConnectionCacheData.class);
        if (conCacheData == null) {
            LOGGER.warn("[FaultDiagnose]: no cache data.");
            conCacheData = new ConnectionCacheData();
        }
        // Inventory is queried only when missing, so cached data that already has it is reused
        // without a remote call.
        if (conCacheData.getInvData() == null) {
            conCacheData.setCacheKey(topoReq.getCacheKey());
            conCacheData.setInvData(conTopoInvService.qryConnectionInvData(connectionId));
        }

        return conCacheData;
    }

    /**
     * Returns null when no bean is registered under the name the level gives.
     */
    private TopoAlarmService getAlarmService(TopoLevel topoLevel) {
        return alarmServiceMap.get(topoLevel.getAlarmService());
    }

    private TopoConvertService getConvertService(TopoLevel topoLevel) {
        return convertServiceMap.get(topoLevel.getConvertService());
    }
}
