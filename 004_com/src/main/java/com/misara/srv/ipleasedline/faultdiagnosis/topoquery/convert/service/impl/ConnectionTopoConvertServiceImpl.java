/*
 * Builds the connection-level topology as two nodes, the working A-end NE of the first segment and
 * the far-end NE of the last segment. Both nodes go into one bidirectional piece under WORK_AZ, so
 * convert produces a single route type. Every link of the result is then tagged with the
 * connection's end-to-end scene name when one can be derived.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.service.impl;

import static com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil.getNotNullElement;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.RouteTypePiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.ConnectionInvDataUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoNodePortGenUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 连接拓扑生成
 *
 */
@Service("connectionTopoConvertService")
public class ConnectionTopoConvertServiceImpl extends AbstractConvertService {

    private static final OssLog LOGGER = OssLogFactory.getLogger(ConnectionTopoConvertServiceImpl.class);

    @Override
    protected RouteTypePiece generateTopoPiece(ConnectionInvData connInvData) throws ServiceException {
        // Both end segment ids must be present; each check fails generation with its message when
        // the id is empty.
        final String firstSegmentId = connInvData.getFirstSegmentId();
        final String lastSegmentId = connInvData.getLastSegmentId();
        ExceptionUtil.checkCondition(StringUtils.isEmpty(firstSegmentId), "[FaultDiagnose]: firstSegmentId is null");
        ExceptionUtil.checkCondition(StringUtils.isEmpty(lastSegmentId), "[FaultDiagnose]: lastSegmentId is null");
        // The near end is read directly from the first segment's A-end working NE field, while the
        // far end is resolved through the segment's direction.
        final String firstNeId = connInvData.getSegmentField(firstSegmentId, SEGMENT.A_END_WORK_NE_ID.getValue());
        // The far end is the connection's Z end on the last segment: its Z-end NE when it is stored
        // FORWARD, its A-end NE when it comes BACKWARD from the destination list.
        final String lastNeId = connInvData.getSegmentNeTpWithForward(lastSegmentId, ConnectionInvData.WorkType.WORK,
                ConnectionInvData.NeTpType.NE, ConnectionInvData.AzType.Z_END);
        ExceptionUtil.checkCondition(StringUtils.isEmpty(firstNeId), "[FaultDiagnose]: firstNeId is null");
        ExceptionUtil.checkCondition(StringUtils.isEmpty(lastNeId), "[FaultDiagnose]: lastNeId is null");
        // The list keeps the near-end node first and the far-end node second, and the same
        // segment/NE pairs passed here identify each node.
        List<TopoElement> topoElements = new ArrayList<>(2);
        topoElements.add(TopoNodePortGenUtil.buildNode(TopoLevel.CONNECTION, firstSegmentId, firstNeId,
                RouteType.WORK_AZ, connInvData));
        topoElements.add(TopoNodePortGenUtil.buildNode(TopoLevel.CONNECTION, lastSegmentId, lastNeId,
                RouteType.WORK_AZ, connInvData));
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: CONNECTION topoList {}", JsonUtil.toJson(topoElements));
        }
        // Only WORK_AZ is filled, so protection route types get no topology at this level.
        RouteTypePiece routeTypePiece = new RouteTypePiece(1);
        routeTypePiece.addPiece(RouteType.WORK_AZ, new TopoPiece(LinkDirection.bidirectional, topoElements));
        return routeTypePiece;
    }

    /**
     * Every link of the topology gets the scene name under OPTION_CODE.
     */
    @Override
    protected void fillOtherInfo(TopoData topoData, ConnectionCacheData connCacheData) {
        TopoConstant.E2eScene networkType = ConnectionInvDataUtil.getE2EScene(connCacheData.getInvData());
        // When no scene can be derived the links are left without OPTION_CODE instead of failing.
        if (networkType != null) {
            getNotNullElement(topoData.getLinks()).forEach(topoLink -> topoLink.getEntity()
                    .put(TopoEntityKey.OPTION_CODE.getValue(), networkType.getName()));
        }
    }
}
