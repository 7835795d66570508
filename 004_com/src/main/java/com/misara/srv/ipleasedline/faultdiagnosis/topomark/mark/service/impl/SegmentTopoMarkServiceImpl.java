/*
 * Adds link marks for segment VPN-down alarms to the segment-level topology cached for a
 * connection, matching links by the domain VPN id column. Only the first non-null topo data of the
 * level is handed to the link mark service. Any further topo data at that level gets no marks
 * here.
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
 * 子业务拓扑打标具体实现类
 */
@Service("segmentTopoMarkService")
public class SegmentTopoMarkServiceImpl implements TopoMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SegmentTopoMarkServiceImpl.class);

    @Autowired
    @Qualifier("topoLinkMarkService")
    private TopoElementMarkService topoLinkMarkService;

    @Override
    public void markTopo(ConnectionCacheData connCacheData, TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        // The null-filtered list matters because its first element is what gets marked below.
        List<TopoData> topoDatas = LevelTopoUtil.getNotNullElement(connCacheData.getTopoData(topoLevel));

        LOGGER.warn("topoLevel {}", topoLevel);
        // When the list is empty or every entry is null, a warning is logged and no link marks are
        // added.
        if (CollectionUtils.isEmpty(topoDatas)) {
            LOGGER.warn("null topoDatas");
            return;
        }

        // 链接相关告警ID
        List<String> alarmIds = Collections.singletonList(MarkDefine.MarkType.SEGMENT_VPN_DOWN.getAlarmId());
        // 查询链接关键字段
        String searchColumnName = TopoEntityKey.DOMAIN_VPN_ID.getValue();

        // 链接拓扑打标
        topoLinkMarkService.addMarksByAlarm(topoDatas.get(0), searchColumnName, alarmIds);
    }
}
