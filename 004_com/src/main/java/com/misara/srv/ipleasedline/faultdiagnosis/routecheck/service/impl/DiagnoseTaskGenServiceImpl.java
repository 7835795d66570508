/*
 * Turns a connection's cached inventory into diagnosis tasks, grouped per route type.
 * generateDiagnoseTasks checks the input and builds segment groups that break at L3VPN segments.
 * It then starts one super connectivity task covering WORK_AZ and WORK_ZA, and builds check tasks
 * for each of those two route types. For each route type, the segments become an ordered list of
 * A-end and Z-end nodes. Every suffix of that list is offered to the CheckTaskGenService mapped to
 * each DiagnoseLevel, and both route types share the super task id and the segment groups through
 * CheckTaskBuildParam.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.AzType;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.SegmentOrder;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.inf.CheckTaskGenService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.CheckTaskBuildParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskDataLevelMap;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentGroup;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivityTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf.DiagnoseTaskGenService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils.RequestDataUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant.NetworkType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.ConnectionInvDataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * DiagnoseTaskGenService Impl.
 *
 */
@Service
public class DiagnoseTaskGenServiceImpl implements DiagnoseTaskGenService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiagnoseTaskGenServiceImpl.class);

    /**
     * Used only as the initial capacity of the group map; it does not limit how many groups are
     * built.
     */
    private static final int MAX_GROUP_NUM = 3;

    @Autowired
    private SuperConnectivityServiceImpl superConnectivityService;

    /**
     * Spring fills this map with the CheckTaskGenService beans keyed by bean name, so a level's
     * build service id must equal a bean name to be found.
     */
    @Autowired
    private Map<String, CheckTaskGenService> checkTaskGenServiceMap;

    /**
     * A missing generator throws here, and buildCheckTasks lets that exception end the whole route
     * type rather than skipping just this level.
     */
    private CheckTaskGenService getTaskGenService(
        DiagnoseLevel diagnoseLevel) throws ServiceException {
        // diagnoseLevel->DiagnoseLevelDataBuildServiceId->CheckTaskGenService
        final CheckTaskGenService taskGenService = checkTaskGenServiceMap.get(
            diagnoseLevel.getBuildServiceId());

        if (taskGenService == null) {
            LOGGER.error("[FaultDiagnose]: diagnoseLevel {} has no taskGen service exist.",
                diagnoseLevel);
            throw new ServiceException(String.format(
                "diagnoseLevel %s has no taskGen service exist.", diagnoseLevel));
        }

        return taskGenService;
    }

    /**
     * The result holds at most two lists, WORK_AZ before WORK_ZA. A route type that failed or
     * produced nothing is dropped, so the outer list can be empty and its index does not reliably
     * identify the route type.
     */
    @Override
    public List<List<DiagnoseTaskData>> generateDiagnoseTasks(
        ConnectionCacheData connCacheData) throws ServiceException {
        // 1.入参检查
        Optional.ofNullable(connCacheData)
            .map(ConnectionCacheData::getInvData)
            .map(ConnectionInvData::getSegmentOrderMap)
            .filter(MapUtils::isNotEmpty)
            .orElseThrow(() -> new ServiceException("buildCheckTask invalid connCacheData."));

        // Not null here: the Optional chain above throws unless connCacheData, its inventory and a
        // non-empty segment order map are all present.
        final ConnectionInvData connInvData = connCacheData.getInvData();
        // 2.构建链路发包分组
        final Map<String, SegmentGroup> segmentGroups = generateSegmentGroups(connInvData);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: OrderMap {}, segmentGroups: {}",
                JsonUtil.toJson(connInvData.getSegmentOrderMap()), JsonUtil.toJson(segmentGroups));
        }

        // 3.构建超短ping任务
        final String superTaskId = buildSuperConnectivityTask(connInvData);

        // 4.构建诊断任务数据
        final List<List<DiagnoseTaskData>> diagnoseTaskss = Stream.of(RouteType.WORK_AZ,
            RouteType.WORK_ZA)
            .map(routeType -> buildCheckTasksByRouteType(new CheckTaskBuildParam(connInvData,
                superTaskId, segmentGroups, connCacheData.getPwRoutes(), routeType)))
            .filter(CollectionUtils::isNotEmpty)
            .collect(Collectors.toList());

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: diagnoseTaskss {}", JsonUtil.toJson(diagnoseTaskss));
        }
        return diagnoseTaskss;
    }

    /**
     * Puts one request per work route type into a single task and returns the id from createTask.
     * A ServiceException here ends generateDiagnoseTasks before any check task is built.
     */
    private String buildSuperConnectivityTask(ConnectionInvData connInvData)
        throws ServiceException {
        final SuperConnectivityTaskData superConnTaskData = new SuperConnectivityTaskData();

        superConnTaskData.addRequestData(
            RequestDataUtil.buildSuperRequestData(RouteType.WORK_AZ, connInvData));

        superConnTaskData.addRequestData(
            RequestDataUtil.buildSuperRequestData(RouteType.WORK_ZA, connInvData));

        return superConnectivityService.createTask(superConnTaskData);
    }

    /**
     * Any ServiceException from node building or from a generator is logged and becomes an empty
     * list, which generateDiagnoseTasks filters out. The finally block logs at warn level on every
     * call, successful ones included.
     */
    private List<DiagnoseTaskData> buildCheckTasksByRouteType(
        CheckTaskBuildParam checkTaskBuildParam) {
        try {
            final List<DiagnoseNode> diagnoseNodes =
                getDiagnoseNodes(checkTaskBuildParam.getConnInvData());

            final DiagnoseTaskDataLevelMap diagnosisTaskDataMap = new DiagnoseTaskDataLevelMap(
                checkTaskBuildParam.getRouteType());
            buildCheckTasks(diagnosisTaskDataMap, checkTaskBuildParam, diagnoseNodes);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[FaultDiagnose]: diagnosisTaskDataMap: {}",
                    JsonUtil.toJson(diagnosisTaskDataMap));
            }
            return diagnosisTaskDataMap.getDiagnoseTaskData();
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: buildCheckTaskByRouteType failed.", e);
        } finally {
            LOGGER.warn("[FaultDiagnose]: buildCheckTasksByRouteType over.");
        }
        return Collections.emptyList();
    }

    /**
     * Offers each suffix of at least two nodes to every DiagnoseLevel, in enum order. Example: two
     * segments give four nodes, so suffixes starting at indices 0, 1 and 2, of sizes 4, 3 and 2,
     * are offered; the last node alone never is.
     */
    private void buildCheckTasks(DiagnoseTaskDataLevelMap diagnosisTaskDataMap,
        CheckTaskBuildParam checkTaskBuildParam, List<DiagnoseNode> diagnoseNodes)
        throws ServiceException {
        for (int index = 0; index < diagnoseNodes.size() - 1; index++) {
            final List<DiagnoseNode> restDiagnoseNodes = diagnoseNodes.subList(index,
                diagnoseNodes.size());

            for (DiagnoseLevel diagnoseLevel : DiagnoseLevel.values()) {
                final List<DiagnoseTaskData> diagnoseTaskDatas =
                    getTaskGenService(diagnoseLevel).generateDiagnoseTask(checkTaskBuildParam,
                        restDiagnoseNodes);
                if (CollectionUtils.isNotEmpty(diagnoseTaskDatas)) {
                    diagnosisTaskDataMap
                        .addAllDiagnoseData(diagnoseTaskDatas);
                }
            }
        }
    }

    /**
     * Adds two nodes per segment, A end then Z end, in the segment map's iteration order, so the
     * order of the nodes depends on the map keeping segment order.
     */
    private List<DiagnoseNode> getDiagnoseNodes(ConnectionInvData connInvData)
        throws ServiceException {
        final Map<String, SegmentOrder> segmentOrderMap = connInvData.getSegmentOrderMap();

        final List<DiagnoseNode> diagnoseNodes = new ArrayList<>(segmentOrderMap.size() * 2);

        for (Entry<String, SegmentOrder> segmentEntry : segmentOrderMap.entrySet()) {
            diagnoseNodes
                .add(connInvData.buildDiagnoseNode(segmentEntry.getKey(), AzType.A_END));

            diagnoseNodes
                .add(connInvData.buildDiagnoseNode(segmentEntry.getKey(), AzType.Z_END));
        }

        return diagnoseNodes;
    }

    /**
     * Walks the segments in map order and opens a group at the first non-L3VPN segment; the next
     * L3VPN segment closes it. Example: S1, S2 (L3VPN), S3, S4 gives S1..S1 and S3..S4, keyed by
     * S1 and S3. A later segment inside an open group, such as S4, is only logged, but it still
     * becomes the group's end.
     */
    private Map<String, SegmentGroup> generateSegmentGroups(ConnectionInvData connInvData)
        throws ServiceException {

        final NetworkType networkType = ConnectionInvDataUtil.getNetworkType(connInvData);

        // A选项不构建分组
        if (networkType == NetworkType.OPTION_A) {
            return Collections.emptyMap();
        }

        final Map<String, SegmentGroup> segmentGroups = new HashMap<>(MAX_GROUP_NUM);

        String beginSegmentId = null;
        String lastSegmentId = null;

        for (Entry<String, SegmentOrder> segmentEntry : connInvData.getSegmentOrderMap().entrySet()) {
            final String segmentId = segmentEntry.getKey();
            // lastSegmentId still holds the previous segment, because it is updated after this
            // branch, so the group ends just before the L3VPN segment. With no group open,
            // addSegmentGroup does nothing.
            if (connInvData.isL3Vpn(segmentId)) {
                addSegmentGroup(segmentGroups, beginSegmentId, lastSegmentId);
                beginSegmentId = null;
            } else if (beginSegmentId == null) {
                beginSegmentId = segmentId;
            } else {
                LOGGER.info("[FaultDiagnose]: generateSegmentGroups ignore segmentId: {}",
                    segmentId);
            }

            lastSegmentId = segmentId;
        }

        // 添加最后一个分组
        addSegmentGroup(segmentGroups, beginSegmentId, lastSegmentId);
        return segmentGroups;
    }

    /**
     * Skips the call when no group is open. Otherwise the group is stored under its begin segment
     * id.
     */
    private void addSegmentGroup(Map<String, SegmentGroup> segmentGroups, String beginSegmentId,
        String lastSegmentId) {
        if (beginSegmentId == null || lastSegmentId == null) {
            return;
        } else {
            final SegmentGroup segmentGroup = new SegmentGroup();
            segmentGroup.setBeginSegmentId(beginSegmentId);
            segmentGroup.setEndSegmentId(lastSegmentId);
            segmentGroups.put(beginSegmentId, segmentGroup);
        }
    }
}
