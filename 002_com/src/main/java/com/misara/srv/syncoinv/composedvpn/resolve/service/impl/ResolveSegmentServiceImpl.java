/*
 * Turns the up and down trails of a composed VPN connection into segment inventory models and
 * relations inside a shared DataModel. The public method checks both trails and has the private
 * per-trail method pair consecutive trail nodes into segments. When each trail has an odd node
 * count, it joins the two trails' last nodes into one main segment that both directions share.
 * Per-trail results are cached in the compute data's trail-to-ids map, keyed by start termination
 * point, and segments are de-duplicated by id in the DataModel, so repeated trails or node pairs
 * reuse existing models. Link types are filled last, and up ids come before down ids in the
 * result.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;
import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.TrailNode;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.MultiInventoryID;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.composedvpn.model.SegmentListParam;
import com.misara.srv.syncoinv.composedvpn.model.SegmentParam;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveSegmentService;
import com.misara.srv.syncoinv.composedvpn.resolve.utils.SegmentLinkTypeUtil;
import com.misara.srv.syncoinv.utils.ComposedVpnTrailUtil;
import com.misara.srv.syncoinv.utils.DomainTypeUtil;
import com.misara.srv.syncoinv.utils.SegmentUtil;
import com.misara.srv.syncoinv.utils.SubsectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ResolveSegmentServiceImpl implements ResolveSegmentService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResolveSegmentServiceImpl.class);

    private final static int TWO = 2;
    private final static int ONE = 1;
    private final static int ZERO = 0;

    @Override
    public MultiInventoryID generateSegments(@NonNull SegmentListParam segmentListParam, DataModel dataModel) throws ServiceException {
        ComposedVpnTrail upTrail = segmentListParam.getUpTrail();
        ComposedVpnTrail downTrail = segmentListParam.getDownTrail();
        ComposedVpnTrailUtil.checkComposedVpnTrail(upTrail);
        ComposedVpnTrailUtil.checkComposedVpnTrail(downTrail);

        // An odd total cannot be paired: 3 up nodes plus 2 down nodes gives 5 and throws, while 3
        // plus 3 or 2 plus 4 passes. Because the sum is even, the two counts are either both even
        // or both odd.
        if ((upTrail.getTrailNodeList().size() + downTrail.getTrailNodeList().size()) % TWO != ZERO) {
            LOGGER.error("[Error]: invalid trailNodes size");
            throw new ServiceException("invalid trailNodes size.");
        }

        String connectId = segmentListParam.getConnectId();
        ComposedVpnComputeData computeData = segmentListParam.getComputeData();

        // Each call leaves an odd-length trail's final node unpaired; those leftover nodes are
        // joined below.
        List<InventoryID> upTrailIds = generateSegments(connectId, upTrail, computeData, dataModel);
        List<InventoryID> downTrailIds = generateSegments(connectId, downTrail, computeData, dataModel);

        // 两条trail的最后一个trailNode才可能会匹配上
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: upTrail {}", JsonUtil.toJson(upTrail));
            LOGGER.info("[CommonInfo]: downTrail {}", JsonUtil.toJson(downTrail));
            LOGGER.info("[CommonInfo]: computeData {}", JsonUtil.toJson(computeData));
        }
        // Both counts are odd here. With 3 nodes per trail, each trail yields segment (0,1) above,
        // and the last nodes up[2] and down[2] form the main segment. Its id is appended to both
        // lists so that each direction includes it.
        if (upTrail.getTrailNodeList().size() % TWO == ONE) {
            String domainType = DomainTypeUtil.getDomainType(computeData.getComposedVpn().getBusinessTypeId());
            InventoryModel mainSegment = generateSegment(new SegmentParam(connectId, getLastOne(upTrail.getTrailNodeList()), getLastOne(downTrail.getTrailNodeList()), computeData.getSegmentMap()), dataModel, domainType);
            dataModel.addRelation(new RelationModel(new InventoryID(LeasedlineResType.CONNECTION, connectId), mainSegment.getResId(), CONNECTION.SEGMENT_ID_LIST.getName()));
            upTrailIds.add(mainSegment.getResId());
            downTrailIds.add(mainSegment.getResId());
        }

        // 填充链路类型
        SegmentLinkTypeUtil.fillSegmentLinkType(upTrailIds, computeData, dataModel, false);
        SegmentLinkTypeUtil.fillSegmentLinkType(downTrailIds, computeData, dataModel, true);

        // 返回两条下发路径对应的多个segmentId
        MultiInventoryID segmentIds = new MultiInventoryID();
        segmentIds.addIds(upTrailIds);
        segmentIds.addIds(downTrailIds);

        return segmentIds;
    }

    /**
     * If the trail's start termination point already has an entry in the trail-to-ids map, a copy
     * of the cached ids is returned and no segments or relations are created again. Otherwise
     * nodes i and i+1 form a segment for each even i, and the new id list is cached.
     */
    private List<InventoryID> generateSegments(String connectId, ComposedVpnTrail trail, ComposedVpnComputeData computeData, DataModel dataModel) throws ServiceException {
        if (computeData.getTrailInvIdsMap().containsKey(trail.getStartTp().getId())) {
            LOGGER.info("[CommonInfo]: matched.");
            return new ArrayList<>(computeData.getTrailInvIdsMap().get(trail.getStartTp().getId()));
        }

        String domainType = DomainTypeUtil.getDomainType(computeData.getComposedVpn().getBusinessTypeId());
        // 每两个trailNode组成一个segment, 所以segment个数为 node / 2, 取整
        List<InventoryID> segmentIds = new ArrayList<>(trail.getTrailNodeList().size() / TWO);
        // The bound size - 1 keeps i + 1 in range: for 5 nodes the loop pairs (0,1) and (2,3) and
        // stops at i = 4, leaving node 4 to the caller.
        for (int i = 0; i < trail.getTrailNodeList().size() - 1; i += TWO) {
            InventoryModel segment = generateSegment(new SegmentParam(connectId, trail.getTrailNodeList().get(i), trail.getTrailNodeList().get(i + 1), computeData.getSegmentMap()), dataModel, domainType);
            segmentIds.add(segment.getResId());

            dataModel.addRelation(new RelationModel(new InventoryID(LeasedlineResType.CONNECTION, connectId), segment.getResId(), CONNECTION.SEGMENT_ID_LIST.getName()));
        }

        // Copies are returned on both paths because the caller appends the main segment id, and
        // appending to the cached list itself would change the cache.
        computeData.getTrailInvIdsMap().put(trail.getStartTp().getId(), segmentIds);
        return new ArrayList<>(segmentIds);
    }

    /**
     * Returns null for a null or empty list instead of throwing.
     */
    private <T> T getLastOne(List<T> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * Looks the segment up by an id derived from the segment VPN's uuid and both nodes. An
     * existing model in the DataModel is returned unchanged, so a subsection is created only when
     * the segment is first added.
     */
    private InventoryModel generateSegment(SegmentParam segmentParam, DataModel dataModel, String domainType) throws ServiceException {
        TrailNode upTrailNode = segmentParam.getUpTrailNode();
        TrailNode downTrailNode = segmentParam.getDownTrailNode();
        Map<String, SegmentVpn> segmentMap = segmentParam.getSegmentMap();

        checkTrail(upTrailNode, downTrailNode, segmentMap);

        // The segment VPN is chosen by the up node's VPN uuid; checkTrail has already thrown if it
        // is absent from the map.
        SegmentVpn segment = segmentMap.get(upTrailNode.getVpnUUid());
        String segmentId = SegmentUtil.generateSegmentId(segment.getUuid(), upTrailNode, downTrailNode);

        InventoryModel segmentModel = dataModel.getInventory(new InventoryID(LeasedlineResType.SEGMENT, segmentId));
        if (segmentModel == null) {
            segmentModel = SegmentUtil.generateSegment(segmentParam.getConnectId(), segmentId, upTrailNode, downTrailNode, segment);
            // The domain type comes from the connection's business type and is stored on every
            // newly created segment.
            segmentModel.addProperty(InventorySetting.COMMON.DOMAIN_TYPE, domainType);
            dataModel.addInventory(segmentModel);
            LOGGER.info("[CommonInfo]: inv segmentModel - {}", JsonUtil.toJson(segmentModel));

            // 需要sub section的场合创建
            if (DomainTypeUtil.isNeededSubSection(domainType)) {
                LOGGER.info("[CommonInfo]: generateSubsectionModel");
                InventoryModel subsectionModel = SubsectionUtil.generateSubsectionBySegment(segmentModel);
                dataModel.addInventory(subsectionModel);

                // Links the segment to its subsection under the segment's subsection list, using
                // the outer ids of both models.
                RelationModel segmentSubsection = new RelationModel(new InventoryID(LeasedlineResType.SEGMENT, segmentModel.getResId().getOuterId()),
                        new InventoryID(LeasedlineResType.TESTCASESUBSECTION, subsectionModel.getResId().getOuterId()),
                        SEGMENT.SUBSECTION_ID_LIST.getName());
                dataModel.addRelation(segmentSubsection);
            }
        }

        return segmentModel;
    }

    /**
     * Throws when either node fails the node check, or when the map is null or lacks either node's
     * VPN uuid. Nodes from different VPNs are only logged, so generation continues with the up
     * node's VPN.
     */
    private void checkTrail(TrailNode upTrailNode, TrailNode downTrailNode, Map<String, SegmentVpn> segmentMap) throws ServiceException {
        ComposedVpnTrailUtil.checkTrailNode(upTrailNode);
        ComposedVpnTrailUtil.checkTrailNode(downTrailNode);

        if (segmentMap == null || segmentMap.get(upTrailNode.getVpnUUid()) == null || segmentMap.get(downTrailNode.getVpnUUid()) == null) {
            LOGGER.error("[Error]: invalid params");
            throw new ServiceException("invalid params");
        }
        if (!upTrailNode.getVpnUUid().equals(downTrailNode.getVpnUUid())) {
            LOGGER.error("[Error]: trailNode not in segment vpn.");
        }
    }
}
