/*
 * Builds a topology node and its port for one end of a segment, using the cached connection
 * inventory. getSegmentNodePort checks its input and asks getNeAndTpId for the network element id
 * and termination point id of the requested end. It then calls buildNode and buildPort. buildPort
 * copies the node's entity map and derives its ids from the node, so the node must be built first.
 * Node ids come from generateTopoNodeId, and each port id is the node id plus ":" plus the port
 * id. generateUnvisualNode is separate and builds a hidden node directly from a name, with no
 * inventory.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.COMPOSED_VPN_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.CONNECTION_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.CTRL_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.LINK_LEVEL;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.NE_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.NE_IP;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.NE_NATIVE_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.SEGMENT_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.SEGMENT_NAME;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.SERVICE_TYPE;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.TP_ID;
import static com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey.TP_NATIVE_ID;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting.COMMON;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoNodePortPair;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.AzType;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.NeTpType;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.WorkType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant.ElementType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteEndType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tp节点生成类
 *
 */
public final class TopoNodePortGenUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(TopoNodePortGenUtil.class);

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private TopoNodePortGenUtil() {

    }

    /**
     * 根据segment和路由类型，生成相应的网元管理id和端口名称
     *
     * @param segmentId   segmentId
     * @param topoLevel   拓扑等级，用于创建TopoId
     * @param endType     逻辑端类型： WORK_A:工作链路的A端,WORK_Z:工作链路的Z端,PRO_A:保护链路的A端,PRO_Z:保护链路的Z端
     * @param routeType   路由类型
     * @param connInvData 链路数据缓存
     * @return 网元和端口组合
     * @throws ServiceException 链路数据中无相应的segment端或者网元id，则抛出异常
     */
    public static TopoNodePortPair getSegmentNodePort(String segmentId, TopoLevel topoLevel,
                                                      RouteEndType endType, RouteType routeType, ConnectionInvData connInvData)
            throws ServiceException {
        // Only these four inputs are checked here. A null topoLevel or routeType still ends in a
        // ServiceException, because buildNode calls generateTopoNodeId before it reads routeType.
        if (segmentId == null || endType == null || connInvData == null || connInvData.getSegmentOrderMap() == null) {
            LOGGER.error("[Error]: invalid param.");
            throw new ServiceException("[Error]: invalid param.");
        }
        // Slot 0 holds the network element id and slot 1 holds the termination point id.
        final String[] neTpIds = getNeAndTpId(segmentId, endType, connInvData);
        // Both ids must be non-empty. For example, a PRO_A end where neither the protection lookup
        // nor the work lookup yields a network element reaches the exception below.
        if (!StringUtils.isEmpty(neTpIds[0]) && !StringUtils.isEmpty(neTpIds[1])) {
            TopoNode node = buildNode(topoLevel, segmentId, neTpIds[0], routeType, connInvData);
            TopoPort port = buildPort(node, neTpIds[1], connInvData);
            return new TopoNodePortPair(node, port);
        } else {
            // The whole inventory object is logged as JSON so the missing end can be traced.
            LOGGER.error("invalid neTpIds, segmentId {}, connInvData {}", segmentId, JsonUtil.toJson(connInvData));
            throw new ServiceException("[Error]: invalid connection inv.");
        }
    }

    /**
     * 根据尾端类型获取链路中的网元和Tp名称
     *
     * @param segmentId   segmentId
     * @param endType     逻辑端类型： WORK_A:工作链路的A端,WORK_Z:工作链路的Z端,PRO_A:保护链路的A端,PRO_Z:保护链路的Z端
     * @param connInvData 链路数据缓存
     * @return 网元id和Tp名称，详见数组定义
     * @throws ServiceException 构造参数不存在相应网元或端口，则抛出异常
     */
    private static String[] getNeAndTpId(String segmentId, RouteEndType endType, ConnectionInvData connInvData)
            throws ServiceException {
        /* 其中[0]代表网元，[1]代表端口 */
        String[] ids = {null, null};
        // Each end type reads the network element and the termination point from the matching work
        // or protection side and the matching A or Z end.
        switch (endType) {
            case WORK_A:
                ids[0] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.NE, AzType.A_END);
                ids[1] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.TP, AzType.A_END);
                break;
            case WORK_Z:
                ids[0] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.NE, AzType.Z_END);
                ids[1] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.TP, AzType.Z_END);
                break;
            case PRO_A:
                /* 优先获取保护链路的A端 */
                ids[0] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.PRO, NeTpType.NE, AzType.A_END);
                ids[1] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.PRO, NeTpType.TP, AzType.A_END);
                /* 若保护链路的A端为空，则获取工作链路的A端 */
                if (StringUtils.isEmpty(ids[0])) {
                    // The fallback tests only the network element slot and then replaces both
                    // slots together. A protection TP found without its NE is therefore discarded,
                    // while a protection NE with an empty TP keeps the empty TP, and
                    // getSegmentNodePort rejects that.
                    ids[0] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.NE, AzType.A_END);
                    ids[1] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.TP, AzType.A_END);
                }
                break;
            case PRO_Z:
                /* 优先获取保护链路的Z端 */
                ids[0] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.PRO, NeTpType.NE, AzType.Z_END);
                ids[1] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.PRO, NeTpType.TP, AzType.Z_END);
                /* 若保护链路的Z端为空，则获取工作链路的Z端 */
                if (StringUtils.isEmpty(ids[0])) {
                    ids[0] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.NE, AzType.Z_END);
                    ids[1] = connInvData.getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.TP, AzType.Z_END);
                }
                break;
            // Any other RouteEndType constant is rejected with a ServiceException.
            default:
                LOGGER.error("[Error]: not support scene {}.", endType);
                throw new ServiceException(String.format("not support neType %s", endType));
        }

        return ids;
    }

    /**
     * 构建node 节点数据
     *
     * @param topoLevel   拓扑等级，用于创建TopoId
     * @param segmentId   segmentId
     * @param neId        网元主键
     * @param routeType   路由类型
     * @param connInvData 链路数据缓存
     * @return 拓扑node
     * @throws ServiceException 链路数据中无相应的segment端或者网元id，则抛出异常
     */
    public static TopoNode buildNode(TopoLevel topoLevel, String segmentId, String neId, RouteType routeType,
                                     ConnectionInvData connInvData) throws ServiceException {
        final TopoNode topoNode = new TopoNode();
        // The node name is the network element's show name, looked up in the inventory by neId.
        topoNode.setName(connInvData.getNeFiled(neId, COMMON.SHOW_NAME.getValue()));
        topoNode.setType(ElementType.NE.getValue());
        // The id is generated before any entity field is filled, so invalid id inputs throw before
        // the inventory is read further.
        topoNode.setId(generateTopoNodeId(topoLevel, routeType, segmentId, neId));
        /* 填充网元实体信息 */
        topoNode.getEntity().put(CONNECTION_ID.getValue(), connInvData.getConnectionId());
        topoNode.getEntity().put(SEGMENT_ID.getValue(), segmentId);
        topoNode.getEntity().put(SERVICE_TYPE.getValue(),
                connInvData.getSegmentField(segmentId, SEGMENT.SERVICE_TYPE.getValue()));
        topoNode.getEntity().put(SEGMENT_NAME.getValue(),
                connInvData.getSegmentField(segmentId, COMMON.SHOW_NAME.getValue()));
        topoNode.getEntity().put(NE_NATIVE_ID.getValue(),
                connInvData.<String>getNeFiled(neId, NE.NATIVE_ID.getValue()));
        topoNode.getEntity().put(NE_ID.getValue(), neId);
        topoNode.getEntity().put(NE_IP.getValue(), connInvData.<String>getNeFiled(neId, NE.IPADDRESS.getValue()));
        topoNode.getEntity().put(CTRL_ID.getValue(),
                connInvData.<String>getNeFiled(neId, NE.CONTROLLER_KEY.getValue()));
        topoNode.getEntity().put(COMPOSED_VPN_ID.getValue(),
                connInvData.getLeasedlineField(LEASEDLINE.COMPOSEDVPN_ID.getValue()));
        topoNode.getEntity().put(TopoEntityKey.DOMAIN_VPN_ID.getValue(),
                connInvData.getSegmentField(segmentId, SEGMENT.DOMAIN_VPN_ID.getValue()));
        // The role comes from the route type, so routeType must be non-null here.
        topoNode.getEntity().put(TopoEntityKey.ROLE.getValue(), routeType.getRole().getValue());
        // SEGMENT_KEY starts out equal to the segment id, the same value as SEGMENT_ID.
        topoNode.getEntity().put(TopoEntityKey.SEGMENT_KEY.getValue(), segmentId);
        // Only DOMAIN-level nodes get LINK_LEVEL "3". At other levels the key is absent.
        if (topoLevel == TopoLevel.DOMAIN) {
            topoNode.getEntity().put(LINK_LEVEL.getValue(), "3");
        }
        return topoNode;
    }

    /**
     * 构建port节点数据
     *
     * @param topoNode    节点信息
     * @param portId      端口主键
     * @param connInvData 链路数据缓存
     * @return 端口信息
     * @throws ServiceException 链路数据中无相应的segment端或者网元id，则抛出异常
     */
    private static TopoPort buildPort(TopoNode topoNode, String portId, ConnectionInvData connInvData)
            throws ServiceException {
        final TopoPort topoPort = new TopoPort();
        final String portName = connInvData.getTpFiled(portId, COMMON.SHOW_NAME.getValue());
        // Example: node id "CONNECTION_PRO_AZ:s1:n2" and portId "p3" give the port id
        // "CONNECTION_PRO_AZ:s1:n2:p3".
        topoPort.setId(String.format("%s:%s", topoNode.getId(), portId));
        topoPort.setNodeId(topoNode.getId());
        topoPort.setName(portName);
        /* 从网元节点复制实体信息，并记录网元名字 */
        topoPort.getEntity().putAll(topoNode.getEntity());
        topoPort.getEntity().put(TopoEntityKey.NODE_NAME.getValue(), topoNode.getName());

        String tpNativeId = connInvData.<String>getTpFiled(portId, TP.NATIVEID.getValue());
        final String neNativeId = (String) topoPort.getEntity().get(NE_NATIVE_ID.getValue());
        // The inventory's TP native id wins. Only when it is empty, and both the NE native id and
        // the port name exist, is a fallback built: "ne-9" and "GE0/0/1" give "ne-9:GE0/0/1".
        // Otherwise the empty or null value is stored as it is.
        if (StringUtils.isEmpty(tpNativeId) && StringUtils.isNotEmpty(neNativeId)
                && StringUtils.isNotEmpty(portName)) {
            tpNativeId = String.format("%s:%s", neNativeId, portName);
        }
        topoPort.getEntity().put(TP_NATIVE_ID.getValue(), tpNativeId);
        // TP_ID holds the port's DSRCRESID field from the inventory, not the portId argument
        // itself.
        topoPort.getEntity().put(TP_ID.getValue(),
                connInvData.<String>getTpFiled(portId, COMMON.DSRCRESID.getValue()));
        return topoPort;
    }

    /**
     * 生成 topo_id，格式为 拓扑等级_路由类型:segmentId:网元id
     *
     * @param topoLevel 拓扑等级
     * @param routeType 路由类型
     * @param segmentId segmentId
     * @param neResInsId 网元
     * @return 拓扑节点id
     * @throws ServiceException 参数为空时抛出异常
     */
    public static String generateTopoNodeId(TopoLevel topoLevel, RouteType routeType, String segmentId,
                                            String neResInsId) throws ServiceException {
        // All four inputs must be non-null. Empty strings are accepted and end up as empty parts
        // of the id.
        if (topoLevel == null || routeType == null || segmentId == null || neResInsId == null) {
            throw new ServiceException("generateTopoNodeId invalid params.");
        }
        // Enum names are used. CONNECTION, PRO_AZ, "s1" and "n2" give "CONNECTION_PRO_AZ:s1:n2".
        return String.format("%s_%s:%s:%s", topoLevel.name(), routeType.name(), segmentId, neResInsId);
    }

    /**
     * 生成不可视的节点
     *
     * @param routeType 路由类型,工作，备用，业务
     * @param nodeName  连接点的名字
     * @return 连接点节点
     */
    public static TopoNode generateUnvisualNode(RouteType routeType, String nodeName) {
        // The hidden node uses nodeName as both its id and its name, and its entity holds only the
        // role. routeType must be non-null.
        final TopoNode unvisualNode = new TopoNode();
        unvisualNode.setId(nodeName);
        unvisualNode.setName(nodeName);
        unvisualNode.setVisual(false);
        unvisualNode.getEntity().put(TopoEntityKey.ROLE.getValue(), routeType.getRole().getValue());
        return unvisualNode;
    }

}
