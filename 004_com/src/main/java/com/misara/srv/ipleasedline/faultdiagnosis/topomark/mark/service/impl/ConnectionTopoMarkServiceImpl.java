/*
 * Marks a connectivity topology of a given level with service-down alarms, searching elements by
 * composed VPN id and delegating the work to the link mark service.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.inf.TopoElementMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.inf.TopoMarkService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 连通性拓扑标记服务
 *
 */
@Service("connectionTopoMarkService")
public class ConnectionTopoMarkServiceImpl implements TopoMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConnectionTopoMarkServiceImpl.class);

    /**
     * The link variant, so links and, through its recursion, nested breviary topologies are
     * covered.
     */
    @Autowired
    @Qualifier("topoLinkMarkService")
    private TopoElementMarkService topoLinkMarkService;

    /**
     * @param connCacheData connCacheData
     * @param topoLevel     topoLevel
     * @param topoReq       topoReq
     */
    @Override
    public void markTopo(ConnectionCacheData connCacheData, TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        // Topologies stored for this level after LevelTopoUtil.getNotNullElement; an empty or null
        // result ends the call without querying alarms.
        List<TopoData> topoDatas = LevelTopoUtil.getNotNullElement(connCacheData.getTopoData(topoLevel));
        LOGGER.warn("topoLevel {}", topoLevel);
        if (CollectionUtils.isEmpty(topoDatas)) {
            LOGGER.warn("connectionTopoMarkService null topoDatas");
            return;
        }
        // Only the SERVICE_DOWN alarm id is queried, so other alarm types never produce marks
        // here.
        List<String> alarmIds = Collections.singletonList(MarkDefine.MarkType.SERVICE_DOWN.getAlarmId());
        String searchColumnName = TopoEntityKey.COMPOSED_VPN_ID.getValue();
        // Only the first topology of the level is marked; any further entries in the list are left
        // as they are.
        topoLinkMarkService.addMarksByAlarm(topoDatas.get(0), searchColumnName, alarmIds);
    }


}
