/*
 * Collects per-segment diagnosis results into a three-level sorted structure: route type, then
 * route order, then diagnosis type. addDiagnoseResult builds the levels lazily, getStatus reduces
 * everything to the first non-NORMAL status, and getCheckRoute flattens one route type into a list
 * for one DiagnoseLevel. These three public methods synchronize on a shared private lock; the
 * outer map is ordered by the route type's natural ordering.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.MapUtils;

/**
 * @className: DiagnoseReturnRoute
 * @description: 故障诊断返回的业务路由，由三级map组成
 * <br><pre>最终形式===》routeType, routeOrder, diagnoseType=diagnoseResult</pre>
 */
public class DiagnoseReturnRoute extends TreeMap<TopoRoute.RouteType, Map<Integer, Map<DiagnoseType, SegmentDiagnoseResult>>> {
    private static final long serialVersionUID = 3094945206958010061L;

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DiagnoseReturnRoute.class);

    /**
     * Monitor held by addDiagnoseResult, getStatus and getCheckRoute, so a read never sees a
     * half-built inner map; the inherited TreeMap methods do not take it.
     */
    private final Object lock = new Object();

    @JsonIgnore
    public DiagnosisDetail.StatusEnum getStatus() {
        synchronized (lock) {
            return doGetStatus();
        }
    }

    /**
     * Walks route types in key order and returns the first non-NORMAL status found; an empty map,
     * or one whose results are all NORMAL or lack details, yields NORMAL.
     */
    private DiagnosisDetail.StatusEnum doGetStatus() {
        if (MapUtils.isEmpty(this)) {
            return DiagnosisDetail.StatusEnum.NORMAL;
        }

        DiagnosisDetail.StatusEnum result = DiagnosisDetail.StatusEnum.NORMAL;
        for (Map<Integer, Map<DiagnoseType, SegmentDiagnoseResult>> diagnoseResults : this.values()) {
            if (MapUtils.isEmpty(diagnoseResults)) {
                continue;
            }
            DiagnosisDetail.StatusEnum routeTypeStatus = doGetStatus(diagnoseResults);
            if (routeTypeStatus != DiagnosisDetail.StatusEnum.NORMAL) {
                result = routeTypeStatus;
                break;
            }
        }

        return result;
    }

    /**
     * Scans route orders ascending and, within each, diagnosis types in insertion order, skipping
     * null results and null details; the inner break stops at the first non-NORMAL status and the
     * check below ends the outer loop too.
     */
    private DiagnosisDetail.StatusEnum doGetStatus(Map<Integer, Map<DiagnoseType, SegmentDiagnoseResult>> diagnoseResults) {
        DiagnosisDetail.StatusEnum status = DiagnosisDetail.StatusEnum.NORMAL;
        for (Map<DiagnoseType, SegmentDiagnoseResult> diagnoseResultMap : diagnoseResults.values()) {
            if (MapUtils.isEmpty(diagnoseResultMap)) {
                continue;
            }

            for (SegmentDiagnoseResult diagnoseResult : diagnoseResultMap.values()) {
                if (diagnoseResult == null || diagnoseResult.getDiagnosisDetail() == null) {
                    continue;
                }

                if (diagnoseResult.getDiagnosisDetail().getStatus() != DiagnosisDetail.StatusEnum.NORMAL) {
                    status = diagnoseResult.getDiagnosisDetail().getStatus();
                    break;
                }
            }

            if (status != DiagnosisDetail.StatusEnum.NORMAL) {
                break;
            }

        }

        return status;
    }

    /**
     * 添加故障诊断结果
     */
    public void addDiagnoseResult(SegmentDiagnoseResult diagnoseResult) {
        // Results missing a route type or diagnosis type are logged and dropped; routeOrder must
        // still be non-null because it becomes a key in a naturally ordered TreeMap.
        if (diagnoseResult == null || diagnoseResult.getRouteType() == null || diagnoseResult.getDiagnosisType() == null) {
            LOGGER.warn("[FaultDiagnose]: invalid params. diagnoseResult {}", JsonUtil.toJson(diagnoseResult));
            return;
        }

        TopoRoute.RouteType routeType = diagnoseResult.getRouteType();
        Integer routeOrder = diagnoseResult.getRouteOrder();

        synchronized (lock) {
            // The inner TreeMap keeps route orders ascending, so orders added as 3, 1, 2 are read
            // back as 1, 2, 3.
            Map<Integer, Map<DiagnoseType, SegmentDiagnoseResult>> orderMap = this.computeIfAbsent(routeType, k -> new TreeMap<>());

            // 第三维的DiagnoseType使用有序Map，保证返回前端数据时排序
            Map<DiagnoseType, SegmentDiagnoseResult> diagnoseTypeMap = orderMap.computeIfAbsent(
                    routeOrder, k -> new LinkedHashMap<>(DiagnoseType.values().length));
            // A second result with the same route type, order and diagnosis type replaces the
            // first but keeps the LinkedHashMap position of the earlier entry.
            diagnoseTypeMap.put(diagnoseResult.getDiagnosisType(), diagnoseResult);
        }
    }

    /**
     * 获取指定routeType，特定检测类型（诊断源头）的所有故障诊断结果排过序的路由
     */
    public List<SegmentDiagnoseResult> getCheckRoute(TopoRoute.RouteType routeType, DiagnoseLevel diagnoseLevel) {
        synchronized (lock) {
            return doGetCheckRoute(routeType, diagnoseLevel);
        }
    }

    /**
     * Keeps only results whose diagnosis type maps to the requested level, in ascending route
     * order; a route type with no entry returns an immutable empty list.
     */
    private List<SegmentDiagnoseResult> doGetCheckRoute(TopoRoute.RouteType routeType, DiagnoseLevel diagnoseLevel) {
        Map<Integer, Map<DiagnoseType, SegmentDiagnoseResult>> diagnoseResults = this.get(routeType);
        if (MapUtils.isEmpty(diagnoseResults)) {
            return Collections.emptyList();
        }

        List<SegmentDiagnoseResult> result = new ArrayList<>();
        diagnoseResults.forEach((routeOrder, diagnoseResultMap) -> {
            if (MapUtils.isEmpty(diagnoseResultMap)) {
                return;
            }

            // 这里每个Output的valueMap也是有序的linkedHashMap
            diagnoseResultMap.forEach((diagnoseType, diagnoseResult) -> {
                if (diagnoseType.getDiagnoseLevel() == diagnoseLevel) {
                    if (diagnoseResult != null) {
                        result.add(diagnoseResult);
                    }
                }
            });
        });

        // For dstToSrc routes the list is reversed, so results at orders 1, 2, 3 come back as 3,
        // 2, 1.
        if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
            Collections.reverse(result);
        }

        return result;
    }

}
