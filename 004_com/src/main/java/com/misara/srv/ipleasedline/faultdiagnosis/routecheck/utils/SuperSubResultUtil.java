/*
 * Turns a connectivity probe result into diagnosis output. generateTopoPieces cuts the task's
 * diagnose node path at the first node whose master or backup access port matches the probe's
 * destination. It then emits one TopoPiece per adjacent node pair, all with one alarm status.
 * generateDiagnosisDetail fills the node names, the diagnosis type and a status mapped from the
 * probe state. getRouteType switches to the opposite route type when the probe result reports the
 * slave role.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NVString;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingResultMO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.model.ConnectivityTopoPieceGenParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.DiagnoseNodeUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnosePoint;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivitySubTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.SuperDetectState;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 超级互联互通子任务结果工具类
 *
 **/
public final class SuperSubResultUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SuperSubResultUtil.class);

    /**
     * This value is compared case-insensitively with the probe result's role in getRouteType.
     */
    private static final String SLAVE_MARK = "slave";

    /**
     * A topology piece joins two nodes, so a path shorter than this yields no pieces.
     */
    private static final int MIN_TOPO_ELEMENT = 2;

    private SuperSubResultUtil() {}


    /**
     * 生成拓扑数据
     *
     * @param routeType 链路方向
     * @param diagnoseTaskData 诊断任务数据
     * @param status 诊断结果状态
     * @param pingTask 超级互联互通探测任务
     * @return 拓扑数据
     * @throws ServiceException
     */
    public static List<TopoPiece> generateTopoPieces(TopoRoute.RouteType routeType, DiagnoseTaskData diagnoseTaskData,
        DiagnosisDetail.StatusEnum status, PingTask pingTask) throws ServiceException {
        // 判断目的端端口ID
        if (pingTask == null || StringUtils.isEmpty(pingTask.getSrcTpId()) || StringUtils.isEmpty(pingTask.getDstTpId())) {
            // A missing probe or a missing end port yields an empty list instead of an exception.
            LOGGER.error("[FaultDiagnose]: invalid pingTask {}", JsonUtil.toJson(pingTask));
            return Collections.emptyList();
        }
        // 目的端彻底确定以方向为准，而不以问题节点为准
        String dstTpId = routeType.getLinkDirection() == LinkDirection.srcToDst
                ? pingTask.getDstTpId() : pingTask.getSrcTpId();
        // 获取路径节点（到问题点）
        List<DiagnoseNode> diagnoseNodeList = getSubDiagnoseNodeList(
            diagnoseTaskData.getDiagnoseData().getDiagnoseNodes(), dstTpId);

        // 根据路径节点生成拓扑
        return generateTopoPieceByDiagnoseNode(routeType, diagnoseTaskData.getDiagnoseType(), diagnoseNodeList, status);
    }


    /**
     * Returns the path from its first node up to and including the first later node that hits
     * dstTpId. Index 0 is skipped, so the source node can never end the path. Example: with nodes
     * n0 to n4 and the first hit at n2, the result is n0, n1, n2 as a subList view of the input.
     * When nothing hits, the result is an empty list.
     */
    private static List<DiagnoseNode> getSubDiagnoseNodeList(List<DiagnoseNode> diagnoseNodes, String dstTpId) {
        // 确定终止位置
        int endIndex = -1;
        // 从第二个元素开始判断，源端节点不参与判定
        for (int i = 1; i < diagnoseNodes.size(); i++) {
            if (hitNode(diagnoseNodes.get(i), dstTpId)) {
                endIndex = i;
                break;
            }
        }
        // endIndex is either -1 or at least 1, so this only tests whether a hit was found.
        if (endIndex > 0) {
            return  diagnoseNodes.subList(0, endIndex + 1);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * A node hits when its master point's access port equals dstTpId, or when its backup point's
     * port does. A missing backup point maps to null and cannot match the non-empty id the caller
     * passes.
     */
    private static boolean hitNode(DiagnoseNode diagnoseNode, String dstTpId) {
        // 主用或备用端点命中目的端口即视为命中
        return StringUtils.equals(dstTpId, diagnoseNode.getMasterPoint().getTpAcId())
                || StringUtils.equals(dstTpId, Optional.of(diagnoseNode)
                .map(DiagnoseNode::getBackupPoint).map(DiagnosePoint::getTpAcId).orElse(null));
    }


    /**
     * With n nodes, n-1 pieces are built, one for each adjacent pair. Fewer than two nodes yields
     * an empty list.
     */
    private static List<TopoPiece> generateTopoPieceByDiagnoseNode(TopoRoute.RouteType routeType, DiagnoseType diagnoseType,
        List<DiagnoseNode> diagnoseNodes, DiagnosisDetail.StatusEnum status) throws ServiceException {
        // 无法生成拓扑
        if (CollectionUtils.isEmpty(diagnoseNodes) || diagnoseNodes.size() < MIN_TOPO_ELEMENT) {
            return Collections.emptyList();
        }

        // 生成拓扑
        int topoPieceSize = diagnoseNodes.size() - 1;
        // A NORMAL status marks every piece normal. Otherwise a path of exactly one piece is
        // marked INTERRUPT, and two or more pieces are all marked NOT_SURE. Example: 3 nodes give
        // 2 pieces, so a non-normal status yields NOT_SURE.
        AlarmStatus alarmStatus = status == DiagnosisDetail.StatusEnum.NORMAL ? AlarmStatus.NORMAL
                : (topoPieceSize > 1 ? AlarmStatus.NOT_SURE : AlarmStatus.INTERRUPT);
        List<TopoPiece> topoPieces = new ArrayList<>(topoPieceSize);
        for (int i = 0;i < topoPieceSize;i++) {
            // For dstToSrc each pair is reversed, so piece i runs from node i+1 to node i. The
            // list order still follows the node order.
            DiagnoseNode srcDiagnoseNode = LinkDirection.dstToSrc == routeType.getLinkDirection()
                    ? diagnoseNodes.get(i + 1) : diagnoseNodes.get(i);
            DiagnoseNode dstDiagnoseNode = LinkDirection.dstToSrc == routeType.getLinkDirection()
                    ? diagnoseNodes.get(i) : diagnoseNodes.get(i + 1);
            // 构造拓扑参数数据
            ConnectivityTopoPieceGenParam param = new ConnectivityTopoPieceGenParam(routeType, diagnoseType,
                   srcDiagnoseNode, dstDiagnoseNode, alarmStatus);
            topoPieces.add(DiagnoseNodeUtil.generateTopoPiece(param));
        }
        return topoPieces;
    }


    /**
     * 生成诊断结果详情
     *
     * @param routeType 链路方向
     * @param diagnoseTaskData 诊断任务数据
     * @param superSubTaskResult 超级互联互通子任务结果
     * @param pingResultMO 超级互联链路探测结果
     * @return 诊断结果详情
     * @throws ServiceException
     */
    public static DiagnosisDetail generateDiagnosisDetail(TopoRoute.RouteType routeType, DiagnoseTaskData diagnoseTaskData,
        SuperConnectivitySubTaskData superSubTaskResult, PingResultMO pingResultMO) throws ServiceException {
        // 构造数据对象
        DiagnosisDetail diagnosisDetail = new DiagnosisDetail();

        // 填写节点名称
        fillNodeName(routeType, diagnosisDetail, diagnoseTaskData, superSubTaskResult);

        // 填充诊断类型
        fillDiagnosisType(diagnosisDetail, superSubTaskResult);

        // 填充状态
        fillStatus(diagnosisDetail, pingResultMO);

        // 返回
        return diagnosisDetail;
    }


    /**
     * Without a sub-task or its ping task, the link is treated as direct. The names then come from
     * the task's diagnose data for the A and Z ends under the route type. Otherwise the ping
     * task's source and destination access ports are used as names, with no swap by direction.
     */
    private static void fillNodeName(TopoRoute.RouteType routeType, DiagnosisDetail diagnosisDetail,
        DiagnoseTaskData diagnoseTaskData, SuperConnectivitySubTaskData superSubTaskResult) throws ServiceException {
        // 判断是否链路直连
        if (superSubTaskResult == null || superSubTaskResult.getPingTask() == null) {
            // 链路直连 收容设备
            DiagnoseData diagnoseData = diagnoseTaskData.getDiagnoseData();
            diagnosisDetail.setSrcNodeName(diagnoseData.getNodeName(routeType, ConnectionInvData.AzType.A_END));
            diagnosisDetail.setDstNodeName(diagnoseData.getNodeName(routeType, ConnectionInvData.AzType.Z_END));
        } else {
            // 互联互通链路
            diagnosisDetail.setSrcNodeName(superSubTaskResult.getPingTask().getSrcAcTp());
            diagnosisDetail.setDstNodeName(superSubTaskResult.getPingTask().getDstAcTp());
        }
    }

    /**
     * A null sub-task or an inter-link sub-task gets E2E_CONNECTIVITY. Otherwise the value of the
     * first non-null additional-info entry named pingType is used. If no such entry exists, the
     * type stays unset and only an error is logged.
     */
    private static void fillDiagnosisType(DiagnosisDetail diagnosisDetail,
        SuperConnectivitySubTaskData superSubTaskResult) {
        // 填充诊断类型，互联互通链路为端到端连通性，否则取附加信息中的pingType
        if (superSubTaskResult == null || superSubTaskResult.isInterLink()) {
            diagnosisDetail.setDiagnosisType(DiagnoseType.E2E_CONNECTIVITY.getValue());
            return;
        }
        if (superSubTaskResult.getPingVpn() != null && CollectionUtils.isNotEmpty(
                superSubTaskResult.getPingVpn().getAdditionalInfo())) {
            List<NVString> addInfoList = superSubTaskResult.getPingVpn().getAdditionalInfo()
                    .stream().filter(v -> v != null && "pingType".equals(v.getName()))
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(addInfoList)) {
                diagnosisDetail.setDiagnosisType(addInfoList.get(0).getValue());
                return;
            }
        }
        LOGGER.error("[FaultDiagnose][Error]: fillDiagnosisType failed. superConnectivityResult {}",
                JsonUtil.toJson(superSubTaskResult));
    }

    /**
     * Maps the probe state case-insensitively. CONNECTED or OPERATEUP give NORMAL, and
     * DISCONNECTED or OPERATEDOWN give FAULT. Any other non-empty state gives UNKNOW, and a
     * missing result or an empty state gives TASK_FAIL.
     */
    private static void fillStatus(DiagnosisDetail diagnosisDetail, PingResultMO pingResultMO) {
        // 填充状态
        if (pingResultMO == null || StringUtils.isEmpty(pingResultMO.getStatus())) {
            diagnosisDetail.setStatus(DiagnosisDetail.StatusEnum.TASK_FAIL);
        } else if (SuperDetectState.CONNECTED.name().equalsIgnoreCase(pingResultMO.getStatus())
            || SuperDetectState.OPERATEUP.name().equalsIgnoreCase(pingResultMO.getStatus())) {
            diagnosisDetail.setStatus(DiagnosisDetail.StatusEnum.NORMAL);
        } else if (SuperDetectState.DISCONNECTED.name().equalsIgnoreCase(pingResultMO.getStatus())
            || SuperDetectState.OPERATEDOWN.name().equalsIgnoreCase(pingResultMO.getStatus())) {
            diagnosisDetail.setStatus(DiagnosisDetail.StatusEnum.FAULT);
        } else {
            diagnosisDetail.setStatus(DiagnosisDetail.StatusEnum.UNKNOW);
        }
    }



    /**
     * A null result keeps the current route type. A role equal to slave, in any letter case,
     * returns the opposite route type from getOppoRoleType. Any other role, including a null one,
     * keeps the current type.
     */
    public static TopoRoute.RouteType getRouteType(TopoRoute.RouteType currentRouteType, PingResultMO pingResultMO) {
        // 判断数据是否合法
        if (pingResultMO == null) {
            return currentRouteType;
        }
        // 业务角色slave
        if (SLAVE_MARK.equalsIgnoreCase(pingResultMO.getRole())) {
            // 取对手
            return currentRouteType.getOppoRoleType();
        }
        // 返回原始方向
        return currentRouteType;
    }

}
