/*
 * Writes link types onto pairs of adjacent segments in a data model. The public method walks the
 * ordered segment IDs in consecutive pairs. It resolves each segment to its inventory model and,
 * through the segment's domain VPN ID, to a flow domain ID. It then looks up the link type between
 * the two flow domains in the compute data's inter-relation map. The type found is stored on the
 * facing ends of the two segments, and the AZ reversal flag decides which end is which. Nothing is
 * written when either compute-data map is empty or fewer than two segments are given.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.composedvpn.resolve.model.SegmentLinkParam;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.springframework.util.StringUtils;

/**
 * 设置链路类型
 *
 */
public final class SegmentLinkTypeUtil {

    private static final OssLog LOGGER = OssLogFactory.getLogger(SegmentLinkTypeUtil.class);

    /**
     * Two segments are needed to form one adjacent pair; with fewer there is nothing to link.
     */
    private static final int MIN_SEGMENT_COUNT = 2;

    private SegmentLinkTypeUtil() {
    }

    /**
     * 放入segment链路类型
     *
     * @param segmentOrderIds   有序的segmentID
     * @param computeData       打平数据
     * @param dataModel         组装的数据
     * @param azReverse         AZ端是否反转
     * @throws ServiceException 服务异常
     */
    public static void fillSegmentLinkType(
            List<InventoryID> segmentOrderIds,
            ComposedVpnComputeData computeData,
            DataModel dataModel,
            boolean azReverse)
            throws ServiceException {
        // Both maps are required: the flow domain map turns a domain VPN ID into a flow domain,
        // and the relation map gives the link type between two flow domains.
        if (invalidComputeData(computeData)) {
            LOGGER.warn("[CommonInfo]: invalid pathSequence.");
            return;
        }

        if (invalidSegmentOrderIds(segmentOrderIds)) {
            LOGGER.warn("[CommonInfo]: invalid segmentOrderIds.");
            return;
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: interRelation: {}, domainIdMap: {}, ",
                    JsonUtil.toJson(computeData.getInterRelations()),
                    JsonUtil.toJson(computeData.getFlowDomainIdMap()));
        }

        // Pairs overlap, so with segments S1, S2, S3 the pairs are (S1,S2) and (S2,S3), and the
        // middle segment can receive a type on both ends. A pair is skipped when either segment
        // has no flow domain. A missing inventory model or an empty domain VPN ID throws instead,
        // which stops the whole walk.
        for (int i = 0; i < segmentOrderIds.size() - 1; i++) {
            SegmentLinkParam firstParam = getSegmentLinkParam(segmentOrderIds.get(i), computeData, dataModel);
            SegmentLinkParam secondParam = getSegmentLinkParam(segmentOrderIds.get(i + 1), computeData, dataModel);
            if (firstParam == null || secondParam == null) {
                continue;
            }
            fillSegmentLinkType(firstParam, secondParam, computeData, azReverse);
        }
    }

    private static boolean invalidSegmentOrderIds(List<InventoryID> segmentOrderIds){
        return segmentOrderIds.size() < MIN_SEGMENT_COUNT;
    }

    private static boolean invalidComputeData(ComposedVpnComputeData computeData){
        return MapUtils.isEmpty(computeData.getFlowDomainIdMap())
                || MapUtils.isEmpty(computeData.getInterRelations());
    }

    private static void fillSegmentLinkType(SegmentLinkParam firstParam, SegmentLinkParam secondParam,
                                            ComposedVpnComputeData computeData, boolean azReverse) {
        // Example: S1 is in flow domain f1, S2 is in f2, and the relation f1 -> f2 is T. Without
        // reversal S1 gets Z_END_LINK_TYPE = T and S2 gets A_END_LINK_TYPE = T; with reversal the
        // two ends swap. The lookup is directional, so a relation stored only as f2 -> f1 writes
        // nothing for this pair.
        Optional.of(computeData.getInterRelations())
                .map(relationMap -> relationMap.get(firstParam.getFlowDomainId()))
                .map(sm -> sm.get(secondParam.getFlowDomainId()))
                .ifPresent(pathType -> {
                    firstParam.getInvModel().addProperty(
                            azReverse ? SEGMENT.A_END_LINK_TYPE : SEGMENT.Z_END_LINK_TYPE, pathType);
                    secondParam.getInvModel().addProperty(
                            azReverse ? SEGMENT.Z_END_LINK_TYPE : SEGMENT.A_END_LINK_TYPE, pathType);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("[CommonInfo]: firstParam {} secondParam {} azReverse {}",
                                new Object[]{JsonUtil.toJson(firstParam), JsonUtil.toJson(secondParam),
                                Boolean.valueOf(azReverse)});
                    }
                });
    }


    /**
     * Returns null only when the domain VPN ID has no flow domain. Unknown inventory IDs and empty
     * domain VPN IDs are treated as errors and throw.
     */
    private static SegmentLinkParam getSegmentLinkParam(InventoryID invID, ComposedVpnComputeData computeData,
                                                        DataModel dataModel) throws ServiceException {
        InventoryModel invModel = dataModel.getInventory(invID);
        if (invModel == null) {
            LOGGER.error("[Error]: fillSegmentLinkType invalid InventoryID.");
            throw new ServiceException("fillSegmentLinkType invalid InventoryID.");
        }
        String domainVpnId = (String) invModel.getData().get(SEGMENT.DOMAIN_VPN_ID);
        if (StringUtils.isEmpty(domainVpnId)) {
            LOGGER.error("[Error]: fillSegmentLinkType invalid InventoryModel.");
            throw new ServiceException("fillSegmentLinkType invalid InventoryModel.");
        }
        Map<String, String> flowDomainIdMap = computeData.getFlowDomainIdMap();
        String firstFlowDomainId = flowDomainIdMap.get(domainVpnId);
        if (StringUtils.isEmpty(firstFlowDomainId)) {
            LOGGER.warn("[Warn]: flowDomainId not exist.");
            return null;
        }
        return new SegmentLinkParam(firstFlowDomainId, invModel);
    }

}
