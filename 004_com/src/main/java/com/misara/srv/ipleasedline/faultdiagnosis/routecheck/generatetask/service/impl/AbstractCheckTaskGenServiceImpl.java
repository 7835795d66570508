/*
 * Provides shared checks for check-task generators on the first two diagnose nodes of a route:
 * whether the two nodes lie in the same segment, and whether they are the same NE.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.inf.CheckTaskGenService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.List;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 作用：检查任务生成公共抽象类
 */
public abstract class AbstractCheckTaskGenServiceImpl implements CheckTaskGenService {
    /**
     * Both checks read only get(0) and get(1), so at least two nodes are required and any further
     * nodes are ignored.
     */
    protected static final int MIN_NODES = 2;

    /**
     * 检查节点是否在同一域中（通过诊断节点中的segmentId）
     *
     * @param diagnoseNodes 诊断节点
     * @return true：同一域  false：不在同一域
     * @throws ServiceException 参数非法
     */
    protected boolean isNodesInSameDomain(List<DiagnoseNode> diagnoseNodes) throws ServiceException {
        if (CollectionUtils.isEmpty(diagnoseNodes) || diagnoseNodes.size() < MIN_NODES) {
            throw new ServiceException("[FaultDiagnose]: isNodeInSameDomain invalid param.");
        }
        // StringUtils.equals treats two null segment IDs as equal, so two nodes without a segment
        // ID count as one domain.
        return StringUtils.equals(diagnoseNodes.get(0).getSegmentId(), diagnoseNodes.get(1).getSegmentId());
    }

    /**
     * 检查起止节点是否是同一网元（通过诊断节点中的网元nativeId来进行比对）
     *
     * @param diagnoseNodes 诊断节点
     * @param routeType     路由类型
     * @return true：起止节点是同一网元  false：起止节点非同一网元
     * @throws ServiceException 参数非法
     */
    protected boolean isNodesSame(List<DiagnoseNode> diagnoseNodes, @NonNull TopoRoute.RouteType routeType)
            throws ServiceException {
        // Lombok's @NonNull makes a null routeType throw NullPointerException before this size
        // check runs.
        if (CollectionUtils.isEmpty(diagnoseNodes) || diagnoseNodes.size() < MIN_NODES) {
            throw new ServiceException("[FaultDiagnose]: isNodeInSameDomain invalid param.");
        }

        String srcNeNativeId = diagnoseNodes.get(0).getMasterPoint().getNeNativeId();
        String dstNeNativeId = diagnoseNodes.get(1).getMasterPoint().getNeNativeId();
        // On a backup route, each end uses its backup point's native ID when one is present and
        // otherwise keeps its master ID. For example, a source without a backup point and a
        // destination with one compares the source master against the destination backup.
        if (routeType.getRole() == TopoRoute.Role.BACKUP) {
            if (diagnoseNodes.get(0).getBackupPoint() != null) {
                srcNeNativeId = diagnoseNodes.get(0).getBackupPoint().getNeNativeId();
            }
            if (diagnoseNodes.get(1).getBackupPoint() != null) {
                dstNeNativeId = diagnoseNodes.get(1).getBackupPoint().getNeNativeId();
            }
        }
        return StringUtils.equals(srcNeNativeId, dstNeNativeId);
    }
}
