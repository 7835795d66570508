/*
 * Builds an L3VPN "VRF TRACE" tracert request and interprets its result. buildStartTracertReq
 * takes the task's source and destination DiagnoseNodes, and fillNodeInfo resolves each one's TP
 * IP, mask, VPN node id and NE native id through two inventory queries. buildTracertResolveResult
 * wraps the returned hop list and marks it successful when the last hop's IP resolves to an NE
 * whose id equals the Z node's NE native id. correctionTracertInfo then drops that final hop from
 * a successful trace.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StartTracertReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertConfInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertParam;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertResultInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.RouteAzData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertResolveResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.UnionInvQryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * L3vpnTracertUtil
 **/
public final class L3vpnTracertUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(L3vpnTracertUtil.class);
    /**
     * The trace type and direction sent in every trail of the request.
     */
    private static final String DIAGNOSE_TYPE_TRACE = "VRF TRACE";
    private static final String DIRECTION_FORWARD = "forward";

    private L3vpnTracertUtil() {}

    /**
     * 构造startTracertReq
     * 
     * @param domainTracertData domain tracert 数据
     * @return StartTracertReq 构造的 tracert数据
     */
    public static StartTracertReq buildStartTracertReq(DomainTracertData domainTracertData)
        throws ServiceException {
        // Source and destination come from the task data, not from the domain's AZ nodes.
        DiagnoseTaskData diagnosisTaskData = domainTracertData.getDiagnosisTaskData();
        DiagnoseNode srcSegmentNode = diagnosisTaskData.getSrcDiagnoseNode();
        DiagnoseNode dstSegmentNode = diagnosisTaskData.getDstDiagnoseNode();

        NodeInfo srcNode = new NodeInfo();
        // Each fillNodeInfo call runs two inventory queries, so one request costs four.
        fillNodeInfo(srcNode, srcSegmentNode);

        NodeInfo dstNode = new NodeInfo();
        fillNodeInfo(dstNode, dstSegmentNode);

        // These probe settings are constants, the same for every request whatever the task data.
        TracertParam tracertParam = new TracertParam();
        // 发包数量
        tracertParam.setEchoRequest(3);
        // 发包间隔
        tracertParam.setSendDistant(4000);
        // 发包大小
        tracertParam.setSendMessagelen(200);
        // 回包超时
        tracertParam.setReplyTimeOut(2000);
        // 首跳TTL
        tracertParam.setFirstTtl(1);
        // 最大跳数
        tracertParam.setMaxTtl(30);

        TracertConfInfo trail = new TracertConfInfo();
        // The trail's sn is the source node's domain VPN id.
        trail.setSn(srcSegmentNode.getDomainVpnId());
        trail.setType(DIAGNOSE_TYPE_TRACE);
        trail.setDirection(DIRECTION_FORWARD);
        trail.setSource(srcNode);
        trail.setDestination(dstNode);
        trail.setTracertParam(tracertParam);

        StartTracertReq startTracertReq = new StartTracertReq();
        // The request always carries exactly one trail, from source to destination.
        List<TracertConfInfo> trails = new ArrayList<>(1);
        startTracertReq.setTrails(trails);
        trails.add(trail);

        return startTracertReq;
    }

    /**
     * 获取nodeResId
     * 
     * @param nodeInfo nodeInfo
     * @param segmentNode segmentNode
     */
    private static void fillNodeInfo(NodeInfo nodeInfo, DiagnoseNode segmentNode) throws ServiceException {
        // Only the master point is used; any backup point is ignored.
        String tpId = segmentNode.getMasterPoint().getTpId();
        String neId = segmentNode.getMasterPoint().getNeId();

        // One TP query fetches the IP address, mask and VPN node id for this single TP id.
        InvQueryData tpRspData = InvQryUtil.qryInvByIds(LeasedlineResType.TP.getValue(),
                Arrays.asList(TP.IPADDRESS.getValue(), TP.IP_MASK.getValue(), TP.VPN_NODE_ID.getValue()),
                Collections.singletonList(tpId));

        Map<String, Map<String, List<String>>> tpData = InvQueryDataUtil.getExistInvs(tpRspData);

        Map<String, List<String>> tp = InvQueryDataUtil.getSingleInv(tpData, tpId);
        String tpIp = InvQueryDataUtil.getSingleProperty(tp, TP.IPADDRESS.getValue());
        String tpIpMask = InvQueryDataUtil.getSingleProperty(tp, TP.IP_MASK.getValue());
        String vpnNodeId = InvQueryDataUtil.getSingleProperty(tp, TP.VPN_NODE_ID.getValue());

        // Logs the resolved VPN node id at warn level.
        LOGGER.warn("[FaultDiagnose]: The vpnNodeId is {}", vpnNodeId);

        // A second query fetches the NE's native id using the master point's NE id.
        InvQueryData neRspData = InvQryUtil.qryInvByIds(LeasedlineResType.NE.getValue(),
                Collections.singletonList(NE.NATIVE_ID.getValue()), Collections.singletonList(neId));

        Map<String, Map<String, List<String>>> neData = InvQueryDataUtil.getExistInvs(neRspData);

        Map<String, List<String>> ne = InvQueryDataUtil.getSingleInv(neData, neId);
        String neNativeId = InvQueryDataUtil.getSingleProperty(ne, NE.NATIVE_ID.getValue());

        // The NE native id goes to neResId and the TP's VPN node id goes to nodeResId. The IP
        // address and mask are taken from the TP, not from the NE.
        nodeInfo.setNeResId(neNativeId);
        nodeInfo.setIpAddress(tpIp);
        nodeInfo.setIpMask(tpIpMask);
        nodeInfo.setNodeResId(vpnNodeId);
    }

    /**
     * 构建 TracertResolveResult
     * 
     * @param domainTracertData domain tracert 数据
     * @param tracertResultInfo 拨测结果
     * @return TracertResolveResult 构造的 拨测结果
     */
    public static TracertResolveResult buildTracertResolveResult(DomainTracertData domainTracertData,
        TracertResultInfo tracertResultInfo) {

        // The AZ nodes come from the domain data, the hops from the tracert result, and success is
        // computed from both.
        TracertResolveResult tracertResolveResult = new TracertResolveResult();
        tracertResolveResult.setAzNodes(domainTracertData.getAzNode());
        tracertResolveResult.setTracertList(tracertResultInfo.getTracertList());
        tracertResolveResult.setSuccess(isTracertSuccess(tracertResultInfo.getTracertList(),
                                        domainTracertData.getAzNode()));
        // The state is set to FINISHED whether or not the trace reached the destination.
        tracertResolveResult.setState(NoResultPollTaskService.TaskState.FINISHED);

        // The whole result is serialized to JSON and logged at warn level.
        LOGGER.warn("[FaultDiagnose]: The tracertResolveResult is {}", JsonUtil.toJson(tracertResolveResult));
        return tracertResolveResult;
    }

    /**
     * 修正tracertHops中的值
     * 如果最后一跳是目的地址，则将其隐藏
     * 
     * @param tracertHops 逐跳信息
     * @param isSuccess 拨测是否成功
     */
    public static void correctionTracertInfo(List<TracertInfo> tracertHops, boolean isSuccess) {
        // A null or empty hop list is left as it is.
        if (CollectionUtils.isEmpty(tracertHops)) {
            return;
        }

        // A successful trace ends at the destination device, so that hop is removed in place and
        // the caller's list must be mutable. For example, [h1, h2, dst] becomes [h1, h2]. A failed
        // trace keeps all its hops.
        if (isSuccess) {
            tracertHops.remove(tracertHops.size() - 1);
        }
    }

    /**
     * 判断最后一跳是否到达目的设备
     * 
     * @param tracertInfoList 逐跳信息
     * @param routeAzData 所有端点
     * @return true：拨测成功 false：拨测失败
     */
    private static boolean isTracertSuccess(List<TracertInfo> tracertInfoList, RouteAzData routeAzData) {
        // No hops means the trace did not succeed.
        if (CollectionUtils.isEmpty(tracertInfoList)) {
            return false;
        }

        // Only the last hop is checked; earlier hops do not affect the outcome.
        TracertInfo lastAvailableNode = tracertInfoList.get(tracertInfoList.size() - 1);

        // A last hop with no IP cannot be matched to a device, so the trace counts as failed.
        if (StringUtils.isEmpty(lastAvailableNode.getMidIp())) {
            return false;
        }

        String lastNeMeId;

        try {
            // Resolves the last hop's IP to an NE ME id; an empty result counts as failure.
            lastNeMeId = UnionInvQryUtil.qryNeMeIdByIp(lastAvailableNode.getMidIp());
            if (StringUtils.isEmpty(lastNeMeId)) {
                LOGGER.warn("[FaultDiagnose]: NeMeId not found");
                return false;
            }

            // The comparison target is the NE_NATIVE_ID entity value of the Z node, cast to
            // String.
            String dstNeNativeId = (String) routeAzData.getZNode().getEntity()
                                                        .get(TopoEntityKey.NE_NATIVE_ID.getValue());

            LOGGER.warn("lastNeMeId is {}, dstNeNativeId is {}", lastNeMeId, dstNeNativeId);
            // lastNeMeId is non-empty at this point, so a null destination id gives false.
            return StringUtils.equals(lastNeMeId, dstNeNativeId);
        } catch (ServiceException e) {
            LOGGER.warn("[FaultDiagnose]: getNeNativeIdByIp failed.", e);
            return false;
        }
    }
}
