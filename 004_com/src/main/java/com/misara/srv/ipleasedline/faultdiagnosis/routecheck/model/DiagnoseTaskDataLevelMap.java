/*
 * Groups diagnose task data into lists keyed by the diagnose level that each item's diagnose type
 * reports, then flattens them into one numbered list. Callers add items with addDiagnoseData or
 * addAllDiagnoseData, then call getDiagnoseTaskData. It walks the levels in enum declaration
 * order, reverses each level's list when the route runs destination to source, and stamps every
 * item with its position and the total count.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 诊断任务类型与等级，级别表，描述的是任务类型和默认等级的关系，在此会把相应的诊断任务添加到数据类
 *
 */
public class DiagnoseTaskDataLevelMap extends HashMap<DiagnoseLevel, List<DiagnoseTaskData>> {
    private static final long serialVersionUID = 384300839973960917L;
    private final TopoRoute.RouteType routeType;

    public DiagnoseTaskDataLevelMap(TopoRoute.RouteType routeType) {
        // Keys can only be DiagnoseLevel constants, so the initial capacity is sized to their
        // count.
        super(DiagnoseLevel.values().length);
        this.routeType = routeType;
    }

    /**
     * 表中添加任务诊断数据
     *
     * @param diagnoseTaskData
     */
    public void addDiagnoseData(DiagnoseTaskData diagnoseTaskData) {
        // Items with no diagnose type cannot be given a level, so they are skipped without error.
        if (diagnoseTaskData == null || diagnoseTaskData.getDiagnoseType() == null) {
            return;
        }
        DiagnoseType diagnoseType = diagnoseTaskData.getDiagnoseType();
        // Items of the same level keep the order in which they were added.
        List<DiagnoseTaskData> existTaskDatas =
                computeIfAbsent(diagnoseType.getDiagnoseLevel(), k -> new ArrayList<>());

        existTaskDatas.add(diagnoseTaskData);
    }

    /**
     * 将诊断数据添加到数据类中
     *
     * @param diagnoseTaskDatas
     */
    public void addAllDiagnoseData(Collection<DiagnoseTaskData> diagnoseTaskDatas) {
        if (CollectionUtils.isEmpty(diagnoseTaskDatas)) {
            return;
        }

        diagnoseTaskDatas.forEach(this::addDiagnoseData);
    }

    /**
     * 按诊断等级顺序取出全部任务数据，反向链路时每个等级内的顺序倒置
     *
     * @return 编好顺序号和总数的任务数据
     */
    public List<DiagnoseTaskData> getDiagnoseTaskData() {
        List<DiagnoseTaskData> diagnoseTaskDatas = new ArrayList<>();

        for (DiagnoseLevel diagnoseLevel : DiagnoseLevel.values()) {
            List<DiagnoseTaskData> taskDatas = get(diagnoseLevel);
            if (!CollectionUtils.isEmpty(taskDatas)) {
                if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
                    // The reverse is applied in place to the stored list, so each call on a
                    // dstToSrc map flips that level's order again.
                    Collections.reverse(taskDatas);
                }
                diagnoseTaskDatas.addAll(taskDatas);
            }
        }

        // 给所有的任务类数据都设置顺序编号、总个数
        int order = 0;
        for (DiagnoseTaskData diagnoseData : diagnoseTaskDatas) {
            // Example: three collected items get orders 0, 1 and 2, and each gets total 3.
            diagnoseData.setOrder(order++);
            diagnoseData.setTotal(diagnoseTaskDatas.size());
        }

        return diagnoseTaskDatas;
    }
}
