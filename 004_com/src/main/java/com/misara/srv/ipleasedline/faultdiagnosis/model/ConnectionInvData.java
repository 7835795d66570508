/*
 * Holds the inventory records of one leased-line connection as attribute maps from field name to
 * value list: the leased line, the connection, and each segment, NE and TP keyed by id, plus an
 * orientation per segment. Its getters read single values out of those maps. Segment endpoint
 * lookups swap the A and Z ends for any segment not marked FORWARD. buildDiagnoseNode chains these
 * lookups: it resolves a segment end's working NE and TP ids, then copies NE, TP and segment
 * attributes into a DiagnoseNode. An unknown segment, NE or TP id yields null.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnosePoint;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.TopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class ConnectionInvData {

    /**
     * 专线Id
     */
    private String connectionId;

    /**
     * 段顺序
     */
    private Map<String, SegmentOrder> segmentOrderMap;

    /**
     * 专线
     */
    private Map<String, List<String>> leasedline;

    /**
     * 专线连接
     */
    private Map<String, List<String>> connection;

    /**
     * segment
     */
    private Map<String, Map<String, List<String>>> segmentMap;

    /**
     * NE 设备
     */
    private Map<String, Map<String, List<String>>> neMap = new HashMap<>();

    /**
     * TP 端口
     */
    private Map<String, Map<String, List<String>>> tpMap;

    /**
     * 有保护路由
     */
    private boolean hasPro;

    /**
     * Field-name lists grouped by inventory object type; every NE and segment field read by
     * buildDiagnoseNode and buildDiagnosePoint appears in NE_FIELDS or SEGMENT_FIELDS.
     */
    public interface InvFields {
        List<String> LEASEDLINE_FIELDS = Collections.unmodifiableList(Collections.singletonList(LEASEDLINE.COMPOSEDVPN_ID.getValue()));
        List<String> CONNECTION_FIELDS = Collections.unmodifiableList(Arrays.asList(CONNECTION.SEGMENT_ORDER.getValue(), CONNECTION.LEASEDLINEID.getValue(),CONNECTION.A_END_DEV_ID.getValue(), CONNECTION.A_END_DEV_TP_ID.getValue(), CONNECTION.Z_END_DEV_ID.getValue(), CONNECTION.Z_END_DEV_TP_ID.getValue()));
        List<String> SEGMENT_FIELDS = Collections.unmodifiableList(Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(), InventorySetting.COMMON.ISMONITORED.getValue(), SEGMENT.DOMAIN_VPN_ID.getValue(), SEGMENT.ADDITIONAL_INFO.getValue(), SEGMENT.SERVICE_TYPE.getValue(), SEGMENT.A_END_WORK_NE_ID.getValue(), SEGMENT.A_END_WORK_TP_ID.getValue(), SEGMENT.A_END_PRO_NE_ID.getValue(), SEGMENT.A_END_PRO_TP_ID.getValue(), SEGMENT.Z_END_WORK_NE_ID.getValue(), SEGMENT.Z_END_WORK_TP_ID.getValue(), SEGMENT.Z_END_PRO_NE_ID.getValue(), SEGMENT.Z_END_PRO_TP_ID.getValue(), SEGMENT.A_END_LINK_TYPE.getValue(), SEGMENT.Z_END_LINK_TYPE.getValue()));
        List<String> NE_FIELDS = Collections.unmodifiableList(Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(), NE.IPADDRESS.getValue(), NE.NATIVE_ID.getValue(), NE.LSR_ID.getValue(), NE.CONTROLLER_KEY.getValue()));
        List<String> TP_FIELDS = Collections.unmodifiableList(Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(),InventorySetting.COMMON.DSRCRESID.getValue(),TP.NEID.getValue(), TP.NATIVEID.getValue(), TP.IPADDRESS.getValue(), TP.IP_MASK.getValue()));
    }

    public enum WorkType {
        WORK,
        PRO;
    }


    public enum AzType {
        A_END,
        Z_END;
    }

    public enum NeTpType {
        NE,
        TP;
    }

    /**
     * FORWARD keeps a segment's stored A and Z ends; any other value, or no entry for the segment,
     * makes getSegmentNeTpWithForward swap them.
     */
    public enum SegmentOrder {
        FORWARD,
        BACKWARD
    }

    /**
     * Returns the first key in segmentOrderMap's iteration order, or null when the map is null or
     * empty.
     */
    @JsonIgnore
    public String getFirstSegmentId() {
        if (MapUtils.isNotEmpty(segmentOrderMap)) {
            return segmentOrderMap.entrySet().iterator().next().getKey();
        }
        return null;
    }

    @JsonIgnore
    public String getLastSegmentId() {
        if (MapUtils.isNotEmpty(segmentOrderMap)) {
            // Copies the keys into a list to reach the last one by index; with s1, s2, s3 in
            // iteration order it returns s3.
            List<String> segmentIds = new ArrayList<>(segmentOrderMap.keySet());
            return segmentIds.get(segmentIds.size() - 1);
        }
        return null;
    }

    public String getLeasedlineField(String leasedlineField) throws ServiceException {
        return InvQueryDataUtil.getSingleProperty(leasedline, leasedlineField);
    }

    public String getConnectionField(String connectionField) throws ServiceException {
        return InvQueryDataUtil.getSingleProperty(connection, connectionField);
    }

    public String getSegmentField(String segmentId, String segmentField) throws ServiceException {
        return getFiled(segmentMap, segmentId, segmentField);
    }

    public String getNeFiled(String neId, String neFiled) throws ServiceException {
        return getFiled(neMap, neId, neFiled);
    }

    public String getTpFiled(String tpId, String tpFiled) throws ServiceException {
        return getFiled(tpMap, tpId, tpFiled);
    }

    /**
     * Returns null when the map is null or holds no record for the id; otherwise reads the field
     * from that id's record.
     */
    private String getFiled(Map<String, Map<String, List<String>>> inv, String id, String field) throws ServiceException {
        if (!Objects.isNull(inv) && inv.containsKey(id)) {
            return InvQueryDataUtil.getSingleProperty(inv.get(id), field);
        }
        return null;
    }

    /**
     * 根据Azend，工作保护类型等获取segment上的NE,TP
     */
    public String getSegmentNeTpWithForward(String segmentId, WorkType workType, NeTpType neTpType, AzType azType)
            throws ServiceException {
        // Example: for a BACKWARD segment, a request for A_END reads the Z_END field. A null
        // segmentOrderMap disables swapping, but a segment missing from a non-null map is swapped
        // because null is not FORWARD.
        AzType nAzType = azType;
        if (Objects.nonNull(segmentOrderMap)) {
            if (!Objects.equals(SegmentOrder.FORWARD,
                    segmentOrderMap.get(segmentId))) {
                nAzType = AzType.A_END == azType ? AzType.Z_END : AzType.A_END;
            }
        }
        return getSegmentNeTp(segmentId, workType, neTpType, nAzType);
    }

    /**
     * Any workType other than WORK, null included, reads the protection field.
     */
    private String getSegmentNeTp(String segmentId, WorkType workType, NeTpType neTpType, AzType azType) throws ServiceException {
        return getSegmentField(segmentId, WorkType.WORK == workType
                ? getWorkSegmentFeild(neTpType, azType) : getProSegmentFeild(neTpType, azType));
    }

    /**
     * Any neTpType other than NE selects a TP field, and any azType other than A_END selects the Z
     * end; getProSegmentFeild applies the same mapping to the protection fields.
     */
    private String getWorkSegmentFeild(NeTpType neTpType, AzType azType) {
        String segmentField;
        if (NeTpType.NE == neTpType) {
            segmentField = AzType.A_END == azType ? SEGMENT.A_END_WORK_NE_ID.getValue()
                    : SEGMENT.Z_END_WORK_NE_ID.getValue();
        } else {
            segmentField = AzType.A_END == azType ? SEGMENT.A_END_WORK_TP_ID.getValue()
                    : SEGMENT.Z_END_WORK_TP_ID.getValue();
        }
        return segmentField;
    }

    private String getProSegmentFeild(NeTpType neTpType, AzType azType) {
        String segmentField;
        if (NeTpType.NE == neTpType) {
            segmentField = AzType.A_END == azType ? SEGMENT.A_END_PRO_NE_ID.getValue()
                    : SEGMENT.Z_END_PRO_NE_ID.getValue();
        } else {
            segmentField = AzType.A_END == azType ? SEGMENT.A_END_PRO_TP_ID.getValue()
                    : SEGMENT.Z_END_PRO_TP_ID.getValue();
        }
        return segmentField;
    }

    @JsonIgnore
    public boolean isL3Vpn(String segmentId) throws ServiceException {
        String serviceType = getSegmentField(segmentId, SEGMENT.SERVICE_TYPE.getValue());
        // A missing or empty service type counts as not L3VPN.
        if (StringUtils.isEmpty(serviceType)) {
            return false;
        }
        return TopoConstant.VpnType.L3VPN == TopoUtil.getVpnType(serviceType);
    }

    /**
     * Always follows the working path, with the requested end oriented before the NE and TP ids
     * are read.
     */
    public DiagnoseNode buildDiagnoseNode(String segmentId, AzType azType) throws ServiceException {
        String neId = getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.NE, azType);
        String tpId = getSegmentNeTpWithForward(segmentId, WorkType.WORK, NeTpType.TP, azType);
        return buildDiagnoseNodeByNeId(segmentId, neId, tpId);
    }

    /**
     * 由neId构造DiagnoseNode
     */
    public DiagnoseNode buildDiagnoseNodeByNeId(String segmentId, String neId, String tpId) throws ServiceException {
        // The controller key and all NE point attributes are read through neId, so an empty id
        // raises ServiceException rather than returning a node of nulls.
        if (StringUtils.isEmpty(neId)) {
            throw new ServiceException("buildDiagnoseNode invalid param.");
        }
        DiagnoseNode diagnoseNode = new DiagnoseNode();
        diagnoseNode.setCtrlId(getNeFiled(neId, NE.CONTROLLER_KEY.getValue()));
        diagnoseNode.setSegmentId(segmentId);
        // The link type and domain VPN id come from the segment record as stored, without the A/Z
        // swap.
        diagnoseNode.setZEndLinkType(getSegmentField(segmentId, SEGMENT.Z_END_LINK_TYPE.getValue()));
        diagnoseNode.setDomainVpnId(getSegmentField(segmentId, SEGMENT.DOMAIN_VPN_ID.getValue()));
        diagnoseNode.setMasterPoint(buildDiagnosePoint(neId, tpId));
        return diagnoseNode;
    }

    public String getNeIdByNativeId(String neNativeId) {
        if (!Optional.ofNullable(neMap).filter(MapUtils::isNotEmpty).isPresent()) {
            return null;
        }
        // Scans NE records in neMap's iteration order and returns the first id whose native id
        // equals the argument. StringUtils.equals is null-safe, so a null argument matches a
        // record whose native id reads as null.
        return neMap.entrySet().stream().filter(v -> {
            try {
                return StringUtils.equals(InvQueryDataUtil.getSingleProperty(v.getValue(), NE.NATIVE_ID.getValue()), neNativeId);
            } catch (ServiceException e) {
                // A record whose lookup throws is treated as a non-match, so one bad record does
                // not abort the scan.
                return false;
            }
        }).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private DiagnosePoint buildDiagnosePoint(String neId, String tpId) throws ServiceException {
        DiagnosePoint diagnosePoint = new DiagnosePoint();
        diagnosePoint.setNeId(neId);
        diagnosePoint.setNeNativeId(getNeFiled(neId, NE.NATIVE_ID.getValue()));
        diagnosePoint.setLsrId(getNeFiled(neId, NE.LSR_ID.getValue()));
        diagnosePoint.setNeIp(getNeFiled(neId, NE.IPADDRESS.getValue()));
        diagnosePoint.setNeName(getNeFiled(neId, InventorySetting.COMMON.SHOW_NAME.getValue()));

        // TP attributes are set only for a non-empty tpId; otherwise the point keeps what a new
        // DiagnosePoint holds.
        if (StringUtils.isNotEmpty(tpId)) {
            diagnosePoint.setTpId(tpId);
            diagnosePoint.setTpName(getTpFiled(tpId, InventorySetting.COMMON.SHOW_NAME.getValue()));
            diagnosePoint.setTpAcId(getTpFiled(tpId, InventorySetting.COMMON.DSRCRESID.getValue()));
            // TP.IPADDRESS and TP.IP_MASK are requested through TP_FIELDS.
            diagnosePoint.setTpIp(getTpFiled(tpId, TP.IPADDRESS.getValue()));
            diagnosePoint.setTpIpMask(getTpFiled(tpId, TP.IP_MASK.getValue()));
        }

        return diagnosePoint;
    }

}
