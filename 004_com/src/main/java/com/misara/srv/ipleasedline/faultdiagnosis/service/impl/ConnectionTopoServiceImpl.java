/*
 * Builds the multi-level topology for a connection, marks it, adds alarm info and root-cause
 * results, and returns it with a cache key for later calls. qryLevelTopo creates a key when the
 * request has none and loads or starts the ConnectionCacheData for it. It marks each requested
 * level in parallel through services looked up by bean name, then stores the data in the cache.
 * Next it fills alarm info, then either runs root-cause analysis or clears marks, depending on the
 * request's time values. The cached object records which levels are already marked, so repeated
 * calls with one key mark each level only once.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoRsp;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.service.inf.ConnectionTopoService;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf.RootCauseAnalysisService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf.TopoExistAlarmService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.inf.TopoMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.inf.TopoConvertService;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.inv.service.inf.ConnectionTopoInvService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoConvertUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoMarkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConnectionTopoServiceImpl implements ConnectionTopoService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConnectionTopoServiceImpl.class);

    @Autowired
    private ConnectionTopoInvService conTopoInvService;

    @Autowired
    private Map<String, TopoConvertService> convertServiceMap;

    @Autowired
    private Map<String, TopoMarkService> markServiceMap;

    @Autowired
    private TopoExistAlarmService topoExistAlarmService;

    @Autowired
    private RootCauseAnalysisService rootCauseAnalysisService;

    /**
     * Null or empty input means all levels in enum order; otherwise names are converted one by one
     * in the given order, with duplicates kept. A name that TopoLevel.convert rejects becomes an
     * error with id 1000006 and HTTP status 400, so a bad level name is reported as a client
     * error.
     */
    private List<TopoLevel> getTopoLevels(List<String> topoLevels) throws ServiceException {
        try {
            if (CollectionUtils.isEmpty(topoLevels)) {
                return Arrays.asList(TopoLevel.values());
            }
            List<TopoLevel> levels = new ArrayList<>(TopoLevel.size());
            for (String topoLevel : topoLevels) {
                levels.add(TopoLevel.convert(topoLevel));
            }
            return levels;
        } catch (ServiceException e) {
            e.setId("1000006");
            e.setHttpCode(400);
            throw e;
        }
    }

    private TopoConvertService getConvertService(TopoLevel topoLevel) {
        return convertServiceMap.get(topoLevel.getConvertService());
    }

    private TopoMarkService getMarkService(TopoLevel topoLevel) {
        return markServiceMap.get(topoLevel.getMarkService());
    }

    /**
     * When a cache key is generated it is written back into topoReq, so the same request object
     * carries it for the rest of the call.
     */
    @Override
    public ConnectionTopoRsp qryLevelTopo(String connectionId, String queryType, ConnectionTopoReq topoReq)
        throws ServiceException {
        LOGGER.warn("[FaultDiagnose]: getLevelTopo connectionId {}", connectionId);
        //0.0.get cached data.
        if (StringUtils.isEmpty(topoReq.getCacheKey())) {
            topoReq.setCacheKey(LevelTopoUtil.generateCacheKey());
        }
        ConnectionCacheData connCacheData = getCacheData(topoReq.getCacheKey(), connectionId);
        List<TopoLevel> topoLevels = getTopoLevels(topoReq.getTopoLevel());
        //1.fill cache topo data.
        fillCacheTopoData(connCacheData, topoLevels, topoReq);
        // The cache write comes after marking, so later calls with this key see the marked-level
        // records and skip re-marking those levels.
        DefaultCacheUtil.set(topoReq.getCacheKey(), connCacheData, 21600);
        //2.fill alarm info.
        topoExistAlarmService.fillAlarmInfo(connCacheData, queryType, topoReq);

        //3.topoRsp
        ConnectionTopoRsp topoRsp = new ConnectionTopoRsp();
        // The client sends this key back to reuse the cached topology and marks; without one, a
        // generated key is used and the data is built again.
        topoRsp.setCacheKey(topoReq.getCacheKey());

        //3.1.analysis root cause.
        if (topoReq.getEndTime() != topoReq.getTimeAxisEndTime()) {
            clearAllMarks(connCacheData);
        } else {
            topoRsp.setThresholdCrossing(rootCauseAnalysisService.analysisRootCause(connCacheData));
        }

        // Converted after marks are cleared or analysis has run, so the response reflects
        // whichever of the two happened.
        topoRsp.setLevelTopo(TopoConvertUtil.convertLevelTopoData(connCacheData.getLevelTopo()));
        return topoRsp;
    }

    //获取缓存
    private ConnectionCacheData getCacheData(String cacheKey, String connectionId) throws ServiceException {
        // A miss, such as one for a newly generated key, starts a new ConnectionCacheData;
        // inventory is queried only when the data has none.
        ConnectionCacheData conCacheData = DefaultCacheUtil.get(cacheKey, ConnectionCacheData.class);
        if (conCacheData == null) {
            LOGGER.warn("[FaultDiagnose]: no ConnectionCacheData data. cache key is {}", cacheKey);
            conCacheData = new ConnectionCacheData();
        }
        if (conCacheData.getInvData() == null) {
            conCacheData.setCacheKey(cacheKey);
            conCacheData.setInvData(conTopoInvService.qryConnectionInvData(connectionId));
        }

        return conCacheData;
    }

    //Mark
    private void fillCacheTopoData(ConnectionCacheData connCacheData, List<TopoLevel> topoLevels,
        ConnectionTopoReq topoReq) {
        // Levels are handled concurrently on the same ConnectionCacheData, so the mark services
        // and the marked-level record are used from several threads at once. A level's
        // ServiceException is logged and does not stop the other levels.
        topoLevels.parallelStream().forEach(topoLevel -> {
            try {
                // 1. get topo from cache data.
                Map<TopoRoute.RouteType, TopoData> topoDatas;
                topoDatas = getConvertService(topoLevel).generateTopo(topoLevel, connCacheData);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("fillCacheTopoData topoLevel {} topoDatas {}", topoLevel, JsonUtil.toJson(topoDatas));
                }

                // The level is recorded only after marking succeeds, so a level whose marking
                // throws is marked again on the next call with this key.
                if (!connCacheData.isTopoLevelMarked(topoLevel)) {
                    getMarkService(topoLevel).markTopo(connCacheData, topoLevel, topoReq);
                    connCacheData.addMarkedTopoRecord(topoLevel);
                }

            } catch (ServiceException e) {
                LOGGER.error(String.format("[FaultDiagnose][ERROR]: fill cache topo data failed. topoLevel %s",
                    topoLevel), e);
            }
        });
    }

    /**
     * Clears marks across every level's route topologies, skipping a level whose route map is
     * null. The values are copied into a new list before TopoMarkUtil.clearMark receives them.
     */
    private void clearAllMarks(ConnectionCacheData connCacheData) {
        connCacheData.getLevelTopo().values().forEach(topoDatas -> {
            if (topoDatas == null) {
                return;
            }
            TopoMarkUtil.clearMark(new ArrayList<>(topoDatas.values()), MarkDefine.MarkCategory.DIAGNOSIS,
                MarkDefine.MarkCategory.CONNECTIVITY, MarkDefine.MarkCategory.ALARM);
        });
    }
}
