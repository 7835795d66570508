/*
 * Turns the segment VPNs of a composed VPN into segment inventory models. getSegmentMap indexes
 * the segment VPNs by UUID, and generateSegmentId builds a segment ID from a base ID plus the TP
 * IDs at both ends. generateSegment fills a model with VPN basic info, additional name-value info
 * serialized to JSON, and the NE and TP IDs of the working and protection TPs at each end. NE IDs
 * are resolved through NeInvUtil's cache lookup, while TP IDs are built directly from the raw TP
 * IDs.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.NVString;
import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.TrailNode;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class SegmentUtil {
    private static final OssLog LOGGER = OssLogFactory.getLog(SegmentUtil.class);

    /**
     * Upper limit, counted in UTF-8 bytes rather than characters, for the additional-info JSON.
     * Larger JSON is logged and not stored.
     */
    private static final int ADDITIONAL_INFO_MAX_LENGTH = 2048;

    private static final String JOIN_SYMBOL = "_";

    /**
     * Names left out of the additional-info JSON. Matching is case-sensitive, unlike the mainVCID
     * check.
     */
    private static final List<String> NV_NAME_BLACK_LIST =
            Arrays.asList("BSID");

    private SegmentUtil() {
    }

    /**
     * 生成SegmentId
     *
     * @param segmentId   SegmentId
     * @param upTrailNode 起始方向的TrailNode
     * @param downTrailNode 终止方向的TrailNode
     * @return 分配线路id
     */
    public static String generateSegmentId(String segmentId, TrailNode upTrailNode, TrailNode downTrailNode) {
        // The result has the form segmentId_up_down. With no backups and IDs seg1, tpA and tpB it
        // is seg1_tpA_tpB; each end that has a backup contributes two joined IDs instead of one.
        return new StringBuilder(segmentId)
                .append(JOIN_SYMBOL)
                .append(getTrailNodeTpIds(upTrailNode))
                .append(JOIN_SYMBOL)
                .append(getTrailNodeTpIds(downTrailNode))
                .toString();
    }
    /**
     * 获取TrailNode的tpId
     * @param trailNode trailNode
     * @return tpId
     */
    private static String getTrailNodeTpIds(TrailNode trailNode) {
        // A null backup, or one with an empty ID, counts as no protection, and only the working TP
        // ID is used.
        if(trailNode.getBackupTp() == null || StringUtils.isEmpty(trailNode.getBackupTp().getId())) {
            return trailNode.getTp().getId();
        }
        // The working and backup TPs are ordered by TpUtil.sortTps before joining, so the IDs
        // appear in that order rather than working-first.
        List<Tp> tps = Arrays.asList(trailNode.getTp(), trailNode.getBackupTp());
        // 端口排序
        TpUtil.sortTps(tps);
        return tps.get(0).getId() + JOIN_SYMBOL + tps.get(1).getId();
    }
    /**
     * 获取segmentId与SegmentVpn的映射
     *
     * @param composedVpn 复合vpn
     * @return segmentId与segment的映射
     * @throws ServiceException 服务异常
     */
    public static Map<String, SegmentVpn> getSegmentMap(@NonNull ComposedVpn composedVpn) throws ServiceException {
        // A null list is an error. Null entries and entries without a UUID are skipped silently,
        // and when a UUID repeats, the last entry wins.
        if (composedVpn.getSegVpnList() == null) {
            throw new ServiceException("invalid composedVpn");
        }

        Map<String, SegmentVpn> segmentMap = new HashMap<>(composedVpn.getSegVpnList().size());
        for (SegmentVpn segmentVpn : composedVpn.getSegVpnList()) {
            if (segmentVpn == null || StringUtils.isEmpty(segmentVpn.getUuid())) {
                continue;
            }
            segmentMap.put(segmentVpn.getUuid(), segmentVpn);
        }
        return segmentMap;
    }

    /**
     * 生成Segment
     *
     * @param connectId    ConnectId
     * @param segmentId    SegmentId
     * @param upTrailNode  起始方向的TrailNode
     * @param downTrailNode 终止方向的TrailNode
     * @param segmentVpn   segmentVpn数据
     * @return Segment数据
     * @throws ServiceException 服务异常
     */
    public static InventoryModel generateSegment(String connectId, String segmentId,
                                                 @NonNull TrailNode upTrailNode, @NonNull TrailNode downTrailNode, @NonNull SegmentVpn segmentVpn)
            throws ServiceException {
        // VPN info and basic info are dereferenced repeatedly below, so a missing one is rejected
        // up front.
        if (segmentVpn.getVpnInfo() == null || segmentVpn.getVpnInfo().getVpnBasicInfo() == null) {
            throw new ServiceException("generateSegment invalid params.");
        }

        // The segment ID serves both as the model ID and as the source resource ID.
        InventoryModel segment = new InventoryModel(LeasedlineResType.SEGMENT, segmentId);
        InvRelModelUtil.addDefaultProperty(segment);

        segment.addProperty(InventorySetting.COMMON.DSRCRESID, segmentId);
        segment.addProperty(InventorySetting.COMMON.SHOW_NAME, segmentVpn.getVpnInfo().getName());
        segment.addProperty(SEGMENT.DESCRIPTION, segmentVpn.getVpnInfo().getDescription());
        // The connection is referenced by an InventoryID built straight from connectId, with no
        // cache lookup.
        segment.addProperty(SEGMENT.CONNECTIONID, new InventoryID(LeasedlineResType.CONNECTION, connectId));

        segment.addProperty(SEGMENT.SERVICE_TYPE, segmentVpn.getVpnInfo().getVpnBasicInfo().getServiceType());
        segment.addProperty(SEGMENT.VPN_TOPOLOGY, segmentVpn.getVpnInfo().getVpnBasicInfo().getTopology());
        segment.addProperty(SEGMENT.VPN_TECHNOLOGY, segmentVpn.getVpnInfo().getVpnBasicInfo().getTechnology());
        segment.addProperty(SEGMENT.VPN_SERVICE_DETAIL_TYPE, segmentVpn.getVpnInfo().getVpnBasicInfo()
                .getServiceDetailType());
        segment.addProperty(SEGMENT.DOMAIN_VPN_ID, segmentVpn.getUuid());
        segment.addProperty(SEGMENT.VPNROLE, segmentVpn.getVpnRole());

        // 增加其他属性
        fillAdditionalProperty(segment, segmentVpn);

        // 填充线路的NeTpId
        fillNeTpProperty(segment, upTrailNode, downTrailNode);

        return segment;
    }

    /**
     * 增加其他属性
     *
     * @param segment    segment
     * @param segmentVpn segmentVpn
     */
    private static void fillAdditionalProperty(InventoryModel segment, SegmentVpn segmentVpn) {
        // When the basic info has no additional entries, nothing is written at all, not even an
        // empty JSON.
        if (CollectionUtils.isNotEmpty(segmentVpn.getVpnInfo().getVpnBasicInfo().getAdditionalInfo())) {
            Map<String, String> additionalMap = new HashMap<>(
                    segmentVpn.getVpnInfo().getVpnBasicInfo().getAdditionalInfo().size());
            for (NVString nv : segmentVpn.getVpnInfo().getVpnBasicInfo().getAdditionalInfo()) {
                if (StringUtils.isEmpty(nv.getName())) {
                    continue;
                }
                // mainVCID is matched ignoring case and is also copied into SERVICEID. It still
                // goes into the JSON, since only BSID is excluded.
                if ("mainVCID".equalsIgnoreCase(nv.getName())) {
                    segment.addProperty(SEGMENT.SERVICEID, nv.getValue());
                }

                // Duplicate names keep the last value in the map.
                if (!NV_NAME_BLACK_LIST.contains(nv.getName())) {
                    additionalMap.put(nv.getName(), nv.getValue());
                }
            }
            String additionalMapJson = JsonUtil.toJson(additionalMap);
            // Example: a 2048-byte JSON is stored and a 2049-byte one is not. Multi-byte
            // characters count several bytes each, so JSON under 2048 characters can still exceed
            // the limit.
            int stringLength = additionalMapJson.getBytes(StandardCharsets.UTF_8).length;
            if (stringLength <= ADDITIONAL_INFO_MAX_LENGTH) {
                segment.addProperty(SEGMENT.ADDITIONAL_INFO, additionalMapJson);
            } else {
                // The oversized JSON is logged in full and ADDITIONAL_INFO is left unset.
                // SERVICEID, if found, has already been added.
                LOGGER.warn("13040.1028[segment.additionalInfo] actual length: {}, "
                        + "maxLength: {}! data: {}", stringLength, ADDITIONAL_INFO_MAX_LENGTH,
                        additionalMapJson);
            }
        }
    }

    /**
     * 填充线路的NeTpId
     *
     * @param segment       segment
     * @param upTrailNode   起始方向TrailNode
     * @param downTrailNode 终止方向TrailNode
     */
    private static void fillNeTpProperty(InventoryModel segment, TrailNode upTrailNode, TrailNode downTrailNode)
            throws ServiceException {
        // 起始方向工作网元tp信息
        segment.addProperty(SEGMENT.A_END_WORK_NE_ID, NeInvUtil.getNeInvId(upTrailNode.getTp().getNeId()));
        // Working TP IDs are plain InventoryIDs made from the TP ID, whereas NE IDs go through the
        // cache and may take the longid form.
        segment.addProperty(SEGMENT.A_END_WORK_TP_ID,
                new InventoryID(LeasedlineResType.TP, upTrailNode.getTp().getId()));
        // 起始方向保护网元tp信息
        if (upTrailNode.getBackupTp() != null) {
            // Protection IDs are added whenever a backup TP object exists, even if its ID is
            // empty; building the segment ID uses the stricter empty-ID check instead.
            segment.addProperty(SEGMENT.A_END_PRO_NE_ID, NeInvUtil.getNeInvId(upTrailNode.getBackupTp().getNeId()));
            segment.addProperty(SEGMENT.A_END_PRO_TP_ID,
                    new InventoryID(LeasedlineResType.TP, upTrailNode.getBackupTp().getId()));
        }

        // 终止方向工作网元tp信息
        segment.addProperty(SEGMENT.Z_END_WORK_NE_ID, NeInvUtil.getNeInvId(downTrailNode.getTp().getNeId()));
        segment.addProperty(SEGMENT.Z_END_WORK_TP_ID,
                new InventoryID(LeasedlineResType.TP, downTrailNode.getTp().getId()));
        // 终止方向保护网元tp信息
        if (downTrailNode.getBackupTp() != null) {
            // The Z end follows the same rule: the working TP is always added, and protection only
            // when a backup TP is present.
            segment.addProperty(SEGMENT.Z_END_PRO_NE_ID, NeInvUtil.getNeInvId(downTrailNode.getBackupTp().getNeId()));
            segment.addProperty(SEGMENT.Z_END_PRO_TP_ID,
                    new InventoryID(LeasedlineResType.TP, downTrailNode.getBackupTp().getId()));
        }
    }

}
