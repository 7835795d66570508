/*
 * Helpers that build leased-line OLAP alarm queries and map their results onto topology elements.
 * fillConnectionReq and fillSegmentReq follow the same steps. Each copies type, time axis, period
 * and basic properties from the topo request. Each adds an inventory filter on resource ids and a
 * data filter holding one greater-than-zero expression per alarm indicator, joined with "and". The
 * other helpers resolve native ids to resource ids and build alarm cache keys. They also turn
 * query results into per-link, per-timestamp alarm nodes and set ALARM status on topo elements,
 * including those inside breviary sub-topologies.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.mbbcbb.qryolap.model.Result;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.srv.ipleasedline.faultdiagnosis.model.AlarmNode;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionAlarmCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.TopoAlarmData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmIndicators;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmStatus;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.FilterBuilderUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * (拓扑数据转化util)
 *
 */
public final class ConnectionAlarmUtil {
    private static final OssLog LOGGER = OssLogFactory.getLogger(ConnectionAlarmUtil.class);

    private ConnectionAlarmUtil() {
    }

    /**
     * new connection request
     *
     * @param domainReq   domain req
     * @param topoReq     connection request
     * @param connIds     connection ids
     */
    public static void fillConnectionReq(LeasedLineRequest domainReq, ConnectionTopoReq topoReq,
                                         Set<String> connIds) {
        // 设置基本信息
        fillBasicReq(domainReq, topoReq, LeasedlineResType.CONNECTION);

        // 设置指标
        domainReq.setIndicators(AlarmIndicators.CONNECTIVE_INDICATORS);

        // 设置查询筛选
        Filter filter = new Filter();
        // The inventory filter limits rows to the given connection ids, while the data filter
        // keeps only rows where a connection indicator is above zero.
        buildInvFilter(filter, connIds);
        buildConnectionAlarmFilter(filter);
        // 置filter的基本条件之间还需要是且关系
        filter.setOperator("and");

        // set filter
        domainReq.setFilter(filter);
    }

    /**
     * new segment request
     *
     * @param domainReq   domain req
     * @param topoReq     connection request
     * @param connIds     segment ids
     */
    public static void fillSegmentReq(LeasedLineRequest domainReq, ConnectionTopoReq topoReq,
                                         Set<String> connIds) {
        // 设置基本信息
        fillBasicReq(domainReq, topoReq, LeasedlineResType.SEGMENT);

        // 设置指标
        domainReq.setIndicators(AlarmIndicators.SEGMENT_INDICATORS);

        // 设置查询筛选
        Filter filter = new Filter();
        // Same filter structure as the connection request, but the data filter uses the segment
        // indicators.
        buildInvFilter(filter, connIds);
        buildSegmentAlarmFilter(filter);
        // 置filter的基本条件之间还需要是且关系
        filter.setOperator("and");

        // set filter
        domainReq.setFilter(filter);
    }

    /**
     * Joins the ids into one parenthesised list for an "in" expression, e.g. {a, b} gives "(a,b)"
     * and an empty set gives "()". The order follows the set's iteration order.
     */
    private static void buildInvFilter(Filter filter, Set<String> resIds) {
        // build inv filter condition
        Condition invCondition = new Condition();
        String strResIds = Arrays.stream(resIds.toArray(new String[0]))
                .collect(Collectors.joining(",", "(", ")"));
        Expression invExpression = FilterBuilderUtil.buildExpression(DataField.RES_INS_ID.getValue(),
                DataField.RES_INS_ID.getValue(), "in", strResIds);
        invCondition.setCondList(Collections.singletonList(invExpression));
        invCondition.setCriteria(DataField.RES_INS_ID.getValue());
        // build inv filter
        filter.setInvFilter(invCondition);
    }

    /**
     * Adds one expression per ConnectionAlarmIndicator value and sets SLA_STATUS as the
     * condition's criteria. The list starts at capacity 1 but grows to the enum size.
     */
    private static void buildConnectionAlarmFilter(Filter filter) {
        // build connection data filter, one criteria and indicator threshold
        List<Expression> alarmCondList = new ArrayList<>(1);
        Condition alarmCondition = new Condition();
        // 指标条件
        alarmCondition.setCriteria(AlarmIndicators.ConnectionAlarmIndicator.SLA_STATUS.name());
        Stream.of(AlarmIndicators.ConnectionAlarmIndicator.values()).forEach(indicator -> buildConnectionThresholdCond(alarmCondList, indicator));
        alarmCondition.setCondList(alarmCondList);
        // add data filter to filter
        filter.setDataFilter(alarmCondition);
    }

    /**
     * Segment counterpart of buildConnectionAlarmFilter, iterating SegmentAlarmIndicator instead.
     */
    private static void buildSegmentAlarmFilter(Filter filter) {
        // build segment data filter, one criteria and indicator threshold
        List<Expression> alarmCondList = new ArrayList<>(1);
        Condition alarmCondition = new Condition();
        // 指标条件
        alarmCondition.setCriteria(AlarmIndicators.SegmentAlarmIndicator.SLA_STATUS.name());
        Stream.of(AlarmIndicators.SegmentAlarmIndicator.values()).forEach(indicator -> buildSegmentThresholdCond(alarmCondList, indicator));
        alarmCondition.setCondList(alarmCondList);
        // add data filter to filter
        filter.setDataFilter(alarmCondition);
    }

    private static void buildConnectionThresholdCond(List<Expression> dataCondList, AlarmIndicators.ConnectionAlarmIndicator indicator) {
        // With "&gt;" and "0.0" as the threshold, any positive value of this indicator matches.
        Expression alarmExpression = FilterBuilderUtil.buildExpression(indicator.name(), indicator.getValue(), ">", "0.0");
        dataCondList.add(alarmExpression);
    }

    private static void buildSegmentThresholdCond(List<Expression> dataCondList, AlarmIndicators.SegmentAlarmIndicator indicator) {
        Expression alarmExpression = FilterBuilderUtil.buildExpression(indicator.name(), indicator.getValue(), ">", "0.0");
        dataCondList.add(alarmExpression);
    }

    private static void fillBasicReq(LeasedLineRequest domainReq, ConnectionTopoReq topoReq, LeasedlineResType leasedlineResType) {
        domainReq.setType(leasedlineResType.getValue());
        // The query window is the time-axis range, not the start and end times that
        // fillSingleElementStatus later checks.
        domainReq.setStartTime(topoReq.getTimeAxisBeginTime());
        domainReq.setEndTime(topoReq.getTimeAxisEndTime());
        // The request's period is resolved through Period, and its interval is cast to int for the
        // setter.
        domainReq.setPeriod((int) Period.getPeriod(topoReq.getPeriod()).getInterval());
        domainReq.setProperties(AlarmIndicators.BASIC_PROPERTIES);
    }

    /**
     * filter tp res relation
     *
     * @param topoPortRelations topoPortRelations
     * @param tpNativeResMap    tpNativeResMap
     */
    public static void fillTpResRelation(List<TopoPortRelation> topoPortRelations, Map<String, String> tpNativeResMap) {
        // Removes, in place, each relation whose port native id has no entry in the map and stamps
        // the resolved id on the rest. E.g. map {p1->r1} with relations p1 and p2 leaves only p1,
        // with tpResId r1. The list must be modifiable.
        topoPortRelations.removeIf(k -> {
            String tpResId = tpNativeResMap.get(k.getTpNativeId());
            if (tpResId == null) {
                return true;
            } else {
                k.setTpResId(tpResId);
                return false;
            }
        });
    }

    /**
     * filter ne res relation
     *
     * @param topoPortRelations topoPortRelations
     * @param neNativeResMap    neNativeResMap
     */
    public static void fillNeResRelation(List<TopoPortRelation> topoPortRelations, Map<String, String> neNativeResMap) {
        // Same in-place filtering as fillTpResRelation, but keyed by the NE native id and setting
        // neResId.
        topoPortRelations.removeIf(k -> {
            String neResId = neNativeResMap.get(k.getNeNativeId());
            if (neResId == null) {
                return true;
            } else {
                k.setNeResId(neResId);
                return false;
            }
        });
    }

    /**
     * alarm cache key
     *
     * @param alarmCacheData alarmCacheData
     * @param topoLevel      topoLevel
     * @param topoReq        topoReq
     * @return String
     */
    public static String getCacheKey(ConnectionAlarmCacheData alarmCacheData, TopoLevel topoLevel, ConnectionTopoReq topoReq) {
        // Joins the cache key, level name and time-axis bounds with underscores, e.g.
        // "k_CONNECTION_100_200". The same level queried over another window therefore gets its
        // own entry.
        return String.join("_", alarmCacheData.getAlarmCacheKey(), topoLevel.name(),
                String.valueOf(topoReq.getTimeAxisBeginTime()), String.valueOf(topoReq.getTimeAxisEndTime()));
    }

    /**
     * fill single element status
     *
     * @param topoElement topoElement
     * @param alarmMap    alarmMap
     * @param topoReq   query time
     */
    public static void fillSingleElementStatus(TopoElement topoElement, Map<Long, List<AlarmNode>> alarmMap, ConnectionTopoReq topoReq) {
        long startTime = topoReq.getStartTime();
        long endTime = topoReq.getEndTime();
        // Looks for any alarm list whose timestamp lies in the inclusive [startTime, endTime]
        // range. One match is enough to set ALARM, and elements with no match keep their current
        // status. E.g. keys 100 and 300 with range 150–250 find nothing.
        Optional<List<AlarmNode>> alarmNodes = alarmMap.entrySet().stream()
                .filter(k -> k.getKey() >= startTime && k.getKey() <= endTime)
                .map(Map.Entry::getValue).findAny();
        LOGGER.warn("[FillAlarmStatus] find alarmNodes {}", JsonUtil.toJson(alarmNodes));
        alarmNodes.ifPresent(alarms -> topoElement.setStatus(AlarmStatus.ALARM.getValue()));
    }

    /**
     * get topo element by id
     *
     * @param topoDatas topoDatas
     * @param topoLevel topoLevel
     * @param id id
     * @return TopoElement topoElement
     * @throws ServiceException ServiceException
     */
    public static TopoElement getElementById(List<TopoData> topoDatas, TopoLevel topoLevel, String id) throws ServiceException {
        // Throws only when the list is empty and id is null together; either condition alone
        // passes this check.
        if (CollectionUtils.isEmpty(topoDatas) && id == null) {
            throw new ServiceException("fillAlarmStatus error");
        }
        List<TopoElement> topoElements = new ArrayList<>();
        // Collects elements from all topo data, including breviary sub-topologies, and returns any
        // one whose id matches, or null if none does.
        topoDatas.forEach(topoData -> fillAllElements(topoElements, topoData, topoLevel));

        Optional<TopoElement> topoElement = topoElements.stream().filter(element -> id.equals(element.getId())).findAny();
        return topoElement.orElse(null);
    }

    private static void fillAllElements(List<TopoElement> topoElements, TopoData topoData, TopoLevel topoLevel) {
        // CONNECTION and SEGMENT levels search links, and every other level searches nodes and
        // ports.
        if (topoLevel.equals(TopoLevel.CONNECTION) || topoLevel.equals(TopoLevel.SEGMENT)) {
            topoElements.addAll(topoData.getLinks().values());
        } else {
            topoElements.addAll(topoData.getNodes().values());
            topoElements.addAll(topoData.getPorts().values());
        }
        // Recurses into each breviary node's sub-topology with the same level, so elements
        // collapsed inside it are found too.
        LevelTopoUtil.getNotNullElement(topoData.getNodes()).forEach(topoNode -> {
            if (topoNode.isBreviary()) {
                fillAllElements(topoElements, topoNode.getBreviaryTopo(), topoLevel);
            }
        });
    }

    /**
     * Linear scan for an exact key match. An unknown resource id throws ServiceException, which
     * aborts the whole convertToAlarm call.
     */
    private static String resIdConvertId(Map<String, TopoLink> connLinkMap, String resId) throws ServiceException {
        return connLinkMap.entrySet().stream()
                .filter(k -> resId.equals(k.getKey()))
                .map(k -> k.getValue().getId()).findAny()
                .orElseThrow(() -> new ServiceException("No such corresponding"));
    }

    /**
     * filter topo link map ids data from domain response
     *
     * @param topoAlarmData topoAlarmData
     * @param response response
     * @param connLinkMap connLinkMap
     * @throws ServiceException ServiceException
     */
    public static void convertToAlarm(TopoAlarmData topoAlarmData, Map<String, TopoLink> connLinkMap, Response response) throws ServiceException {
        // A null or empty response leaves topoAlarmData unchanged.
        if (response == null || CollectionUtils.isEmpty(response.getResultSet())) {
            return;
        }

        // Results are stored under alarm type LINK as link id -> timestamp -> alarm nodes. Maps
        // are created on demand, and existing entries are added to rather than replaced.
        Map<String, Map<Long, List<AlarmNode>>> alarmNodeMap = topoAlarmData.getAlarmData()
                .computeIfAbsent(TopoAlarmData.AlarmType.LINK, k -> new HashMap<>());
        for (Result result : response.getResultSet()) {
            AlarmNode alarmNode = new AlarmNode();
            // Only the first row of each result supplies the resource id, so each result needs at
            // least one row. That id is then translated to the topo link's own id.
            String id = resIdConvertId(connLinkMap, result.getRows().iterator().next().getResId());
            Map<Long, List<AlarmNode>> timeStampAlarmNodes = alarmNodeMap
                    .computeIfAbsent(id, k -> new HashMap<>());
            alarmNode.setId(id);
            alarmNode.setIndicator(AlarmNode.AlarmIndicator.SLA_OVERLIMIT);
            // Each result adds one SLA_OVERLIMIT node at its time, e.g. two results for the same
            // link and time give a list of two nodes.
            timeStampAlarmNodes.computeIfAbsent(result.getTime(), k -> new LinkedList<>()).add(alarmNode);
        }
        LOGGER.warn("[topoAlarmData]data is {}", JsonUtil.toJson(topoAlarmData));
    }

    /**
     * filter topo link map
     *
     * @param topoData topoData
     * @param resId    connection id
     * @return map (key: native resId  value: topo link)
     */
    public static Map<String, TopoLink> filterTopoLinkMap(TopoData topoData, String resId) {
        // Keys are the value each link's entity map holds under resId, so a later link with the
        // same value replaces an earlier one.
        Map<String, TopoLink> connLinkMap = new HashMap<>(topoData.getLinks().size());
        if (MapUtils.isEmpty(topoData.getLinks())) {
            return connLinkMap;
        }
        for (TopoLink topoLink : topoData.getLinks().values()) {
            if (MapUtils.isNotEmpty(topoLink.getEntity())
                    && topoLink.getEntity().containsKey(resId)) {
                connLinkMap.put(topoLink.getEntity().get(resId), topoLink);
            }
        }
        return connLinkMap;
    }

    /**
     * fill breviary topo node status with port status
     *
     * @param topoNode topoNode
     */
    public static void fillBreTopoNode(TopoNode topoNode) {
        // Non-breviary nodes keep their status unchanged.
        if (!topoNode.isBreviary()) {
            return;
        }
        // A breviary node becomes ALARM when any port of its sub-topology is ALARM, and otherwise
        // its status is left as is. Only ports are checked, not nested nodes or links.
        topoNode.getBreviaryTopo().getPorts().values().stream()
                .filter(topoPort -> topoPort.getStatus().equals(AlarmStatus.ALARM.getValue())).findAny()
                .ifPresent(topoPort -> topoNode.setStatus(topoPort.getStatus()));
    }
}
