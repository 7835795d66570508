/*
 * Queries connection-level alarms for the connection links in each topology and merges them into
 * the shared AlarmDataRsp that the abstract base then caches. Topologies are handled in parallel:
 * each one filters its links by connection id, sends one OLAP request built from those link keys,
 * and converts the response into alarm data while holding a lock on the response object.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.AlarmDataRsp;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils.ConnectionAlarmUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Service;

/**
 * connection层次告警数据查询实现类
 *
 */
@Service("connectionTopoAlarmService")
public class ConnectionTopoAlarmServiceImpl extends AbstractTopoAlarmServiceImpl {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConnectionTopoAlarmServiceImpl.class);

    @Override
    public void qryTopoAlarm(AlarmDataRsp alarmDataRsp, List<TopoData> topoDatas, ConnectionTopoReq topoReq) {
        // Runs each topology on a parallel stream, so every write to alarmDataRsp must stay inside
        // its synchronized blocks.
        topoDatas.parallelStream().forEach(topoData -> fillSingleTopoAlarm(alarmDataRsp, topoData, topoReq));
    }

    private void fillSingleTopoAlarm(AlarmDataRsp alarmDataRsp, TopoData topoData, ConnectionTopoReq topoReq) {
        if (topoData == null || topoReq == null) {
            LOGGER.error("TopTopoAlarmServiceImpl get invalid param,the topoData or topoReq is null");
            return;
        }

        Map<String, TopoLink> connLinkMap =
            ConnectionAlarmUtil.filterTopoLinkMap(topoData, TopoEntityKey.CONNECTION_ID.getValue());
        // A topology without connection links sends no query and leaves the check result
        // untouched; if every topology is skipped, the result stays false and the base class
        // caches nothing for the level.
        if (MapUtils.isEmpty(connLinkMap)) {
            return;
        }

        try {
            Response response = OlapQryService.qryOlap(buildReq(connLinkMap, topoReq));
            LOGGER.warn("[ConnectionTopoAlarmServiceImpl] connection response is {}", JsonUtil.toJson(response));
            // Each topology's outcome overwrites the shared check result, so the final value is
            // the one written by the query that finishes last.
            synchronized (alarmDataRsp) {
                alarmDataRsp.setCheckResult(true);
                ConnectionAlarmUtil.convertToAlarm(alarmDataRsp.getTopoAlarmData(), connLinkMap, response);
            }
        } catch (ServiceException e) {
            LOGGER.error("[ConnectionTopoAlarmServiceImpl] request failed {}", e);
            synchronized (alarmDataRsp) {
                alarmDataRsp.setCheckResult(false);
            }
        }
    }

    private LeasedLineRequest buildReq(Map<String, TopoLink> connLinkMap, ConnectionTopoReq topoReq) {
        LeasedLineRequest domainReq = new LeasedLineRequest();
        // The request is built from the keys of the filtered link map only.
        ConnectionAlarmUtil.fillConnectionReq(domainReq, topoReq, connLinkMap.keySet());
        LOGGER.warn("[QryAlarm] Connection request is {}", JsonUtil.toJson(domainReq));
        return domainReq;
    }
}
