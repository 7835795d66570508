/*
 * Resolves a composed VPN into connection inventory: callers validate the compute data with
 * checkComputeData, then call generateConnect for a pair of TPs. generateConnect derives a
 * connection ID, records relations from the leased line and from the tenant to that connection,
 * delegates segment creation to the segment service, and adds the connection model to the shared
 * DataModel. Only when the VPN's business type maps to a domain type that needs subsections does
 * it order the generated segments and merge the subsection service's model into the same
 * DataModel.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.MultiInventoryID;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.composedvpn.model.SegmentListParam;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveConnectionService;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveSegmentService;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.ResolveSubsectionService;
import com.misara.srv.syncoinv.utils.ConnectionUtil;
import com.misara.srv.syncoinv.utils.DomainTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractConnectionServiceImpl implements ResolveConnectionService {

    /**
     * 最小TP数量
     */
    protected static final int MIN_TP_NUM = 2;

    private static final int TWO = 2;

    private static final int ONE = 1;

    private static final int ZERO = 0;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConnectionServiceImpl.class);

    @Autowired
    private ResolveSegmentService resolveSegmentService;

    @Autowired
    private ResolveSubsectionService resolveSubsectionService;

    /**
     * 检查数据模型
     *
     * @param computeData 数据模型
     * @throws ServiceException 服务异常
     */
    protected void checkComputeData(ComposedVpnComputeData computeData) throws ServiceException {
        // StringUtils.isEmpty treats both null and "" as missing, so either kind of tenant ID is
        // rejected; each failure is logged before the exception is thrown.
        if (computeData == null || computeData.getComposedVpn() == null
                || StringUtils.isEmpty(computeData.getTenantId())) {
            LOGGER.error("[Error]: invalid computeData or composedVpn or tenantId");
            throw new ServiceException("invalid computeData or composedVpn or tenantId.");
        }
        // The trail, segment and trail-inventory maps are only checked for null here, so an empty
        // map passes.
        if (computeData.getTrailMap() == null || computeData.getSegmentMap() == null
                || computeData.getTrailInvIdsMap() == null) {
            LOGGER.error("[Error]: invalid trailMap or segmentMap or trailInvIdsMap");
            throw new ServiceException("invalid trailMap or segmentMap or trailInvIdsMap.");
        }
    }

    /**
     * 根据查询到的管道信息构建连接资源以及段落资源
     *
     * @param upTp      源端TP
     * @param downTp    宿端TP
     * @param dataModel 数据模型
     * @throws ServiceException 服务异常
     */
    protected void generateConnect(Tp upTp, Tp downTp, ComposedVpnComputeData computeData,
                                   DataModel dataModel) throws ServiceException {
        // Ensures both TP IDs are trailMap keys, which the two trail lookups in the segment
        // request below rely on.
        checkTp(upTp, downTp, computeData);
        ComposedVpn composedVpn = computeData.getComposedVpn();
        // Built from both TPs and the VPN UUID; the same ID is the target of both relations, is
        // passed to segment generation and identifies the connection model.
        String connectId = ConnectionUtil.generateConnectId(upTp, downTp, composedVpn.getUuid());

        // 专有云专线与连接关联关系
        RelationModel leasedLineConnect = new RelationModel(LeasedlineResType.LEASEDLINE, composedVpn.getUuid(),
                LeasedlineResType.CONNECTION, connectId, LEASEDLINE.CONNECTION_ID_LIST.getName());
        dataModel.addRelation(leasedLineConnect);
        LOGGER.info("[CommonInfo]: relation leasedLineConnect - {}", JsonUtil.toJson(leasedLineConnect));

        // 租户与连接关联关系
        RelationModel tenantConnect = new RelationModel(LeasedlineResType.TENANT, computeData.getTenantId(),
                LeasedlineResType.CONNECTION, connectId, TENANT.CONNECTION_ID_LIST.getName());
        dataModel.addRelation(tenantConnect);
        LOGGER.info("[CommonInfo]: relation tenantConnect - {}", JsonUtil.toJson(tenantConnect));

        // Segments are generated before the connection model because the returned IDs feed the
        // connection and, later, generateSegmentModel, which reads those segments back from
        // dataModel and skips any it cannot find.
        MultiInventoryID multiInvID = resolveSegmentService.generateSegments(new SegmentListParam(connectId,
                computeData.getTrailMap().get(upTp.getId()), computeData.getTrailMap().get(downTp.getId()),
                computeData), dataModel);

        // 连接
        InventoryModel connectionModel = ConnectionUtil.generateConnect(connectId, upTp, downTp, multiInvID,
                composedVpn);
        dataModel.addInventory(connectionModel);
        LOGGER.info("[CommonInfo]: inv connect - {}", JsonUtil.toJson(connectionModel));

        // 分段
        if (!DomainTypeUtil.isNeededSubSection(DomainTypeUtil.getDomainType(composedVpn.getBusinessTypeId()))) {
            return;
        }
        LOGGER.info("[CommonInfo]: generateSubsectionModel");
        DataModel subsectionDataModel = resolveSubsectionService
                .generateSubsectionModel(connectionModel, generateSegmentModel(multiInvID, dataModel));
        // A null subsection model is ignored rather than merged.
        if (subsectionDataModel != null) {
            dataModel.addModel(subsectionDataModel);
        }
    }

    /**
     * Orders the segments of the first two ID lists as one path: the first list in its own order,
     * then the second reversed. If both lists end with the same outer ID, that shared entry is
     * taken only once. Example: lists [A,B,C] and [E,D,C] give latestIndex 3 - 2 = 1, so the
     * result is A,B,C,D,E. The ID holder must contain at least two lists and both must be
     * non-empty, since their last elements are read.
     */
    private List<InventoryModel> generateSegmentModel(MultiInventoryID multiInvID,
                                                      DataModel dataModel) throws ServiceException {
        List<InventoryID> invIdList1 = multiInvID.getInvIdss().get(ZERO);
        List<InventoryID> invIdList2 = multiInvID.getInvIdss().get(ONE);

        List<InventoryModel> segmentList = new ArrayList<>(invIdList1.size() + invIdList2.size());

        for (InventoryID inventoryID : invIdList1) {
            InventoryModel segment = dataModel.getInventory(inventoryID);
            if (segment != null) {
                segmentList.add(segment);
            }
        }
        int latestIndex = StringUtils.equals(invIdList1.get(invIdList1.size() - ONE).getOuterId(),
                invIdList2.get(invIdList2.size() - ONE).getOuterId()) ? invIdList2.size() - TWO
                : invIdList2.size() - ONE;
        // The condition index > -1 walks down to and including index 0; IDs with no inventory in
        // dataModel are skipped.
        for (int index = latestIndex; index > -ONE; index--) {
            InventoryModel segment = dataModel.getInventory(invIdList2.get(index));
            if (segment != null) {
                segmentList.add(segment);
            }
        }
        return segmentList;
    }

    private void checkTp(Tp upTp, Tp downTp, ComposedVpnComputeData computeData) throws ServiceException {
        if (upTp == null || downTp == null || computeData == null) {
            LOGGER.error("[Error]: invalid params");
            throw new ServiceException("invalid params.");
        }
        // Keys are checked with containsKey, so a TP ID mapped to a null trail still passes.
        if (computeData.getTrailMap() == null || !computeData.getTrailMap().containsKey(upTp.getId())
                || !computeData.getTrailMap().containsKey(downTp.getId())) {
            LOGGER.error("[Error]: invalid computeData");
            throw new ServiceException("invalid computeData.");
        }
    }
}
