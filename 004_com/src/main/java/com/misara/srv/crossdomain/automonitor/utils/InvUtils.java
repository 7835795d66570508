/*
 * Answers leased-line questions by walking inventory relations: a leased line leads to its
 * connections, each connection names end TPs, end elements and a segment order, and segments name
 * their working element. Most methods start from getRelData, which groups relation rows by source
 * id. They then query instance properties in batches through getConnectionInvByLongIds or
 * LeasedLineInvUtils.getInvsByLongIds, which return id → property → values maps. getNeIdBySegment
 * joins two of these walks by list position, so it relies on segment and element lists coming out
 * in matching end order. Every helper is static and stateless.
 */
package com.misara.srv.crossdomain.automonitor.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @className: InvUtils <br>
 * @description: 库存查询的一些点对点流程 <br>
 */
public final class InvUtils {
    /**
     * Logger used at warn level to trace each relation and inventory result, which can be large
     * because whole maps are written as JSON.
     */
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(InvUtils.class);

    /**
     * Two ends per connection: used as an initial list and map capacity and as the size that marks
     * a second segment in getNeIdBySegment.
     */
    private static final Integer TWO=2;

    private InvUtils() {
    }

    /**
     * 获取裸纤专线相关segment按触发顺序依次排列
     * @param leasedLineId 业务id
     * @return List<String> segment id
     * @throws ServiceException ServiceException
     */
    public static List<String> getLeaedLineRelatedSegmentIds(String leasedLineId) throws ServiceException {
        // A leased line with no connections gives null here and is refused like a connection
        // without a segment order.
        List<String> connectionList = getRelData(Arrays.asList(leasedLineId),
                LeasedlineResType.LEASEDLINE.getName(), LeasedlineResType.CONNECTION.getName())
                .get(leasedLineId);
        // The connection list is logged before the null check, so a missing relation still shows
        // up as "null" in the log.
        LOGGER.warn("ConnectionList for {} is {}", leasedLineId, JsonUtil.toJson(connectionList));
        if (connectionList == null) {
            throw new ServiceException("No connection for " + leasedLineId);
        }

        // All connections are fetched in one batch, with only the segment-order property
        // requested.
        Map<String, Map<String, List<String>>> connectionInv =
                getConnectionInvByLongIds(connectionList,
                        Arrays.asList(CONNECTION.SEGMENT_ORDER.getValue()));
        LOGGER.warn("connectionInv for {} is {}", leasedLineId, JsonUtil.toJson(connectionInv));

        // Segments are collected in connection order, source before destination, which is the
        // trigger order callers rely on.
        List<String> segmentList = new ArrayList<>(TWO);
        for (String connectionId : connectionList) {
            String segmentOrder = InvQueryDataUtil.getSingleProperty(connectionInv.get(connectionId),
                    CONNECTION.SEGMENT_ORDER.getValue());
            if (StringUtils.isEmpty(segmentOrder)) {
                throw new ServiceException("Empty segment order for " + leasedLineId);
            }

            // The order text needs at least two ';'-separated parts, each starting with a segment
            // id before any ','; with fewer parts segments[1] throws
            // ArrayIndexOutOfBoundsException. For example, "S1,a;S2,b" adds S1 then S2, while
            // "S1,a;S1,b" adds S1 once.
            String[] segments = segmentOrder.split(";");
            String srcSegment = segments[0].split(",")[0];
            String dstSegment = segments[1].split(",")[0];
            segmentList.add(srcSegment);
            // Deduplication is only within one connection; the same segment from two connections
            // appears twice.
            if (!srcSegment.equals(dstSegment)) {
                segmentList.add(dstSegment);
            }
        }
        return segmentList;
    }

    /**
     * getSegmentProperties
     *
     * @param segmentIdList  待查询的segment集合
     * @param property       待查询属性
     * @return Map<String, String> 返回 segment属性
     * @throws ServiceException ServiceException
     * @description: 查询segment实例，并获指定属性
     */
    public static Map<String, String> getSegmentProperties(List<String> segmentIdList, String property)
            throws ServiceException {
        // One batch query covers every id, and only the requested property is fetched.
        Map<String, Map<String, List<String>>> segmentInv = LeasedLineInvUtils.getInvsByLongIds(
                LeasedlineResType.SEGMENT, segmentIdList, Arrays.asList(property));

        Map<String, String> result = new HashMap<>();
        // The result is keyed by the caller's ids, not by what the inventory returned. Duplicate
        // ids collapse into one entry.
        for (String segmentId : segmentIdList) {
            String propertyValue = InvQueryDataUtil.getSingleProperty(segmentInv.get(segmentId),
                    property);
            result.put(segmentId, propertyValue);
        }
        return result;
    }

    /**
     * getRelData
     *
     * @param srcIdList   源实例id集合
     * @param srcResType  源实例类型
     * @param dstResType  目标实例的资源实例类型
     * @return 返回库存指定关系集合
     * @description: 查询库存关系
     */
    public static Map<String, List<String>> getRelData(List<String> srcIdList, String srcResType, String dstResType)
            throws ServiceException {
        Map<String, List<String>> result = new HashMap<>();
        // No destination-id filter is passed, so every relation from the sources to dstResType is
        // returned.
        List<Map<String, Object>> relDataList = QryInvV1Service.queryGPRelation(srcResType, srcIdList, null, dstResType);
        LOGGER.warn("relData {} -> {}, {}", srcResType, dstResType, JsonUtil.toJson(relDataList));

        // Rows are grouped by source id, and a list is created the first time a source is seen.
        // Sources with no relation get no key, so get returns null for them. Each row must carry
        // non-null src_uuid and dst_uuid.
        for (Map<String, Object> relData : relDataList) {
            String srcUuid = relData.get("src_uuid").toString();
            List<String> dstIdList = result.get(srcUuid);
            if (CollectionUtils.isEmpty(dstIdList)) {
                dstIdList = new ArrayList<>();
                result.put(srcUuid, dstIdList);
            }
            dstIdList.add(relData.get("dst_uuid").toString());
        }
        return result;
    }

    /**
     * 获取connection查询结果，并与端点关联(远端获取)
     *
     * @param connectionList Connection列表
     * @return ConnectionTp的关系映射
     * @throws ServiceException 调用远端服务失败
     */
    public static Map<String, List<String>> getConnectionTpRelMap(List<String> connectionList)
            throws ServiceException {
        Map<String, List<String>> result = new HashMap<>();
        List<String> properties = Arrays.asList(CONNECTION.A_END_DEV_TP_ID.getValue(),
                CONNECTION.Z_END_DEV_TP_ID.getValue());
        // Only the two end-TP properties are requested.
        Map<String, Map<String, List<String>>> connectionInv = getConnectionInvByLongIds(connectionList, properties);
        // Iterates what the inventory returned, so connections it does not know are absent from
        // the result.
        for (Map.Entry<String, Map<String, List<String>>> entry : connectionInv.entrySet()) {
            String connectionId = entry.getKey();
            String srcTp = InvQueryDataUtil.getSingleProperty(entry.getValue(), CONNECTION.A_END_DEV_TP_ID.getValue());
            String dstTp = InvQueryDataUtil.getSingleProperty(entry.getValue(), CONNECTION.Z_END_DEV_TP_ID.getValue());
            // The pair is always A-end first, then Z-end; later code indexes it as 0 and 1.
            result.put(connectionId, Arrays.asList(srcTp, dstTp));
        }
        return result;
    }

    /**
     * getConnectionInvByLongIds
     *
     * @param resInsIdList   待查询的connection集合
     * @param properties     待查询属性
     * @return Map<String, Map<String, List<String>>> 返回连接关系
     * @throws ServiceException ServiceException
     * @description: 根据connection实例id集合查询并获取指定属性
     */
    public static Map<String, Map<String, List<String>>> getConnectionInvByLongIds(
            List<String> resInsIdList, List<String> properties)
            throws ServiceException {
        // Fixes the resource type to CONNECTION. The result maps connection id → property name →
        // values.
        return LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.CONNECTION, resInsIdList, properties);
    }

    /**
     * getLeasedLineIdRelatedTpProperties
     *
     * @param leasedlineId   待查询的业务id
     * @param properties     待查询属性集合
     * @return List<Map<String, List<String>>> 返回端口信息
     * @throws ServiceException ServiceException
     * @description: 根据业务id查询业务所涉及的端口，并获取指定属性
     */
    public static List<Map<String, List<String>>> getLeasedLineIdRelatedTpProperties(String leasedlineId,
                                                                             List<String> properties)
            throws ServiceException {
        Map<String, List<String>> leasedLineConnectionRelMap = getRelData(Arrays.asList(leasedlineId),
                LeasedlineResType.LEASEDLINE.getName(), LeasedlineResType.CONNECTION.getName());
        List<String> connectinList = leasedLineConnectionRelMap.get(leasedlineId);

        // One TP query is made per connection, fetching its two end TPs.
        Map<String, List<String>> connectionTpRelMap = getConnectionTpRelMap(connectinList);
        List<Map<String, List<String>>> result = new ArrayList<>();
        // Pairs follow the HashMap's iteration order, not the relation order, but within each pair
        // the A-end map is added before the Z-end map. The result has two entries per connection,
        // and the same map twice when both ends share a TP.
        for (Map.Entry<String, List<String>> entry : connectionTpRelMap.entrySet()) {
            List<String> tpList = entry.getValue();
            Map<String, Map<String, List<String>>> tpInv =
                    LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.TP, tpList, properties);
            result.add(tpInv.get(tpList.get(0)));
            result.add(tpInv.get(tpList.get(1)));
        }
        return result;
    }

    /**
     * getSegmentRelatedNeProperty
     *
     * @param segmentId     待查询的segment id
     * @param properties    待查询属性集合
     * @return  Map<String, List<String>> 返回segment关联的网元属性成员
     * @throws ServiceException ServiceException
     * @description: 查询segment，获取其相关联的网元， 最后查询关联网元的指定属性
     */
    public static Map<String, List<String>> getSegmentRelatedNeProperty(String segmentId,
                                                                        List<String> properties)
            throws ServiceException {
        // The segment's A-end working element id is read first, then that element's requested
        // properties in a second query.
        Map<String, Map<String, List<String>>> segmentInv = LeasedLineInvUtils.getInvsByLongIds(
                LeasedlineResType.SEGMENT,
                Arrays.asList(segmentId),
                Arrays.asList(SEGMENT.A_END_WORK_NE_ID.getValue()));
        String neId = InvQueryDataUtil.getSingleProperty(segmentInv.get(segmentId),
                SEGMENT.A_END_WORK_NE_ID.getValue());

        Map<String, Map<String, List<String>>> neInv = LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.NE,
                Arrays.asList(neId),
                properties);
        return neInv.get(neId);
    }

    /**
     * 获取裸纤专线相关segment与网元id的对应关系
     * @param serviceId serviceId
     * @return segment与网元id的映射
     * @throws ServiceException 调用id转换流程失败，抛出该异常，且该异常无法处理
     */
    public static Map<String, String> getNeIdBySegment(String serviceId) throws ServiceException {

        // Two independent inventory walks are made: segments in trigger order and element ids in
        // A/Z end order.
        List<String> segmentList = getLeaedLineRelatedSegmentIds(serviceId);
        List<String> neIds = getLeasedLineRelNeId(serviceId);
        Map<String, String> segmentRelatedNe = new HashMap<>(TWO);
        // Index i of one list is paired with index i of the other. Segments [S1, S2] and elements
        // [N1, N2] give {S1: N1, S2: N2}, and a single segment yields only S1 → N1.
        segmentRelatedNe.put(segmentList.get(0), neIds.get(0));

        if (segmentList.size() == TWO) {
            segmentRelatedNe.put(segmentList.get(1), neIds.get(1));
        }
        return segmentRelatedNe;
    }

    /**
     * getLeasedLineRelatedNeProperty
     *
     * @param leasedLineId  待查询的业务id
     * @param properties    待查询属性集合
     * @return List<Map<String, List<String>>> 返回网元属性
     * @throws ServiceException ServiceException
     * @description: 根据业务id获取相关连接关系，再获取连接两端网元的指定属性值
     */
    public static List<Map<String, List<String>>> getLeasedLineRelatedNeProperty(String leasedLineId,
                                                                          List<String> properties)
            throws ServiceException {
        // The connection list comes from the same relation query used by the segment and TP
        // lookups.
        Map<String, List<String>> leasedLineConnectionRelMap = getRelData(Arrays.asList(leasedLineId),
                LeasedlineResType.LEASEDLINE.getName(), LeasedlineResType.CONNECTION.getName());
        List<String> connectionList = leasedLineConnectionRelMap.get(leasedLineId);

        Map<String, Map<String, List<String>>> connectionInv = getConnectionInvByLongIds(connectionList,
                Arrays.asList(CONNECTION.A_END_DEV_ID.getValue(), CONNECTION.Z_END_DEV_ID.getValue()));
        List<Map<String, List<String>>> result = new ArrayList<>(TWO);
        // For each connection, both end elements are fetched in one query, and their maps are
        // appended source first, then destination. Entries follow the HashMap's iteration order.
        for (Map.Entry<String, Map<String, List<String>>> entry : connectionInv.entrySet()) {

            String srcNeId = InvQueryDataUtil.getSingleProperty(entry.getValue(), CONNECTION.A_END_DEV_ID.getValue());
            String dstNeId = InvQueryDataUtil.getSingleProperty(entry.getValue(), CONNECTION.Z_END_DEV_ID.getValue());

            Map<String, Map<String, List<String>>> neInv = LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.NE,
                    Arrays.asList(srcNeId, dstNeId),
                    properties);
            result.add(neInv.get(srcNeId));
            result.add(neInv.get(dstNeId));
        }
        return result;
    }

    /**
     * getLeasedLineRelNeId
     *
     * @param leasedlineId   待查询的业务id
     * @return List<String> 返回关联的网元id
     * @throws ServiceException ServiceException
     * @description: 根据业务id查询关联的网元id
     */
    public static List<String> getLeasedLineRelNeId(String leasedlineId)
            throws ServiceException {
        // Only the DSRCRESID property is requested. The returned ids are that property's values,
        // not the inventory keys.
        List<Map<String, List<String>>> neProperties = getLeasedLineRelatedNeProperty(leasedlineId,
                Arrays.asList(InventorySetting.COMMON.DSRCRESID.getValue()));
        List<String> neIdList = new ArrayList<>(TWO);
        // The order is kept from getLeasedLineRelatedNeProperty, so the list runs A-end, Z-end for
        // each connection, which getNeIdBySegment indexes by position.
        for (Map<String, List<String>> neProperty : neProperties) {
            neIdList.add(InvQueryDataUtil.getSingleProperty(neProperty,
                    InventorySetting.COMMON.DSRCRESID.getValue()));
        }
        return neIdList;
    }
}
