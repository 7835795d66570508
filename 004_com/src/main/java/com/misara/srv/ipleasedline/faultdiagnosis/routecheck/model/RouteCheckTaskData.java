/*
 * Holds a route-check request and collects diagnosis results that finish out of order, releasing
 * them per route in task order. updateTaskData runs three steps under syncLock. It records the
 * finished order number in statusMap, caches that task's details in tmpDiagnoseDetail under the
 * order, then flushes cached details from order 0 upward until it reaches an order that has not
 * yet finished. Flushed details are appended to diagnosisDetails with a 1-based num. statusMap and
 * tmpDiagnoseDetail are keyed by the work role type of the task's route, while diagnosisDetails is
 * keyed by the route types inside each detail map.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RouteCheckTaskReq;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.task.asynctask.model.TaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.MapUtils;

@Getter
@Setter
@NoArgsConstructor
@RequiredArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class RouteCheckTaskData extends TaskData {
    private static final OssLog LOGGER = OssLogFactory.getLogger(RouteCheckTaskData.class);

    // key:5a路由，vale:诊断编号加入的集合
    private final Map<TopoRoute.RouteType, Set<Integer>> statusMap = new ConcurrentHashMap<>();
    // key:5a路由，value:key-key:诊断编号，value-key:5a路由，value:诊断结果
    private final Map<TopoRoute.RouteType, Map<Integer, Map<TopoRoute.RouteType, DiagnosisDetail>>> tmpDiagnoseDetail =
            new ConcurrentHashMap<>();
    // key:5a路由，value:诊断结果，有序保存
    private final Map<TopoRoute.RouteType, List<DiagnosisDetail>> diagnosisDetails = new ConcurrentHashMap<>();
    /**
     * Kept out of JSON and equality; it only serialises updateTaskData so the status, cache and
     * flush steps stay consistent with each other.
     */
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    private final Object syncLock = new Object();
    private long taskStartTime;

    /**
     * Since every final field is initialised inline, the Lombok required-args constructor takes
     * only this request and rejects null.
     */
    @NonNull
    private RouteCheckTaskReq routeCheckTaskReq;
    /**
     * 每个5a路由关联的pw
     * 外层key:5a路由，内层key:pw名称，value:pw的隧道入端口id
     */
    private Map<TopoRoute.RouteType, Map<String, String>> pwRouteData;

    /**
     * 更新任务数据
     *
     * @param diagnoseTaskData
     * @param diagnoseDetails
     */
    public void updateTaskData(
            DiagnoseTaskData diagnoseTaskData,
            Map<TopoRoute.RouteType, DiagnosisDetail> diagnoseDetails) {
        // Status must be recorded before the flush so that this task's own order counts as
        // finished during it.
        synchronized (syncLock) {
            // 更新statusMap里key：路由类型，value：诊断采集任务顺序号
            updateStatusMap(diagnoseTaskData);

            // 缓存diagnosisDetail，因为诊断是乱序的，最终要按顺序返回调用方的
            if (MapUtils.isNotEmpty(diagnoseDetails)) {
                // A task with no details still marks its order as finished, so it does not hold
                // back later orders.
                addDiagnoseDetail(diagnoseTaskData, diagnoseDetails);
            }

            // 诊断顺序的更新和diagnosisDetail的释放保持一致
            updateDetails(diagnoseTaskData.getRouteType().getWorkRoleType(), diagnoseTaskData.getTotal());
        }
    }

    /**
     * 更新statusMap里key：路由类型，value：诊断采集任务顺序号
     *
     * @param diagnoseTaskData
     */
    private void updateStatusMap(DiagnoseTaskData diagnoseTaskData) {
        // The set is created once per work role type, with capacity sized from the task's total.
        statusMap
                .computeIfAbsent(diagnoseTaskData.getRouteType().getWorkRoleType(),
                        kk -> new HashSet<>(diagnoseTaskData.getTotal()))
                .add(diagnoseTaskData.getOrder());
    }

    /**
     * 缓存diagnosisDetail，因为诊断是乱序的，最终要按顺序返回调用方的
     *
     * @param diagnoseTaskData
     * @param diagnoseDetails
     */
    private void addDiagnoseDetail(
            DiagnoseTaskData diagnoseTaskData,
            Map<TopoRoute.RouteType, DiagnosisDetail> diagnoseDetails) {
        // Details are cached under their order number, and a repeated order replaces the earlier
        // cached map.
        tmpDiagnoseDetail
                .computeIfAbsent(diagnoseTaskData.getRouteType().getWorkRoleType(),
                        kk -> new ConcurrentHashMap<>(diagnoseTaskData.getTotal()))
                .put(diagnoseTaskData.getOrder(), diagnoseDetails);
    }

    /**
     * 诊断顺序的更新和diagnosisDetail的释放保持一致
     *
     * @param routeType
     * @param total
     */
    private void updateDetails(TopoRoute.RouteType routeType, int total) {
        Map<Integer, Map<TopoRoute.RouteType, DiagnosisDetail>> tmpDetailsMap =
                tmpDiagnoseDetail.get(routeType);
        // Nothing has been cached for this route yet, so there is nothing to release.
        if (MapUtils.isEmpty(tmpDetailsMap)) {
            return;
        }

        Set<Integer> routeTypeStatusMap = statusMap.get(routeType);
        // Logs the order numbers that still hold unreleased details, before and after the flush.
        LOGGER.warn(
                "[FaultDiagnose]: before routeType {} statusMap {}"
                        + " total {} tmpDetailsMap {}", routeType, JsonUtil.toJson(statusMap), total, JsonUtil.toJson(tmpDetailsMap.entrySet()
                .stream()
                .filter(v -> MapUtils.isNotEmpty(v.getValue()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList())));
        // i starts at -1 so order 0 is always tried. After that, order i+1 is released only if
        // order i has finished. Example: with total 3 and orders {0,2} done, i=-1 flushes order 0,
        // i=0 finds nothing cached for order 1 and continues, and i=1 stops because 1 is missing,
        // so order 2 waits.
        for (int i = -1; i < total - 1; ++i) {
            if (isNeedWait(routeTypeStatusMap, i)) {
                break;
            }

            Map<TopoRoute.RouteType, DiagnosisDetail> tmpDetail = tmpDetailsMap.get(i + 1);
            if (MapUtils.isEmpty(tmpDetail)) {
                continue;
            }
            addDetails(tmpDetail);
            // Clearing instead of removing leaves the entry in place, and the empty check above
            // then skips it on later passes, so no detail is appended twice.
            tmpDetail.clear();
        }

        LOGGER.warn(
                "[FaultDiagnose]: after routeType {} statusMap {}"
                        + " total {} tmpDetailsMap {}", routeType, JsonUtil.toJson(statusMap), total, JsonUtil.toJson(tmpDetailsMap.entrySet()
                .stream()
                .filter(v -> MapUtils.isNotEmpty(v.getValue()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList())));
    }

    /**
     * 判断当前是否需要等待将结果直接添加到数据类的最后一条
     *
     * @param inStatusMap 已完成的诊断编号集合
     * @param index       待插入的位置
     * @return true 表示需要等待
     */
    private boolean isNeedWait(Set<Integer> inStatusMap, int index) {
        // Index -1 never waits. A missing set is treated as no orders having finished.
        return index > -1
                && (null == inStatusMap || !inStatusMap.contains(index));
    }

    /**
     * @param diagnoseDetail 诊断结果
     */
    private void addDetails(Map<TopoRoute.RouteType, DiagnosisDetail> diagnoseDetail) {
        diagnoseDetail.forEach((routeType, detailInfo) -> {
            List<DiagnosisDetail> detailList =
                    diagnosisDetails.computeIfAbsent(routeType, k -> new ArrayList<>());
            // num is the detail's 1-based position in its route's list. For example, the third
            // detail appended for a route gets num 3.
            detailInfo.setNum(detailList.size() + 1);
            detailList.add(detailInfo);
        });
    }
}
