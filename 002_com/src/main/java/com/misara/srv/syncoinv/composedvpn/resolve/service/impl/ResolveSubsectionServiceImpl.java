/*
 * Builds a new DataModel of subsection inventory and connection-to-subsection relations from a
 * connection's ordered segments. When every segment carries the same service type string, one
 * end-to-end subsection spans the first to the last segment. Otherwise the segments are cut into
 * consecutive runs of the same layer, and each run becomes a numbered split subsection. Layer is
 * decided case-insensitively, with L2VPN and EVPN counting as layer 2 and L3VPN and VXLAN as layer
 * 3. Each subsection goes through fillSubsection, which adds both the model and its relation.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.syncoinv.composedvpn.model.SubsectionConnParam;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveSubsectionService;
import com.misara.srv.syncoinv.settings.SubsectionDefine;
import com.misara.srv.syncoinv.utils.SubsectionUtil;

import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 生成Subsection数据模型
 */
@Service
public class ResolveSubsectionServiceImpl implements ResolveSubsectionService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResolveSubsectionServiceImpl.class);

    @Override
    public DataModel generateSubsectionModel(@NonNull InventoryModel connectionModel, @NonNull List<InventoryModel> segmentModels) throws ServiceException {
        if (CollectionUtils.isEmpty(segmentModels)) {
            return null;
        }

        DataModel subsectionDataModel = new DataModel();
        if (!isL2L3MixedCase(segmentModels)) {
            fillSubsection(subsectionDataModel, new SubsectionConnParam(connectionModel,
                    segmentModels.get(0), segmentModels.get(segmentModels.size() - 1), SubsectionDefine.SubsectionType.E2E, 1));
        } else {
            fillModelForL2L3MixedCase(subsectionDataModel, connectionModel, segmentModels);
        }

        return subsectionDataModel;
    }

    /**
     * Compares each segment's service type with the first one exactly and null-safely, so any
     * difference counts, even within one layer. For example, [L2VPN, EVPN] counts as mixed,
     * although isSameLayer later puts both segments in one split subsection.
     */
    private boolean isL2L3MixedCase(List<InventoryModel> segmentModels) {
        String formerServiceType = (String) segmentModels.get(0).getData().get(SEGMENT.SERVICE_TYPE);
        return segmentModels.stream().anyMatch(inventoryModel ->
                !StringUtils.equals(formerServiceType, ((String) inventoryModel.getData().get(SEGMENT.SERVICE_TYPE))));
    }

    private void fillSubsection(DataModel subsectionDataModel, SubsectionConnParam subsectionConnParam) throws ServiceException {
        InventoryModel subsectionModel = SubsectionUtil.generateSubsectionByConnection(subsectionConnParam);
        LOGGER.info("[CommonInfo]: inv Subsection - {}", JsonUtil.toJson(subsectionModel));
        subsectionDataModel.addInventory(subsectionModel);

        RelationModel connectionSubsection = generateRelationModel(subsectionConnParam.getConnection(), subsectionModel);
        LOGGER.info("[CommonInfo]: relation - (Connection - Subsection) - {}", JsonUtil.toJson(connectionSubsection));
        subsectionDataModel.addRelation(connectionSubsection);
    }

    /**
     * Walks the list keeping the current run's first and last segment, and closes the run when a
     * segment's layer differs from the run's first segment. For [L2VPN, L2VPN, L3VPN, EVPN] this
     * yields three split subsections: segments 0 to 1 with serial 1, segment 2 with serial 2 and
     * segment 3 with serial 3.
     */
    private void fillModelForL2L3MixedCase(DataModel subsectionDataModel, InventoryModel connectionModel, List<InventoryModel> segmentModels) throws ServiceException {
        int subsectionSN = 1;
        InventoryModel firstSegment = null;
        InventoryModel lastSegment = null;
        for (InventoryModel inventoryModel : segmentModels) {
            // 取第一个segment为起始segment
            if (firstSegment == null) {
                firstSegment = inventoryModel;
                lastSegment = inventoryModel;
                continue;
            }
            // 如果当前segment与起始segment不是同一层，则结束前面的subsection，开始新的
            if (!isSameLayer(firstSegment, inventoryModel)) {
                fillSubsection(subsectionDataModel, new SubsectionConnParam(connectionModel, firstSegment,
                        lastSegment, SubsectionDefine.SubsectionType.SPLIT, subsectionSN++));
                firstSegment = inventoryModel;
                lastSegment = inventoryModel;
                continue;
            }
            // 同一层，要记住当前segment
            lastSegment = inventoryModel;
        }
        // Closes the final run, which the loop never closes; firstSegment is non-null here because
        // the mixed case needs at least two segments.
        fillSubsection(subsectionDataModel, new SubsectionConnParam(connectionModel, firstSegment,
                lastSegment, SubsectionDefine.SubsectionType.SPLIT, subsectionSN));
    }

    /**
     * Types outside both layer groups, including null, never match. Each such segment therefore
     * ends the current run and gets a subsection of its own.
     */
    private boolean isSameLayer(InventoryModel lastSegment, InventoryModel nextSegment) {
        String lastSegmentType = (String) lastSegment.getData().get(SEGMENT.SERVICE_TYPE);
        String nextSegmentType = (String) nextSegment.getData().get(SEGMENT.SERVICE_TYPE);
        return (isL2Segment(lastSegmentType) && isL2Segment(nextSegmentType))
                || (isL3Segment(lastSegmentType) && isL3Segment(nextSegmentType));
    }

    private boolean isL2Segment(String segmentType) {
        return SubsectionDefine.SegmentVpnType.L2VPN.name().equalsIgnoreCase(segmentType)
                || SubsectionDefine.SegmentVpnType.EVPN.name().equalsIgnoreCase(segmentType);
    }

    private boolean isL3Segment(String segmentType) {
        return SubsectionDefine.SegmentVpnType.L3VPN.name().equalsIgnoreCase(segmentType)
                || SubsectionDefine.SegmentVpnType.VXLAN.name().equalsIgnoreCase(segmentType);
    }

    /**
     * The relation goes from the connection to the subsection by their outer ids and is filed
     * under the connection's subsection id list.
     */
    private RelationModel generateRelationModel(InventoryModel inventoryModel, InventoryModel subsectionModel) {
        return new RelationModel(new InventoryID(LeasedlineResType.CONNECTION, inventoryModel.getResId().getOuterId()),
                new InventoryID(LeasedlineResType.TESTCASESUBSECTION, subsectionModel.getResId().getOuterId()),
                CONNECTION.SUBSECTION_ID_LIST.getName());
    }
}
