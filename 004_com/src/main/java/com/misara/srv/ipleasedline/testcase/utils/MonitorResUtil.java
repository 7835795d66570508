/*
 * Reads leased-line monitoring data from the GP inventory and builds the inventory updates that
 * switch monitoring on or off for a test. Most query methods fill a GpInvQueryParam with a
 * resource type, a filter map, a property list and sometimes an ordering, then pass it to
 * LeasedLineInvUtils.getGPInv. The segment check chains two queries: first the connections of the
 * leased lines, then the monitored segments under those connections, joined back to leased lines
 * by connection id. The CPE check first resolves leased-line-to-NE relations, then runs one NE
 * query per leased line. builderMonitorModel puts a connection or segment entry and a test-case
 * subsection entry into one DataModel, looking the subsection up by test uuid when the test does
 * not carry it.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.InventorySetting.COMMON;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TESTCASESUBSECTION;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.model.GpInvQueryParam;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineMonitorState;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MonitorResUtil
 */
public final class MonitorResUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorResUtil.class);

    /**
     * Sort directions passed to GpInvQueryParam.setOrder: ascending for the leased-line queries
     * and descending for the tenant query.
     */
    private static final String ORDER_ASC = "asc";
    private static final String ORDER_DESC = "desc";
    /**
     * Used both as a property name in the property lists and as the filter key when selecting rows
     * by their own ids.
     */
    private static final String UUID = "uuid";
    private static final String MONITOR_START_TIME = "monitorStartTime";
    private static final String IS_MONITORED = "ismonitored";

    /**
     * Property lists name the columns each query asks for; the same shared list instance is handed
     * to every query of that resource type.
     */
    private static final List<String> ATTRIBUTES_TENANT_RESTYPE = Arrays.asList(
            IS_MONITORED,
            MONITOR_START_TIME,
            UUID);

    private static final List<String> ATTRIBUTES_LEASEDLINE_RESTYPE = Arrays.asList(
            IS_MONITORED,
            UUID,
            LEASEDLINE.E2E_MONITORED_STATUS.getName(),
            LEASEDLINE.SEGMENT_MONITORED_STATUS.getName(),
            MONITOR_START_TIME,
            LEASEDLINE.TENANTID.getName()
    );

    private static final List<String> ATTRIBUTES_CONNECTION_RESTYPE = Arrays.asList(
            UUID,
            IS_MONITORED,
            CONNECTION.COMMONUUID.getName(),
            CONNECTION.LEASEDLINEID.getName()
    );

    private static final List<String> ATTRIBUTES_SEGMENT_RESTYPE = Arrays.asList(
            UUID,
            IS_MONITORED,
            SEGMENT.COMMONUUID.getName(),
            SEGMENT.CONNECTIONID.getName()
    );

    private static final List<String> ATTRIBUTES_NE_RESTYPE = Arrays.asList(
            IS_MONITORED,
            UUID,
            NE.MONITOR_STARTTIME.getName()
    );

    private MonitorResUtil() {
    }

    /**
     * queryTenantIdAndLeasedLineMonitoredMapByTenantIds
     *
     * @param tenantIds List<String>
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> queryTenantIdAndLeasedLineMonitoredMapByTenantIds(List<String> tenantIds) {
        // The leased-line rows are ordered ascending by their monitored flag, while the filter
        // below keeps only rows whose flag is 1.
        List<String> orderBy = Collections.singletonList(COMMON.ISMONITORED.getName());

        Map<String, Object> filterLeasedLineMap = new HashMap<>(1);
        // The whole tenant id list is the filter value for the tenant-id property, alongside a
        // required monitored flag of 1.
        filterLeasedLineMap.put(LEASEDLINE.TENANTID.getName(), tenantIds);
        filterLeasedLineMap.put(COMMON.ISMONITORED.getName(), 1);

        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(LeasedlineResType.LEASEDLINE.getName());
        queryParam.setFilterMap(filterLeasedLineMap);
        queryParam.setPropertyList(ATTRIBUTES_LEASEDLINE_RESTYPE);
        queryParam.setOrderByProps(orderBy);
        queryParam.setOrder(ORDER_ASC);

        Map<String, Map<String, Object>> leasedLines = LeasedLineInvUtils.getGPInv(queryParam);
        // The rows and the tenant-id property name are handed to LeasedLineUtil to build the
        // returned tenant-keyed map.
        return LeasedLineUtil.convertLeasedLineUuidMapToIdsMap(
                leasedLines, LEASEDLINE.TENANTID.getName());
    }

    /**
     * 根据专线id的list集合批量返回专线指标和拨测状态信息
     *
     * @param connctionIds 专线id集合
     * @return 返回查询结果的map
     */
    public static Map<String, Map<String, Object>> queryLeasedLineByIds(List<String> connctionIds) {
        // Unlike the tenant query above, there is no monitored-flag filter here, so leased lines
        // are returned whatever their monitoring state.
        List<String> orderBy = Collections.singletonList(COMMON.ISMONITORED.getName());

        Map<String, Object> filterLeasedLineMap = new HashMap<>(1);
        // The leased-line ids are matched against each row's own uuid.
        filterLeasedLineMap.put(UUID, connctionIds);

        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(LeasedlineResType.LEASEDLINE.getName());
        queryParam.setFilterMap(filterLeasedLineMap);
        queryParam.setPropertyList(ATTRIBUTES_LEASEDLINE_RESTYPE);
        queryParam.setOrderByProps(orderBy);
        queryParam.setOrder(ORDER_ASC);

        return LeasedLineInvUtils.getGPInv(queryParam);
    }

    /**
     * 根据专线ID批量查询专线下端到端监控状态
     */
    public static Map<String, Integer> queryLeasedLineAndE2EMonitoredMapByLeasedLineIds(
            List<String> leasedLineIds) {
        // Only connections flagged as monitored are fetched; they are then grouped by their
        // leased-line id property when converted below.
        Map<String, Object> filterLeasedLineMap = new HashMap<>(2);
        filterLeasedLineMap.put(CONNECTION.LEASEDLINEID.getName(), leasedLineIds);
        filterLeasedLineMap.put(COMMON.ISMONITORED.getName(), 1);

        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(LeasedlineResType.CONNECTION.getName());
        queryParam.setFilterMap(filterLeasedLineMap);
        queryParam.setPropertyList(ATTRIBUTES_CONNECTION_RESTYPE);

        // key:connectionId {uuid:connectionId, ismonitored:1}
        Map<String, Map<String, Object>> connections = LeasedLineInvUtils.getGPInv(queryParam);
        // The full connection result is logged at warn level on every call.
        LOGGER.warn("connections : {}", JsonUtil.toJson(connections));

        return LeasedLineUtil.convertLeasedLineUuidMapToIdsMap(
                connections, CONNECTION.LEASEDLINEID.getName());
    }

    /**
     * 专线id查询连接
     *
     * @param leasedLineIds 专线id
     */
    private static Map<String, Map<String, Object>> queryConnectionsByLeasedLineIds(
            List<String> leasedLineIds) {
        // No monitored-flag filter, unlike the E2E query, so every connection of the leased lines
        // comes back and the segment check can search all of them for monitored segments.
        Map<String, Object> filterLeasedLineMap = new HashMap<>(2);
        filterLeasedLineMap.put(CONNECTION.LEASEDLINEID.getName(), leasedLineIds);

        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(LeasedlineResType.CONNECTION.getName());
        queryParam.setFilterMap(filterLeasedLineMap);
        queryParam.setPropertyList(ATTRIBUTES_CONNECTION_RESTYPE);

        // key:connectionId
        return LeasedLineInvUtils.getGPInv(queryParam);
    }

    /**
     * 根据专线ID批量查询专线下分段监控状态
     */
    public static Map<String, Integer> queryLeasedLineAndSegmentMonitoredMapByLeasedLineIds(
            List<String> leasedLineIds) {
        // 返回结果
        Map<String, Integer> results = new HashMap<>();

        // 连接表：key:connectionId
        Map<String, Map<String, Object>> connections = queryConnectionsByLeasedLineIds(
                leasedLineIds);
        LOGGER.warn("queryLeasedLineAndSegmentMonitoredMapByLeasedLineIds connections : {}",
                JsonUtil.toJson(connections));

        // K:V = CONNECTION ID：leasedLineId id
        Map<String, String> connectionId2LeasedLineId = new HashMap<>();
        // 连接在专线下，每个连接仅作为其中的一个子集
        for (Map.Entry<String, Map<String, Object>> entry : connections.entrySet()) {
            // Maps each connection key to its leased-line id; a connection with no leased-line id
            // property maps to an empty string.
            Map<String, Object> connection = entry.getValue();
            String leasedLineId = LeasedLineInvUtils.getStringValue(
                    connection, CONNECTION.LEASEDLINEID.getName(), "");
            connectionId2LeasedLineId.put(entry.getKey(), leasedLineId);
        }

        Map<String, Object> filterLeasedLineMap = new HashMap<>(2);
        // The connection ids are copied from the key set into a new list to serve as the filter
        // value for the segments' connection-id property.
        filterLeasedLineMap.put(SEGMENT.CONNECTIONID.getName(), new ArrayList<>(connections.keySet()));
        filterLeasedLineMap.put(COMMON.ISMONITORED.getName(), 1);

        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(LeasedlineResType.SEGMENT.getName());
        queryParam.setFilterMap(filterLeasedLineMap);
        queryParam.setPropertyList(ATTRIBUTES_SEGMENT_RESTYPE);

        // key:segmentId {uuid:segmentId, ismonitored:1, connectionid:connectionId}
        Map<String, Map<String, Object>> segments = LeasedLineInvUtils.getGPInv(queryParam);

        LOGGER.warn("queryLeasedLineAndSegmentMonitoredMapByLeasedLineIds segments : {}",
                JsonUtil.toJson(segments));

        // 只关注监控状态为运行中
        for (Map<String, Object> segment : segments.values()) {
            String connectionId = LeasedLineInvUtils.getStringValue(
                    segment, SEGMENT.CONNECTIONID.getName(), "");

            // Segments whose connection id was not among the queried connections are skipped, and
            // several monitored segments under one leased line just write the same value again.
            if (connectionId2LeasedLineId.containsKey(connectionId)) {
                results.put(connectionId2LeasedLineId.get(connectionId), 1);
            }
        }

        LOGGER.warn("key {}, results : {}", "queryLeasedLineAndSegmentMonitoredMapByLeasedLineIds",
                JsonUtil.toJson(results));
        // Only the value 1 is ever stored: leased lines with no monitored segment are absent from
        // the map rather than mapped to 0.
        return results;
    }

    /**
     * 根据专线ID批量查询都是cpe监控状态
     *
     * @param leasedLineIds 专线id
     */
    public static Map<String, Integer> queryLeasedLineAndCpeMonitoredMapByLeasedLineIds(
            List<String> leasedLineIds) throws ServiceException {
        // 查询专线 -> Ne的关联
        Map<String, Set<String>> neRelationMap = getRelationIdMap(LeasedlineResType.LEASEDLINE.getName(),
                leasedLineIds, null, LeasedlineResType.NE.getName());

        // 返回结果
        Map<String, Integer> results = new HashMap<>();

        // One NE query runs per leased line. Example: L1 relates to N1 and N2 with N2 monitored,
        // giving L1: 1; L2 relates only to unmonitored N3, giving L2: 0; L3 has no NE relation and
        // gets no entry.
        for (String leasedLineId : leasedLineIds) {
            Set<String> neIdSet = neRelationMap.get(leasedLineId);
            if (CollectionUtils.isEmpty(neIdSet)) {
                continue;
            }

            Map<String, Object> filterLeasedLineMap = new HashMap<>(2);
            filterLeasedLineMap.put(COMMON.ISMONITORED.getName(), 1);
            filterLeasedLineMap.put(UUID, new ArrayList<>(neIdSet));

            GpInvQueryParam queryParam = new GpInvQueryParam();
            queryParam.setResType(LeasedlineResType.NE.getName());
            queryParam.setFilterMap(filterLeasedLineMap);
            queryParam.setPropertyList(ATTRIBUTES_NE_RESTYPE);

            // key:ne id {uuid:neId, ismonitored:1}
            Map<String, Map<String, Object>> nes = LeasedLineInvUtils.getGPInv(queryParam);
            // Any monitored NE among the leased line's related NEs is enough to mark it 1.
            results.put(leasedLineId, MapUtils.isNotEmpty(nes) ? 1 : 0);
        }

        return results;
    }

    /**
     * 封装testcaseSubsection下发模型
     */
    private static InventoryModel generateSubsectionMonitorModel(String subsectionId, int monitor) {
        // The subsection id is passed for both identifying arguments of the model, the same
        // pattern the segment and connection builders follow.
        InventoryModel invModel = DataModelUtil.generateInventoryModel(
                LeasedlineResType.TESTCASESUBSECTION, subsectionId, subsectionId);
        invModel.addProperty(COMMON.ISMONITORED, monitor);
        return invModel;
    }

    /**
     * getRelationIdMap
     *
     * @param resType     String
     * @param srcIDList   List<String>
     * @param dstIDList   List<String>
     * @param dstResType  String
     * @return Map<String, Set<String>>
     * @throws ServiceException ServiceException
     */
    private static Map<String, Set<String>> getRelationIdMap(String resType, List<String> srcIDList,
                                                             List<String> dstIDList, String dstResType)
        throws ServiceException {
        // A null destination list is passed through by the CPE check, so only source ids and the
        // destination resource type narrow this relation query.
        List<Map<String, Object>> relationLinkList = PerfInventoryUtil.queryGPRelation(resType,
                srcIDList, dstIDList, dstResType);
        LOGGER.info("[Commoninfo]:  resType {}, relation {}", resType, JsonUtil.toJson(relationLinkList));
        Map<String, Set<String>> idsRelationMap = new HashMap<>();
        for (Map<String, Object> relationMap : relationLinkList) {
            // Rows lacking any of SRC_UUID, DST_UUID or SERVICETYPE are skipped, even though
            // SERVICETYPE's value is never read.
            if (null == relationMap || !relationMap.containsKey("SRC_UUID")
                || !relationMap.containsKey("DST_UUID") || !relationMap.containsKey("SERVICETYPE")) {
                continue;
            }
            // String.valueOf turns a key present with a null value into the text "null" rather
            // than skipping the row.
            String srcResId = String.valueOf(relationMap.get("SRC_UUID"));
            String dstResId = String.valueOf(relationMap.get("DST_UUID"));
            // Destination ids are grouped per source in a set, so rows (L1,N1), (L1,N2), (L1,N1)
            // yield {L1: [N1, N2]}.
            if (!idsRelationMap.containsKey(srcResId)) {
                idsRelationMap.put(srcResId, new HashSet<>());
            }
            idsRelationMap.get(srcResId).add(dstResId);
        }
        return idsRelationMap;
    }

    /**
     * 通过拨测Id查询子端到端ID
     */
    private static String qrySubsectionIdByTestUuid(String testcaseUuid) {
        // Every failure path (empty uuid, no match, more than one match, ServiceException) returns
        // null, so callers only see whether a single subsection was found.
        try {
            if (StringUtils.isEmpty(testcaseUuid)) {
                LOGGER.error("testcaseUuid is empty.");
                return null;
            }

            // 查询testcaseSubsection {<uuid, <key,value>>}
            Map<String, Map<String, List<String>>> subsectionInvs = LeasedLineInvUtils.getInvsBySpecIds(
                    LeasedlineResType.TESTCASESUBSECTION, Arrays.asList(testcaseUuid),
                    TESTCASESUBSECTION.TESTCASEUUID.getValue(),
                    Collections.singletonList(InventorySetting.COMMON.SHOW_NAME.getValue()));

            if (MapUtils.isEmpty(subsectionInvs)) {
                LOGGER.error("subsectionInvs is empty. testcaseUuid: {}", testcaseUuid);
                return null;
            }

            // The subsection id is returned only when exactly one subsection carries this
            // test-case uuid; two or more matches are treated as unresolvable.
            if (subsectionInvs.size() != 1) {
                LOGGER.error("subsectionInvs size: {} is not 1. testcaseUuid: {}", subsectionInvs.size(),
                        testcaseUuid);
                return null;
            }
            LOGGER.warn("[SubSection]UUID 1004 is {}", JsonUtil.toJson(subsectionInvs));
            // The uuid is the map key; only the show-name property was requested, so the row
            // values are unused.
            return subsectionInvs.keySet().iterator().next();
        } catch (ServiceException e) {
            LOGGER.error("Exception occur. errorMsg: {}", e.getMessage());
            return null;
        }
    }

    /**
     * 封装拨测下发模型
     *
     * @param leasedLineTest 拨测业务对象
     * @param monitor        监控状态
     * @param isDeleted      删除原先拨测还是添加新拨测
     * @return DataModel 监控模型
     */
    public static DataModel builderMonitorModel(LeasedLineTest leasedLineTest, int monitor,
                                                 boolean isDeleted) throws ServiceException {
        DataModel updateDataModel = new DataModel();
        // E2E updates the connection and SEGMENT updates the source segment, both with the
        // caller's monitor value; any other model throws before the subsection is handled.
        switch (leasedLineTest.getMonitorModel()) {
            case E2E:
                updateDataModel.addInventory(generateConnectionMonitorModel(leasedLineTest.getConnectionId(),
                        monitor));
                break;
            case SEGMENT:
                updateDataModel.addInventory(generateSegmentMonitorModel(leasedLineTest.getSrcSegmentId(),
                        monitor));
                break;
            default:
                throw new ServiceException("Illegal Arguments monitormodel");
        }

        String subsectionId = leasedLineTest.getSubsectionId();

        // A subsection id already on the test wins; the lookup by domain source test uuid runs
        // only when it is empty.
        if (StringUtils.isEmpty(subsectionId) && StringUtils.isNotEmpty(leasedLineTest.getDomainSrcTestUuid())) {
            subsectionId = qrySubsectionIdByTestUuid(leasedLineTest.getDomainSrcTestUuid());
        }

        // When no subsection can be resolved the error is only logged, and the model is still
        // returned holding just the connection or segment entry.
        if (StringUtils.isEmpty(subsectionId)) {
            LOGGER.error("subsectionId is empty. testcaseUuid: {}", leasedLineTest.getDomainSrcTestUuid());
        } else {
            // The subsection flag is derived separately from the monitor argument: it is
            // IS_MONITOR only when not deleting and the test status is RUNNING; with isDeleted
            // true it is NOT_MONITOR whatever the status.
            int subsectionMonitor = LeasedLineMonitorState.NOT_MONITOR.getValue();

            if (!isDeleted && leasedLineTest.getTestStatus().equals(LeasedLineTestStatus.RUNNING)) {
                subsectionMonitor = LeasedLineMonitorState.IS_MONITOR.getValue();
            }
            updateDataModel.addInventory(generateSubsectionMonitorModel(subsectionId, subsectionMonitor));
        }
        return updateDataModel;
    }

    /**
     * 添加监控新建拨测缓存
     */
    public static void addMonitorCache(String leasedLineId, String tenantId) throws ServiceException {
        LOGGER.warn("[TaskStatus] leasedLineId is {}, tenantId is {}", JsonUtil.toJson(leasedLineId),
                JsonUtil.toJson(tenantId));
        // Writes leased line id to tenant id into the "monitorstatus" hash, replacing any tenant
        // already stored for that leased line.
        DefaultCacheUtil.hSet("monitorstatus", leasedLineId, tenantId);
    }

    /**
     * 拨测分段模型
     */
    private static InventoryModel generateSegmentMonitorModel(String segmentId, int monitor) {
        InventoryModel invModel = DataModelUtil.generateInventoryModel(
                LeasedlineResType.SEGMENT, segmentId, segmentId);
        invModel.addProperty(COMMON.ISMONITORED, monitor);
        return invModel;
    }

    /**
     * 拨测连接模型
     */
    private static InventoryModel generateConnectionMonitorModel(String connectionId, int monitor) {
        InventoryModel invModel = DataModelUtil.generateInventoryModel(
                LeasedlineResType.CONNECTION, connectionId, connectionId);
        invModel.addProperty(COMMON.ISMONITORED, monitor);
        return invModel;
    }

    /**
     * 批量查询租户及租户id
     */
    public static Map<String, Map<String, Object>> queryTenantByIds(List<String> tenantIds) {
        // Tenants are filtered by the leased-line enum's tenant-id property name, with no
        // monitored-flag filter, and sorted descending by monitored flag.
        List<String> orderBy = Collections.singletonList(COMMON.ISMONITORED.getName());

        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(LEASEDLINE.TENANTID.getName(), tenantIds);

        GpInvQueryParam queryParam = new GpInvQueryParam();
        queryParam.setResType(LeasedlineResType.TENANT.getName());
        queryParam.setFilterMap(filterMap);
        queryParam.setPropertyList(ATTRIBUTES_TENANT_RESTYPE);
        queryParam.setOrderByProps(orderBy);
        queryParam.setOrder(ORDER_DESC);

        return LeasedLineInvUtils.getGPInv(queryParam);
    }
}
