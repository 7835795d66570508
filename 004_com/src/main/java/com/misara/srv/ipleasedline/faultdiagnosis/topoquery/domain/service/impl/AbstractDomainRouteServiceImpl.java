/*
 * Builds the work-route query requests for one leased-line segment and turns a returned hop list
 * into a topology piece. The segment's end NEs and termination points are read from the connection
 * inventory into a DomainData with a WORK_A and a WORK_Z item. Subclasses turn that into one
 * RequestData per direction through generateRequestData. After a route is returned,
 * generateDomainPiece (through generateElements, getIdMapping and generateTopoPort) converts the
 * hops into ordered node and port elements. Those steps also merge newly queried NE records into
 * the shared ConnectionInvData NE map.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.GenerateRequestParam;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.TmpPathNode;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.DomainData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.DomainDataItem;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RequestData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.service.inf.DomainRouteService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoNodePortGenUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.UnionInvQryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDomainRouteServiceImpl implements DomainRouteService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstractDomainRouteServiceImpl.class);

    /**
     * Reads the segment's two work ends from the inventory, then builds the direction-keyed
     * requests from them.
     */
    @Override
    public Map<TopoRoute.RouteType, RequestData> buildRequestData(String segmentId,
                                                                  TopoConstant.PathLayer pathLayer,
                                                                  ConnectionInvData connInvData)
            throws ServiceException {
        return buildRequestData(getDomainData(segmentId, connInvData), pathLayer);
    }

    /**
     * Builds exactly two requests: WORK_AZ runs from the WORK_A item to the WORK_Z item, and
     * WORK_ZA swaps the two. The LinkedHashMap keeps WORK_AZ ahead of WORK_ZA when callers
     * iterate. Null data or an empty item map is rejected before any request is generated.
     */
    protected Map<TopoRoute.RouteType, RequestData> buildRequestData(DomainData domainData, TopoConstant.PathLayer pathLayer)
            throws ServiceException {
        if (domainData == null || MapUtils.isEmpty(domainData.getItems())) {
            throw new ServiceException("invalid param.");
        }
        Map<TopoRoute.RouteType, RequestData> requestMap = new LinkedHashMap<>(TopoRoute.RouteType.values().length);
        requestMap.put(TopoRoute.RouteType.WORK_AZ,
                generateRequestData(new GenerateRequestParam(domainData, domainData.getItem(TopoRoute.RouteEndType.WORK_A),
                        domainData.getItem(TopoRoute.RouteEndType.WORK_Z), TopoRoute.RouteType.WORK_AZ, pathLayer)));
        requestMap.put(TopoRoute.RouteType.WORK_ZA,
                generateRequestData(new GenerateRequestParam(domainData, domainData.getItem(TopoRoute.RouteEndType.WORK_Z),
                        domainData.getItem(TopoRoute.RouteEndType.WORK_A), TopoRoute.RouteType.WORK_ZA, pathLayer)));
        return requestMap;
    }

    /**
     * Implemented per VPN type; receives the whole DomainData plus the source item, destination
     * item, route type and path layer for one direction.
     */
    protected abstract RequestData generateRequestData(GenerateRequestParam genReqParam)
            throws ServiceException;

    /**
     * The service id and both work NE resource ids are checked for emptiness, while the service
     * type is passed on unchecked. Each end item is then resolved with its own TP field (A-end or
     * Z-end).
     */
    protected DomainData getDomainData(String segmentId, ConnectionInvData connInvData) throws ServiceException {
        String serviceId = connInvData.getSegmentField(segmentId, SEGMENT.DOMAIN_VPN_ID.getValue());
        ExceptionUtil.checkCondition(StringUtils.isEmpty(serviceId), "serviceId is null");
        String serviceType = connInvData.getSegmentField(segmentId, SEGMENT.SERVICE_TYPE.getValue());
        String srcWorkNeId = connInvData.getSegmentField(segmentId, SEGMENT.A_END_WORK_NE_ID.getValue());
        String dstWorkNeId = connInvData.getSegmentField(segmentId, SEGMENT.Z_END_WORK_NE_ID.getValue());
        ExceptionUtil.checkCondition(StringUtils.isEmpty(srcWorkNeId), "srcWorkNeId is null");
        ExceptionUtil.checkCondition(StringUtils.isEmpty(dstWorkNeId), "dstWorkNeId is null");
        DomainDataItem srcDataItem = generateDomainItem(
                srcWorkNeId, segmentId, SEGMENT.A_END_WORK_TP_ID.getValue(), connInvData);
        DomainDataItem dstDataItem = generateDomainItem(
                dstWorkNeId, segmentId, SEGMENT.Z_END_WORK_TP_ID.getValue(), connInvData);
        DomainData domainData = new DomainData();
        domainData.setServiceId(serviceId);
        domainData.setServiceType(serviceType);
        // For a BACKWARD segment the roles are swapped. For example, with A-end NE n1 and Z-end NE
        // n2, WORK_A gets n2's item and WORK_Z gets n1's, so WORK_AZ then runs n2 to n1. Any other
        // order value, including a missing one, keeps n1 as WORK_A.
        if (ConnectionInvData.SegmentOrder.BACKWARD.equals(connInvData.getSegmentOrderMap().get(segmentId))) {
            domainData.getItems().put(TopoRoute.RouteEndType.WORK_A, dstDataItem);
            domainData.getItems().put(TopoRoute.RouteEndType.WORK_Z, srcDataItem);
        } else {
            domainData.getItems().put(TopoRoute.RouteEndType.WORK_A, srcDataItem);
            domainData.getItems().put(TopoRoute.RouteEndType.WORK_Z, dstDataItem);
        }
        return domainData;
    }

    /**
     * neResInsId is the NE's inventory resource id, used as the key for the NE lookups. The TP
     * field names which segment column holds the termination point id.
     */
    private DomainDataItem generateDomainItem(String neResInsId, String segmentId, String tpFeild,
                                              ConnectionInvData connInvData) throws ServiceException {
        String neId = connInvData.getNeFiled(neResInsId, NE.NATIVE_ID.getValue());
        String ctrlId = connInvData.getNeFiled(neResInsId, NE.CONTROLLER_KEY.getValue());
        String tpId = connInvData.getSegmentField(segmentId, tpFeild);
        String tpAcId = null;
        // The TP record is looked up only when the segment names a TP. Without one, tpAcId stays
        // null and the check below throws.
        if (StringUtils.isNotEmpty(tpId)) {
            tpAcId = connInvData.getTpFiled(tpId, InventorySetting.COMMON.DSRCRESID.getValue());
        }
        // The native id, controller key and TP resource id are mandatory; the NE IP address read
        // afterwards may be empty.
        if (StringUtils.isEmpty(neId) || StringUtils.isEmpty(ctrlId) || StringUtils.isEmpty(tpAcId)) {
            throw new ServiceException("generateDomainItem invalid inventory.");
        }
        String neIp = connInvData.getNeFiled(neResInsId, NE.IPADDRESS.getValue());
        return new DomainDataItem(neId, ctrlId, neIp, tpAcId);
    }

    /**
     * Returns null for a missing or empty hop list, so callers must skip null pieces. The piece's
     * direction comes from the route type. Its entities record the segment's service type, id and
     * display name, the direction name as ROLE, and a fixed link level of "3".
     */
    protected TopoPiece generateDomainPiece(ConnectionInvData connInvData, String segmentId,
                                            List<TmpPathNode> routeNodes, TopoRoute.RouteType routeType)
            throws ServiceException {
        if (CollectionUtils.isEmpty(routeNodes)) {
            return null;
        }
        TopoPiece topoPiece = new TopoPiece(routeType.getLinkDirection(),
                generateElements(connInvData, segmentId, routeNodes, routeType));
        topoPiece.addEntity(TopoEntityKey.SERVICE_TYPE.getValue(), connInvData.getSegmentField(segmentId, SEGMENT.SERVICE_TYPE.getValue()));
        topoPiece.addEntity(TopoEntityKey.SEGMENT_ID.getValue(), segmentId);
        topoPiece.addEntity(TopoEntityKey.SEGMENT_NAME.getValue(),
                connInvData.getSegmentField(segmentId, InventorySetting.COMMON.SHOW_NAME.getValue()));
        topoPiece.addEntity(TopoEntityKey.ROLE.getValue(), routeType.getLinkDirection().name());
        topoPiece.addEntity(TopoEntityKey.LINK_LEVEL.getValue(), "3");
        return topoPiece;
    }

    private List<TopoElement> generateElements(ConnectionInvData connInvData, String segmentId,
                                               List<TmpPathNode> routeNodes, TopoRoute.RouteType routeType)
            throws ServiceException {
        // The hop NE ids go into a Set, so a node visited twice is queried only once.
        InvQueryData rspData = InvQryUtil.qryNesByNativeId(routeNodes.stream()
                .map(TmpPathNode::getNeId).collect(Collectors.toSet()), ConnectionInvData.InvFields.NE_FIELDS);
        Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);
        // Merges the fetched NE records into the caller's inventory map, keyed by resource id.
        // TopoNodePortGenUtil.buildNode below receives connInvData along with these ids.
        connInvData.getNeMap().putAll(invDatas);
        List<TopoElement> topoElements = new ArrayList<>(routeNodes.size());
        Map<String, String> neIdMapping = getIdMapping(invDatas);
        Set<String> elementIds = new HashSet<>();
        for (TmpPathNode routeNode : routeNodes) {
            // Hop NE ids are native ids; a hop whose native id maps to no queried NE aborts the
            // whole piece.
            String neResInsId = neIdMapping.get(routeNode.getNeId());
            if (StringUtils.isEmpty(neResInsId)) {
                LOGGER.warn("[ERROR]: NE not exist.");
                throw new ServiceException("NE not exist");
            }
            TopoNode topoNode = TopoNodePortGenUtil.buildNode(TopoLevel.DOMAIN, segmentId, neResInsId,
                    routeType, connInvData);
            // A node id already used in this piece gets a random UUID suffix. Ports are built
            // after this step, so their ids also follow the suffixed node id.
            if (elementIds.contains(topoNode.getId())) {
                topoNode.setId(topoNode.getId() + "_" + UUID.randomUUID());
            }
            elementIds.add(topoNode.getId());
            // Each hop adds its input port, then its node, then its output port. For hops n1(in
            // p1, out p2) and n2(in p3), the list is [p1, n1, p2, p3, n2].
            if (StringUtils.isNotEmpty(routeNode.getInputTpId())) {
                topoElements.add(generateTopoPort(topoNode, routeNode.getInputTpId()));
            }
            topoElements.add(topoNode);
            if (StringUtils.isNotEmpty(routeNode.getOutputTpId())) {
                topoElements.add(generateTopoPort(topoNode, routeNode.getOutputTpId()));
            }
        }
        // A dstToSrc route reverses the whole list, ports included. The example above becomes [n2,
        // p3, p2, n1, p1].
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            Collections.reverse(topoElements);
        }
        return topoElements;
    }

    /**
     * Inverts the query result into native id → resource id. Entries with no native id are left
     * out, and if two entries share a native id, whichever comes later in HashMap iteration wins.
     */
    protected Map<String, String> getIdMapping(Map<String, Map<String, List<String>>> invDatas)
            throws ServiceException {
        Map<String, String> result = new HashMap<>(invDatas.size());
        for (Map.Entry<String, Map<String, List<String>>> neEntry : invDatas.entrySet()) {
            String nativeId = InvQueryDataUtil.getSingleProperty(neEntry.getValue(), NE.NATIVE_ID.getValue());
            if (StringUtils.isNotEmpty(nativeId)) {
                result.put(nativeId, neEntry.getKey());
            }
        }
        return result;
    }

    /**
     * String.valueOf turns a missing name or IPv4 value into the text "null" rather than null.
     */
    protected TopoPort generateTopoPort(TopoNode topoNode, String portId) throws ServiceException {
        Map<String, Object> tpInfo = UnionInvQryUtil.getIpAddrByNativeId(portId);
        String tpName = String.valueOf(tpInfo.get(UnionInvDefine.LTP.NAME.getValue()));
        String tpIpAddress = String.valueOf(tpInfo.get(UnionInvDefine.LTP.IP_ADDRV4.getValue()));
        TopoPort topoPort = new TopoPort();
        // The port id is "<nodeId>:<portId>". The port copies every node entity first, so its own
        // TP id, TP IP and node name override any same-named node entry.
        topoPort.setId(String.format("%s:%s", topoNode.getId(), portId));
        topoPort.setNodeId(topoNode.getId());
        topoPort.getEntity().putAll(topoNode.getEntity());
        topoPort.getEntity().put(TopoEntityKey.TP_NATIVE_ID.getValue(), portId);
        topoPort.setName(tpName);
        topoPort.getEntity().put(TopoEntityKey.TP_IP.getValue(), tpIpAddress);
        topoPort.getEntity().put(TopoEntityKey.NODE_NAME.getValue(), topoNode.getName());
        return topoPort;
    }
}
