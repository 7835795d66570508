/*
 * Holds the data for one connectivity check: parent task id, connection id, composed VPN id,
 * ordered nodes and the protection flag. The node list's first entry is the source and its last
 * entry is the destination. The endpoint getters, getNodeName and getSegmentKey all read from
 * those two ends, and the getters throw ServiceException when the list is null or empty. The
 * accessors marked @JsonIgnore are kept out of Jackson output.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoUtil;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 连通性检测任务数据
 *
 **/
@Data
public class DiagnoseData {
    // 父任务id
    private String superConnTaskId;
    // 专线id
    private String connectionId;
    // 综合vpn id
    private String composedVpnId;
    // 节点数据
    private List<DiagnoseNode> diagnoseNodes;
    // 是否有pro
    private boolean hasPro;

    /**
     * 获取方向第一个节点
     *
     * @return DiagnoseNode
     */
    @JsonIgnore
    public DiagnoseNode getSrcDiagnoseNode()  throws ServiceException{
        if (CollectionUtils.isEmpty(diagnoseNodes)) {
            throw new ServiceException("getFirstNode invalid diagnoseNodes.");
        }
        return diagnoseNodes.get(0);
    }

    /**
     * 获取方向最后一个节点
     *
     * @return DiagnoseNode
     */
    @JsonIgnore
    public DiagnoseNode getDstDiagnoseNode()  throws ServiceException{
        if (CollectionUtils.isEmpty(diagnoseNodes)) {
            throw new ServiceException("getLastNode invalid diagnoseNodes.");
        }
        // With a single node, the source and the destination are the same node.
        return diagnoseNodes.get(diagnoseNodes.size() - 1);
    }

    /**
     * 获取测试源节点主用点tpid
     *
     * @return 测试源节点tpid
     */
    @JsonIgnore
    public String getSrcTpId() throws ServiceException {
        return this.getSrcDiagnoseNode().getMasterPoint().getTpAcId();
    }

    @JsonIgnore
    public String getSrcProTpId() throws ServiceException {
        // Returns null when the source node has no backup point, instead of failing.
        return Optional.ofNullable(getSrcDiagnoseNode()).map(DiagnoseNode::getBackupPoint).map(DiagnosePoint::getTpAcId).orElse(null);
    }

    /**
     * 获取源端或目的端设备名称与端口名
     *
     * @return 设备名称与端口名
     */
    public String getNodeName(TopoRoute.RouteType routeType, ConnectionInvData.AzType azType) throws ServiceException {
        if (routeType == null || azType == null || CollectionUtils.isEmpty(diagnoseNodes)) {
            throw new ServiceException("getSrcNodeName invalid params.");
        }
        // Example: with dstToSrc and A_END, isSrcNode is false, so the last node is named.
        DiagnoseNode diagnoseNode = isSrcNode(routeType, azType) ? getSrcDiagnoseNode() : getDstDiagnoseNode();
        String neName;
        String tpName;
        // A backup-role route falls back to the master point when the node has no backup point.
        if (TopoRoute.Role.BACKUP == routeType.getRole() && diagnoseNode.getBackupPoint() != null) {
            neName = diagnoseNode.getBackupPoint().getNeName();
            tpName = diagnoseNode.getBackupPoint().getTpName();
        } else {
            neName = diagnoseNode.getMasterPoint().getNeName();
            tpName = diagnoseNode.getMasterPoint().getTpName();
        }
        // Example: neName "NE1" with tpName "P1" gives "NE1(P1)"; an empty or null tpName gives
        // just "NE1".
        return StringUtils.isEmpty(tpName) ? neName : String.format(Locale.ENGLISH, "%s(%s)", neName, tpName);
    }
    private boolean isSrcNode(TopoRoute.RouteType routeType, ConnectionInvData.AzType azType) {
        // Only these two pairings select the source node; srcToDst with Z_END, or dstToSrc with
        // A_END, selects the destination node.
        return (routeType.getLinkDirection() == LinkDirection.srcToDst && azType == ConnectionInvData.AzType.A_END) ||
                routeType.getLinkDirection() == LinkDirection.dstToSrc && azType == ConnectionInvData.AzType.Z_END;
    }

    /**
     * 获取段id
     *
     * @return 段id
     */
    @JsonIgnore
    public String getSegmentKey() throws ServiceException {
        // The key combines the source and destination nodes' segment ids through
        // TopoUtil.generateSegmentId, so a single-node list passes the same id twice.
        return TopoUtil.generateSegmentId(this.getSrcDiagnoseNode().getSegmentId(), this.getDstDiagnoseNode().getSegmentId());
    }
}
