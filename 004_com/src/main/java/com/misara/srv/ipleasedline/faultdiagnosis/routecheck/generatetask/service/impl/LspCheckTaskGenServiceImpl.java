/*
 * Builds the LSP tracert tasks for one pair of diagnose nodes on a leased-line route.
 * generateDiagnoseTask returns nothing when both ends are the same NE and otherwise branches on
 * whether the pair shares a segment. Within one segment, only L2VPN yields tasks: they are built
 * hop by hop from the PW role paths in the build parameter, or as one task for the pair when no
 * path produces any. Across segments, only L2VPN pairs whose Z-end link is static yield tasks,
 * with an opposite-role task added when the connection has protection. Every task produced is of
 * type LSP_TRACERT.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.utils.CheckTaskBuildUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.CheckTaskBuildParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model.PwRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 作用：生成E2E专线LSP检查数据
 */
@Service("lspCheckTaskGenService")
public class LspCheckTaskGenServiceImpl extends AbstractCheckTaskGenServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(LspCheckTaskGenServiceImpl.class);
    /**
     * This is the list capacity in generateDiagnoseTaskData: the route-type task plus at most one
     * opposite-role task.
     */
    private static final int MAX_TASK_COUNT = 2;

    @Override
    public List<DiagnoseTaskData> generateDiagnoseTask(final CheckTaskBuildParam checkTaskBuildParam,
            final List<DiagnoseNode> diagnoseNodes) throws ServiceException {
        // isNodesSame runs first and throws ServiceException for lists of fewer than two nodes.
        // Identical start and end NEs need no trace, so an empty list is returned.
        if (isNodesSame(diagnoseNodes, checkTaskBuildParam.getRouteType())) {
            return Collections.emptyList();
        }
        return isNodesInSameDomain(diagnoseNodes) ? generateIntraDiagnoseTask(checkTaskBuildParam, diagnoseNodes) :
                generateInterDiagnoseTask(checkTaskBuildParam, diagnoseNodes);
    }

    /**
     * 生成域内LSP Tracert诊断
     *
     * @param checkTaskBuildParam 任务生成的基础数据结构
     * @param diagnoseNodes       诊断的节点
     * @throws ServiceException 处理异常
     */
    private List<DiagnoseTaskData> generateIntraDiagnoseTask(final CheckTaskBuildParam checkTaskBuildParam,
            final List<DiagnoseNode> diagnoseNodes) throws ServiceException {
        final DiagnoseNode currentNode = diagnoseNodes.get(0);
        final DiagnoseNode nextNode = diagnoseNodes.get(1);

        // Only the current node's segment is checked because both nodes share it on this branch;
        // an L3VPN segment produces no LSP tasks.
        if (checkTaskBuildParam.getConnInvData().isL3Vpn(currentNode.getSegmentId())) {
            return Collections.emptyList();
        } else {
            return generateL2vpnDiagnoseTasks(checkTaskBuildParam, currentNode, nextNode);
        }
    }

    private List<DiagnoseTaskData> generateInterDiagnoseTask(final CheckTaskBuildParam checkTaskBuildParam,
            final List<DiagnoseNode> diagnoseNodes) throws ServiceException {
        final DiagnoseNode currentNode = diagnoseNodes.get(0);
        final DiagnoseNode nextNode = diagnoseNodes.get(1);

        // Both segments must be non-L3VPN, and the current node's Z-end link type must be StaticPW
        // or Static-LSP, compared ignoring case. Any other combination yields no tasks.
        if (isL2vpn(checkTaskBuildParam, currentNode, nextNode) && isStaticLsp(currentNode)) {
            return generateDiagnoseTaskData(checkTaskBuildParam, currentNode, nextNode);
        }
        return Collections.emptyList();
    }

    private boolean isL2vpn(final CheckTaskBuildParam checkTaskBuildParam, final DiagnoseNode currentNode,
            final DiagnoseNode nextNode) throws ServiceException {
        return !checkTaskBuildParam.getConnInvData().isL3Vpn(currentNode.getSegmentId()) &&
                !checkTaskBuildParam.getConnInvData().isL3Vpn(nextNode.getSegmentId());
    }

    private boolean isStaticLsp(final DiagnoseNode currentNode) {
        return StringUtils.equalsIgnoreCase(currentNode.getZEndLinkType(), "StaticPW")
                || StringUtils.equalsIgnoreCase(currentNode.getZEndLinkType(), "Static-LSP");
    }

    private List<DiagnoseTaskData> generateDiagnoseTaskData(final CheckTaskBuildParam checkTaskBuildParam,
            final DiagnoseNode currentNode, final DiagnoseNode nextNode) throws ServiceException {
        List<DiagnoseTaskData> diagnoseTaskDatas = new ArrayList<>(MAX_TASK_COUNT);
        diagnoseTaskDatas.add(
                new DiagnoseTaskData(checkTaskBuildParam.getRouteType(), DiagnoseType.LSP_TRACERT, // 固定为Tracert类型
                        CheckTaskBuildUtil.buildDiagnosisData(checkTaskBuildParam.getConnInvData(),
                                checkTaskBuildParam.getSuperTaskId(), currentNode, nextNode)));

        // With protection, a second task with identical node data is added under the opposite role
        // of the route type, so both roles get traced.
        if (checkTaskBuildParam.getConnInvData().isHasPro()) {
            diagnoseTaskDatas.add(new DiagnoseTaskData(checkTaskBuildParam.getRouteType().getOppoRoleType(),
                    DiagnoseType.LSP_TRACERT, CheckTaskBuildUtil.buildDiagnosisData(checkTaskBuildParam.getConnInvData(),
                    checkTaskBuildParam.getSuperTaskId(), currentNode, nextNode)));
        }
        return diagnoseTaskDatas;
    }

    /**
     * 生成L2VPN的LSP Tracert诊断
     *
     * @param checkTaskBuildParam 任务生成的基础数据结构
     * @param currentNode         当前节点
     * @param nextNode            下一个节点
     * @throws ServiceException 处理异常
     */
    private List<DiagnoseTaskData> generateL2vpnDiagnoseTasks(final CheckTaskBuildParam checkTaskBuildParam,
            final DiagnoseNode currentNode, DiagnoseNode nextNode)
            throws ServiceException {
        LOGGER.warn("[FaultDiagnose]: generateL2vpnDiagnoseTasks checkTaskBuildParam {}",
                JsonUtil.toJson(checkTaskBuildParam));
        String segmentId = currentNode.getSegmentId();
        List<DiagnoseTaskData> diagnoseTaskDatas = new ArrayList<>();
        // Looks up pwRoutes by segment ID, then by route type, then reads its role-to-path map. A
        // missing level at any step, or an empty role map, adds nothing. Each role's ordered list
        // of NE native IDs becomes a chain of hop tasks.
        Optional.ofNullable(checkTaskBuildParam.getPwRoutes())
                .map(m -> m.get(segmentId))
                .map(m -> m.get(checkTaskBuildParam.getRouteType()))
                .map(PwRoute::getRolePaths)
                .filter(MapUtils::isNotEmpty)
                .ifPresent(
                        rolePaths -> rolePaths.forEach(
                                (role, neNativeIds) -> diagnoseTaskDatas.addAll(
                                        generateTaskDataByPwPaths(checkTaskBuildParam, segmentId, role, neNativeIds)
                                )
                        )
                );

        // When no role path produced a task (missing routes, short paths or lookup failures), one
        // task between the current and next node is used. An L2VPN pair in one segment therefore
        // yields at least one task unless building it throws.
        if (diagnoseTaskDatas.isEmpty()) {
            diagnoseTaskDatas.add(buildDefaultTaskData(checkTaskBuildParam, currentNode, nextNode));
        }
        return diagnoseTaskDatas;
    }

    private List<DiagnoseTaskData> generateTaskDataByPwPaths(final CheckTaskBuildParam checkTaskBuildParam,
            final String segmentId, final TopoRoute.Role role, final List<String> neNativeIds) {
        // A path needs at least two NEs to form a hop, so shorter paths are logged and skipped.
        if (CollectionUtils.isEmpty(neNativeIds) || neNativeIds.size() < MIN_NODES) {
            LOGGER.warn("invalid neNativeIds {}.", JsonUtil.toJson(neNativeIds));
            return Collections.emptyList();
        }

        List<DiagnoseNode> diagnoseNodes = generateDiagnoseNode(neNativeIds, segmentId,
                checkTaskBuildParam.getConnInvData());
        if (CollectionUtils.isEmpty(diagnoseNodes) || diagnoseNodes.size() < MIN_NODES) {
            return Collections.emptyList();
        }

        // The BACKUP role traces under the opposite role type of the parameter's route type; any
        // other role uses the route type unchanged.
        TopoRoute.RouteType routeType = role == TopoRoute.Role.BACKUP ?
                checkTaskBuildParam.getRouteType().getOppoRoleType() : checkTaskBuildParam.getRouteType();
        return getDiagnoseTaskData(checkTaskBuildParam, diagnoseNodes, routeType);
    }

    private List<DiagnoseNode> generateDiagnoseNode(List<String> neNativeIds, String segmentId,
            ConnectionInvData connInvData) {
        // Each native ID is turned into the NE ID that buildDiagnoseNodeByNeId needs. A
        // ServiceException for any NE discards the whole path, and the caller's size check then
        // turns that into no tasks.
        try {
            List<DiagnoseNode> diagnoseNodes = new ArrayList<>(neNativeIds.size());
            for (final String neNativeId : neNativeIds) {
                String neResInsId = connInvData.getNeIdByNativeId(neNativeId);
                diagnoseNodes.add(connInvData.buildDiagnoseNodeByNeId(segmentId, neResInsId, null));
            }
            return diagnoseNodes;
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose][Error]: generateDiagnoseNode failed.", e);
            return Collections.emptyList();
        }
    }

    private List<DiagnoseTaskData> getDiagnoseTaskData(CheckTaskBuildParam buildParam,
            List<DiagnoseNode> diagnoseNodes, TopoRoute.RouteType routeType) {
        try {
            List<DiagnoseTaskData> diagnoseTaskDatas = new ArrayList<>(diagnoseNodes.size() - 1);
            // Builds one task per adjacent pair, so a path of n nodes gives n-1 tasks; for
            // example, [A, B, C] gives A to B and B to C. A failure on any pair drops all tasks of
            // this path.
            for (int index = 0; index < diagnoseNodes.size() - 1; index++) {
                diagnoseTaskDatas.add(
                        new DiagnoseTaskData(routeType, DiagnoseType.LSP_TRACERT, // 固定为Tracert类型
                                CheckTaskBuildUtil.buildDiagnosisData(buildParam.getConnInvData(),
                                        buildParam.getSuperTaskId(), diagnoseNodes.get(index),
                                        diagnoseNodes.get(index + 1))));
            }
            return diagnoseTaskDatas;
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose][Error]: getDiagnoseTaskData failed.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Builds the fallback task for the original pair under the parameter's route type. Unlike the
     * path-based builders, its ServiceException is not caught and propagates out of
     * generateDiagnoseTask.
     */
    private DiagnoseTaskData buildDefaultTaskData(CheckTaskBuildParam buildParam, DiagnoseNode currentNode,
            DiagnoseNode nextNode) throws ServiceException {
        return new DiagnoseTaskData(buildParam.getRouteType(), DiagnoseType.LSP_TRACERT, // 固定为Tracert类型
                CheckTaskBuildUtil.buildDiagnosisData(buildParam.getConnInvData(), buildParam.getSuperTaskId(),
                        currentNode, nextNode));
    }
}
