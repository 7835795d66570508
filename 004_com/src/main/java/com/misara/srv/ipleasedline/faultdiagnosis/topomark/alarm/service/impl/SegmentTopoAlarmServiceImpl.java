/*
 * Queries segment-level alarms the same way as the connection level, but filters each topology's
 * links by segment id and builds the OLAP request with fillSegmentReq. Topologies are processed in
 * parallel, and each merges its converted alarms into one AlarmDataRsp while holding a lock on it.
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
 * segment层次告警数据查询实现类
 */
@Service("segmentTopoAlarmService")
public class SegmentTopoAlarmServiceImpl extends AbstractTopoAlarmServiceImpl {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SegmentTopoAlarmServiceImpl.class);

    @Override
    protected void qryTopoAlarm(AlarmDataRsp alarmDataRsp, List<TopoData> topoDatas, ConnectionTopoReq topoReq) {
        // Delegates each topology to the private overload that takes a single TopoData.
        topoDatas.parallelStream().forEach(topoData -> qryTopoAlarm(alarmDataRsp, topoData, topoReq));
    }

    private void qryTopoAlarm(AlarmDataRsp alarmDataRsp, TopoData topoData, ConnectionTopoReq topoReq) {
        if (topoData == null || topoReq == null) {
            LOGGER.error("QryAlarm get invalid param,the topoData or topoReq is null");
            return;
        }

        Map<String, TopoLink> connLinkMap =
            ConnectionAlarmUtil.filterTopoLinkMap(topoData, TopoEntityKey.SEGMENT_ID.getValue());
        // With no segment links there is no query and no change to the check result.
        if (MapUtils.isEmpty(connLinkMap)) {
            return;
        }

        try {
            Response response = OlapQryService.qryOlap(buildReq(connLinkMap, topoReq));
            LOGGER.warn("[QryAlarm] Segment response is {}", JsonUtil.toJson(response));
            // The last topology to finish decides the check result, since each success sets it to
            // true and each failure sets it to false.
            synchronized (alarmDataRsp) {
                alarmDataRsp.setCheckResult(true);
                ConnectionAlarmUtil.convertToAlarm(alarmDataRsp.getTopoAlarmData(), connLinkMap, response);
            }
        } catch (ServiceException e) {
            LOGGER.error("[QryAlarm] Segment request failed", e);
            synchronized (alarmDataRsp) {
                alarmDataRsp.setCheckResult(false);
            }
        }
    }

    private LeasedLineRequest buildReq(Map<String, TopoLink> connLinkMap, ConnectionTopoReq topoReq) {
        LeasedLineRequest domainReq = new LeasedLineRequest();
        // Only the segment link keys go into the request.
        ConnectionAlarmUtil.fillSegmentReq(domainReq, topoReq, connLinkMap.keySet());
        LOGGER.warn("[QryAlarm] Segment olap request is {}", JsonUtil.toJson(domainReq));
        return domainReq;
    }
}
