/*
 * Builds at most one tracert diagnosis task for an ordered list of diagnosis nodes, choosing
 * between an L3VPN VRF tracert and an L2VPN PW tracert. generateDiagnoseTask looks at the first
 * two nodes: L3VPN segments and OPTION_A networks get a task only when those two nodes sit on
 * different devices, judged by the master point's native NE id. Other network types look up the
 * SegmentGroup for the first node's segment and hand over the node prefix that ends at that
 * group's end segment. The task payload always comes from CheckTaskBuildUtil.buildDiagnosisData,
 * and every unmatched case returns an empty list.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.utils.CheckTaskBuildUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.CheckTaskBuildParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentGroup;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.ConnectionInvDataUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 流量业务连通性测试任务生成具体实现
 *
 **/
@Service("trafficCheckTaskGenService")
public class TrafficCheckTaskGenServiceImpl extends AbstractCheckTaskGenServiceImpl {

    @Override
    public List<DiagnoseTaskData> generateDiagnoseTask(CheckTaskBuildParam checkTaskBuildParam, List<DiagnoseNode> diagnoseNodes) throws ServiceException {

        if (!isNodesInSameDomain(diagnoseNodes)) {
            return Collections.emptyList();
        }

        // From here the list needs at least two nodes, otherwise get(1) throws
        // IndexOutOfBoundsException.
        DiagnoseNode currentNode = diagnoseNodes.get(0);
        DiagnoseNode nextNode = diagnoseNodes.get(1);
        ConnectionInvData connInvData = checkTaskBuildParam.getConnInvData();
        // The first node's segment decides the branch, so a path that starts in an L3VPN segment
        // is tested as VRF even if later nodes are not.
        if (connInvData.isL3Vpn(currentNode.getSegmentId())) {
            // l3vpn 段生成 vrf tracert 测试任务
            if (!StringUtils.equals(currentNode.getMasterPoint().getNeNativeId(), nextNode.getMasterPoint().getNeNativeId())) {
                // StringUtils.equals treats two null ids as equal, so two nodes both lacking a
                // native NE id also get no task.
                return Collections.singletonList(new DiagnoseTaskData(checkTaskBuildParam.getRouteType(), DiagnoseType.L3VPN_VRF_TRACERT,
                        CheckTaskBuildUtil.buildDiagnosisData(connInvData, checkTaskBuildParam.getSuperTaskId(), currentNode, nextNode)));
            }

        } else {
            // 非l3vpn段（l2vpn/network）需生成tracert测试任务
            TopoConstant.NetworkType netWorkType = ConnectionInvDataUtil.getNetworkType(connInvData);
            // OPTION_A 组网且前两个节点不在同一设备时，对这两个节点生成 tracert 任务
            if (netWorkType == TopoConstant.NetworkType.OPTION_A) {
                // Two nodes on the same device get no tracert, and the method falls through to the
                // empty list.
                if (!StringUtils.equals(currentNode.getMasterPoint().getNeNativeId(), nextNode.getMasterPoint().getNeNativeId())) {
                    return Collections.singletonList(new DiagnoseTaskData(checkTaskBuildParam.getRouteType(), DiagnoseType.L2VPN_PW_TRACERT,
                            CheckTaskBuildUtil.buildDiagnosisData(connInvData, checkTaskBuildParam.getSuperTaskId(), currentNode, nextNode)));
                }
            } else {
                //取源，目的设备合并段id对应的 SegmentGroup
                SegmentGroup segmentGroup = checkTaskBuildParam.getSegmentGroups().get(currentNode.getSegmentId());
                // A segment with no group produces no task, and the method falls through to the
                // empty list.
                if (segmentGroup != null) {
                    // Unlike the other branches, this one sends a sub-list that can hold more than
                    // two nodes, cut by getSubDiagnoseNodeList.
                    return Collections.singletonList(new DiagnoseTaskData(checkTaskBuildParam.getRouteType(), DiagnoseType.L2VPN_PW_TRACERT,
                            CheckTaskBuildUtil.buildDiagnosisData(connInvData, checkTaskBuildParam.getSuperTaskId(), getSubDiagnoseNodeList(diagnoseNodes, segmentGroup))));
                }
            }
        }

        // An empty list means no task for this direction; it is not an error.
        return Collections.emptyList();
    }

    /**
     * 获取传入合并段的尾端段前面的子节点列表（至少两个及以上节点）
     *
     * @param diagnoseNodes 全部节点集合
     * @param segmentGroup  节点组
     * @return 子节点列表
     * @throws ServiceException 未找到尾端段
     */
    private List<DiagnoseNode> getSubDiagnoseNodeList(List<DiagnoseNode> diagnoseNodes, SegmentGroup segmentGroup) throws ServiceException {
        // The loop stops at index 1, so index 0 is never matched and any result holds at least two
        // nodes. Example: node segments [s1, s1, s2, s2, s3] with end segment s2 match at index 3
        // and return the first four nodes.
        int endSegmentIndex = -1;
        for (int index = diagnoseNodes.size() - 1; index > 0; index--) {
            if (StringUtils.equals(diagnoseNodes.get(index).getSegmentId(), segmentGroup.getEndSegmentId())) {
                endSegmentIndex = index;
                break;
            }
        }
        if (endSegmentIndex < 0) {
            throw new ServiceException("[FaultDiagnose]: not find end segment.");
        }
        // subList returns a view backed by diagnoseNodes, not a copy.
        return diagnoseNodes.subList(0, endSegmentIndex + 1);
    }
}
