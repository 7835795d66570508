/*
 * Builds segment-level route pieces and then annotates each resulting link with its scene option
 * code and its segment monitoring flags. No route query is made at this level: RouteTypePieceUtil
 * gets an empty route map, and the protection flag comes only from the inventory data.
 * fillOtherInfo first writes option codes on every link, then monitoring flags on every link. Both
 * steps read the link's segment id from its entity map and write string values back into that same
 * map.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.RouteTypePiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.utils.RouteTypePieceUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoUtil;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("segmentTopoConvertService")
public class SegmentTopoConvertServiceImpl extends AbstractConvertService {

    private static final OssLog LOGGER
            = OssLogFactory.getLogger(SegmentTopoConvertServiceImpl.class);

    @Override
    protected RouteTypePiece generateTopoPiece(ConnectionInvData connInvData) throws ServiceException {
        // Passing an empty map means there are no extra route pieces, so protection here depends
        // only on connInvData.isHasPro().
        return RouteTypePieceUtil.generateRouteTypePiece(connInvData, TopoLevel.SEGMENT,
                Collections.emptyMap(), connInvData.isHasPro());
    }

    @Override
    protected void fillOtherInfo(TopoData topoData, ConnectionCacheData connCacheData) {
        fillOptionCode(topoData);
        fillSegmentMonitor(topoData, connCacheData);
    }

    /**
     * Each link is handled on its own. If the inventory lookup for one link throws a
     * ServiceException, it is logged and the loop goes on with the other links. That link keeps
     * whatever flags were written before the failure, which may be none or only the supported
     * flag.
     */
    private void fillSegmentMonitor(TopoData topoData, ConnectionCacheData connCacheData) {
        // Links without a segment id never support segment monitoring
        LevelTopoUtil.getNotNullElement(topoData.getLinks()).forEach(topoLink -> {
            String segmentId = (String) topoLink.getEntity().get(TopoEntityKey.SEGMENT_ID.getValue());
            if (StringUtils.isEmpty(segmentId)) {
                topoLink.getEntity().put(TopoEntityKey.IS_SEGMENT_MONITOR_SUPPORTED.getValue(),
                        String.valueOf(false));
                topoLink.getEntity().put(TopoEntityKey.IS_SEGMENT_MONITOR_OPEN.getValue(),
                        String.valueOf(false));
                return;
            }
            try {
                fillSegmentMonitor(topoLink, segmentId, connCacheData);
            } catch (ServiceException e) {
                LOGGER.warn("fillSegmentMonitor failed.", e);
            }
        });
    }

    /**
     * Monitoring is supported only when both the A-end and Z-end link types equal "VLAN", ignoring
     * case. For example, "vlan" and "VLAN" give true, while "VLAN" and a null value give false.
     * The open flag is true only when the segment's monitored field matches the inventory TRUE
     * value, ignoring case. Both flags are stored as the strings "true" or "false".
     */
    private void fillSegmentMonitor(TopoLink topoLink, String segmentId,
                                    ConnectionCacheData connCacheData) throws ServiceException {

        String aEndLinkType = connCacheData.getInvData().getSegmentField(segmentId,
                SEGMENT.A_END_LINK_TYPE.getValue());
        String zEndLinkType = connCacheData.getInvData().getSegmentField(segmentId,
                SEGMENT.Z_END_LINK_TYPE.getValue());
        boolean isSegmentMonitorSupported = StringUtils.equalsIgnoreCase("VLAN",
                aEndLinkType)
                && StringUtils.equalsIgnoreCase("VLAN", zEndLinkType);
        topoLink.getEntity().put(TopoEntityKey.IS_SEGMENT_MONITOR_SUPPORTED.getValue(),
                String.valueOf(isSegmentMonitorSupported));

        // This lookup runs after the supported flag is already written, so a failure here leaves
        // the supported flag set but the open flag absent.
        String monitored = connCacheData.getInvData().getSegmentField(segmentId,
                InventorySetting.COMMON.ISMONITORED.getValue());
        boolean isSegmentMonitorOpen
                = StringUtils.equalsIgnoreCase(InventorySetting.VALUES.TRUE.getValue(),
                monitored);
        topoLink.getEntity().put(TopoEntityKey.IS_SEGMENT_MONITOR_OPEN.getValue(),
                String.valueOf(isSegmentMonitorOpen));
    }

    /**
     * A link whose entity holds a non-null segment id gets a scene derived from its service type
     * at SEGMENT level; every other link gets CONNECTION. The test here is only for null, so an
     * empty-string segment id still takes the segment branch, whereas fillSegmentMonitor treats an
     * empty id as no segment.
     */
    private void fillOptionCode(TopoData topoData) {
        LevelTopoUtil.getNotNullElement(topoData.getLinks()).forEach(topoLink -> {
            TopoConstant.E2eScene e2eScene;
            if ((topoLink.getEntity().get(TopoEntityKey.SEGMENT_ID.getValue())) != null) {
                String serviceType = (String) topoLink.getEntity().get(TopoEntityKey.SERVICE_TYPE.getValue());
                e2eScene = TopoUtil.serviceTypeToL2OrL3(serviceType, TopoLevel.SEGMENT);
            } else {
                e2eScene = TopoConstant.E2eScene.CONNECTION;
            }
            topoLink.getEntity().put(TopoEntityKey.OPTION_CODE.getValue(),
                    e2eScene.getName());
        });
    }
}
