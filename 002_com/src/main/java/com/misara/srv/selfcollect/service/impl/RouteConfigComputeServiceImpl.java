/*
 * Grades each OTN leased line on whether its configured link availability is reachable for its
 * route hop count, and publishes that grade as one indicator per connection on a stream topic.
 * collect pages through leased lines and hands each page to processByLeasedline. That method
 * parses the page with convertLeasedline and queries hop counts, which convertRouteNumMapping
 * turns into a map. getRouteConfigIndi grades each line, getConnection finds the connections of
 * the graded lines, and generateConnectionPerf builds the records before the batch is sent. Each
 * page is sent before the next is queried, so a failure on a later page leaves earlier pages
 * already published.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.LineRouteMappingRestRsp;
import com.huawei.clouddragon.analyzeradapterservice.model.RouteNumMapping;
import com.huawei.clouddragon.analyzeradapterservice.model.UuidList;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;
import com.misara.srv.selfcollect.utils.PerfBuildUtil;
import com.misara.srv.selfcollect.utils.QryOtnInvUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("routeConfigComputeService")
public class RouteConfigComputeServiceImpl implements SelfCollectService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(RouteConfigComputeServiceImpl.class);

    /**
     * Page size for both the leased line and the connection queries; a page shorter than this is
     * taken as the last one.
     */
    private static final int DEFAULT_PAGE_SIZE = 5000;

    /**
     * Attribute key for the inventory entry key of a leased line, which later becomes the key of
     * the indicator map.
     */
    private static final String RES_INS_ID = "resInsId";

    private static final String LINK_AVALIABILITY_CONFIG = "linkAvalConfig";

    private static final String TOPIC = "topic_collect_u2kpms_10013030";

    /**
     * Highest availability, in percent, that each hop count can reach; a hop count with no entry,
     * such as 0 or 4, is never graded as supported.
     */
    private static final Map<Integer, Double> SUPPORT_MAP = new HashMap<>(3);

    //三跳不支持99.99%以上
    private static final int THREE_ROUTE = 3;

    private static final double THREE_ROUTE_VALUE = 99.99;

    //二跳不支持99.9%以上
    private static final int TWO_ROUTE = 2;

    private static final double TWO_ROUTE_VALUE = 99.9;

    //一跳不支持95%以上
    private static final int ONE_ROUTE = 1;

    private static final double ONE_ROUTE_VALUE = 95.0;

    static {
        SUPPORT_MAP.put(THREE_ROUTE, THREE_ROUTE_VALUE);
        SUPPORT_MAP.put(TWO_ROUTE, TWO_ROUTE_VALUE);
        SUPPORT_MAP.put(ONE_ROUTE, ONE_ROUTE_VALUE);
    }

    @Override
    @Async(value = "routeConfigComputeExecutor")
    public void collect(long timeId, int period) {
        // Only the NCE_T deployment scene runs this; elsewhere the async task ends before any
        // query.
        if (!SceneUtil.DeployScene.NCE_T.isContained()) {
            LOGGER.info("[CommonInfo]: only NCE_T scene need compute config.");
            return;
        }

        LOGGER.warn("routeConfigCompute timeId {}, period {}", timeId, period);

        try {
            int index = 0;
            while (true) {
                // The offset is passed as a string: page 0 starts at 0, page 1 at 5000, page 2 at
                // 10000.
                InvQueryData rspData = QryOtnInvUtil.qryOtnLeasedLine(Arrays
                        .asList(LEASEDLINE.COMPOSEDVPN_ID.getValue(), LEASEDLINE.LINK_AVALIABILITY_CONFIG.getValue()),
                        DEFAULT_PAGE_SIZE,
                        String.valueOf(index * DEFAULT_PAGE_SIZE));
                // An empty page ends the loop, which also covers a total that is an exact multiple
                // of the page size, where the last full page is followed by an empty one.
                if (MapUtils.isEmpty(rspData.getInvAddedData())) {
                    LOGGER.warn("[CommonInfo]: return empty.");
                    return;
                }

                processByLeasedline(InvQueryDataUtil.getExistInvs(rspData), timeId, period);

                // A short page means there is no more data; a full page may be followed by more,
                // so the next offset is requested.
                if (rspData.getInvAddedData().size() < DEFAULT_PAGE_SIZE) {
                    LOGGER.warn("[CommonInfo]: return less than default, will break");
                    break;
                }

                index++;
            }
        } catch (ServiceException e) {
            LOGGER.warn("routeConfig collect failed.", e);
        } finally {
            LOGGER.warn("routeConfigCompute begin.");
        }
    }

    private void processByLeasedline(Map<String, Map<String, List<String>>> invs, long timeId, int period)
            throws ServiceException {
        // Keyed by composedvpnId; a page with no usable line returns here, so no route or
        // connection query is made and nothing is sent.
        Map<String, Map<String, Object>> leasedLines = convertLeasedline(invs);
        if (MapUtils.isEmpty(leasedLines)) {
            return;
        }

        // The route query is sent the composedvpnIds, and its reply maps leased line ids to hop
        // counts.
        LineRouteMappingRestRsp linerouteMapping = QryOtnInvUtil.qryRouteNumber(buildOtnRoutReq(leasedLines.keySet()));
        Map<String, Integer> rountNumMap = convertRouteNumMapping(linerouteMapping);
        Map<String, Double> leasedlineIndi = getRouteConfigIndi(leasedLines, rountNumMap);

        // Connections are looked up by the resInsId keys of the grade map, so only lines that got
        // a grade contribute records.
        Map<String, String> connleasedMap = getConnection(leasedlineIndi.keySet());
        List<Map<String, Object>> perfDatas = generateConnectionPerf(connleasedMap, leasedlineIndi, timeId, period);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PerfData]: topic {}, perfDatas {}", TOPIC, JsonUtil.toJson(perfDatas));
        }
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfDatas);
    }

    /**
     * Builds a composedvpnId to attributes map and skips lines with an empty composedvpnId, an
     * empty availability, or an availability that Double.parseDouble rejects; if two lines share a
     * composedvpnId, the later one in iteration order replaces the earlier.
     */
    private Map<String, Map<String, Object>> convertLeasedline(Map<String, Map<String, List<String>>> invs)
            throws ServiceException {
        Map<String, Map<String, Object>> leasedLines = new HashMap<>(invs.size());
        for (Map.Entry<String, Map<String, List<String>>> invEntry : invs.entrySet()) {
            Map<String, Object> attributes = new HashMap<>(invEntry.getValue().size());
            attributes.put(RES_INS_ID, invEntry.getKey());
            String uuid = InvQueryDataUtil.getSingleProperty(invEntry.getValue(), LEASEDLINE.COMPOSEDVPN_ID.getValue());
            if (StringUtils.isEmpty(uuid)) {
                LOGGER.warn("invalid leasedline {} with empty composedvpnId",
                        invEntry.getKey());
                continue;
            }
            String linkAvalConfigStr = InvQueryDataUtil
                    .getSingleProperty(invEntry.getValue(), LEASEDLINE.LINK_AVALIABILITY_CONFIG.getValue());
            if (StringUtils.isEmpty(linkAvalConfigStr)) {
                LOGGER.warn("invalid leasedline {} with empty linkAvalConfig",
                        invEntry.getKey());
                continue;
            }
            try {
                // Parsing here lets getRouteConfigIndi cast the attribute straight to Double; for
                // example "99.95" is stored as 99.95.
                attributes.put(LINK_AVALIABILITY_CONFIG, Double.parseDouble(linkAvalConfigStr));
            } catch (NumberFormatException e) {
                LOGGER.warn(String.format(Locale.ENGLISH,
                        "invalid leasedline %s with invalid linkAvalConfig %s",
                        invEntry.getKey(), linkAvalConfigStr), e);
                continue;
            }
            leasedLines.put(uuid, attributes);
        }
        return leasedLines;
    }

    private UuidList buildOtnRoutReq(Collection<String> leasedlineIds) {
        UuidList uuidList = new UuidList();
        uuidList.setUuidLayerList(new ArrayList<>(leasedlineIds));
        return uuidList;
    }

    private Map<String, Integer> convertRouteNumMapping(LineRouteMappingRestRsp linerouteMapping) {
        // A missing reply or an empty mapping list gives an empty map, which makes every line on
        // the page UNKNOW.
        if (linerouteMapping == null || CollectionUtils.isEmpty(linerouteMapping.getLineRouteMapping())) {
            LOGGER.warn("not routeNum mapping exist.");
            return Collections.emptyMap();
        }

        Map<String, Integer> routeMapping = new HashMap<>(linerouteMapping.getLineRouteMapping().size());
        for (RouteNumMapping routeNumMapping : linerouteMapping.getLineRouteMapping()) {
            // isNumeric accepts digits only, so "-1" and "3.0" are dropped here; a digit string
            // too large for an int still fails parseInt and is caught below.
            if (StringUtils.isEmpty(routeNumMapping.getLeasedlineId()) || !StringUtils.isNumeric(routeNumMapping.getNum())) {
                LOGGER.warn("invalid routeNumMapping {}", JsonUtil.toJson(routeNumMapping));
                continue;
            }
            try {
                routeMapping.put(routeNumMapping.getLeasedlineId(), Integer.parseInt(routeNumMapping.getNum()));
            } catch (NumberFormatException e) {
                LOGGER.warn("parseInt failed.", e);
            }
        }

        return routeMapping;
    }

    /**
     * Keys each grade by the line's resInsId: no hop count gives UNKNOW (0.0), a met limit gives
     * SUPPORT (1.0), and any other case gives NOT_SUPPORT (2.0).
     */
    private Map<String, Double> getRouteConfigIndi(Map<String, Map<String, Object>> leasedLines,
            Map<String, Integer> rountNumMap) {
        Map<String, Double> leasedlineIndi = new HashMap<>(leasedLines.size());
        for (Map.Entry<String, Map<String, Object>> leasedLineEntry : leasedLines.entrySet()) {
            // -1 marks a line missing from the route mapping; parsed counts are never negative
            // because signs were rejected earlier.
            int routeNum = rountNumMap.getOrDefault(leasedLineEntry.getKey(), -1);
            if (routeNum < 0) {
                /** 无法获取跳数配置 */
                leasedlineIndi.put(
                        (String) leasedLineEntry.getValue().get(RES_INS_ID),
                        SupportType.UNKNOW.getValue());
                continue;
            }
            Double linkAvalConfig = (Double) leasedLineEntry.getValue().get(LINK_AVALIABILITY_CONFIG);
            if (isSupport(linkAvalConfig, routeNum)) {
                /** 跳数配置符合要求 */
                leasedlineIndi.put(
                        (String) leasedLineEntry.getValue().get(RES_INS_ID),
                        SupportType.SUPPORT.getValue());
                continue;
            }
            /** 跳数配置不符合要求 */
            leasedlineIndi.put(
                    (String) leasedLineEntry.getValue().get(RES_INS_ID),
                    SupportType.NOT_SUPPORT.getValue());
        }
        return leasedlineIndi;
    }

    /**
     * True only when a SUPPORT_MAP entry has the same hop count and the configured value does not
     * exceed its limit. For example, 2 hops at 99.9 passes, 2 hops at 99.95 fails, and 1 hop at 96
     * fails. For non-negative doubles, comparing the raw long bits gives the same order as
     * comparing the values.
     */
    private boolean isSupport(Double linkAvalConfig, int routeNum) {
        return SUPPORT_MAP.entrySet().stream().anyMatch(
                routeValueMap -> Double.doubleToLongBits(linkAvalConfig) <= Double.doubleToLongBits(routeValueMap.getValue()) && routeNum == routeValueMap.getKey());
    }

    /**
     * Pages through the connections of the given leased lines and returns a map from connection
     * dsrcresid to leasedlineId. A connection lacking either value is dropped, and a dsrcresid
     * seen twice keeps the last leasedlineId.
     */
    private Map<String, String> getConnection(Collection<String> leasedlineIds) throws ServiceException {
        Map<String, String> connleasedMap = new HashMap<>(leasedlineIds.size() * 3);
        int index = 0;
        while (true) {
            InvQueryData rspData = QryOtnInvUtil.qryOtnConnection(
                    new ArrayList<>(leasedlineIds),
                    Arrays.asList(CONNECTION.LEASEDLINEID.getValue(), InventorySetting.COMMON.DSRCRESID.getValue()),
                    DEFAULT_PAGE_SIZE,
                    String.valueOf(index * DEFAULT_PAGE_SIZE));
            Map<String, Map<String, List<String>>> invs = InvQueryDataUtil.getExistInvs(rspData);
            // An empty page returns the map built so far, even when earlier pages filled it.
            if (MapUtils.isEmpty(rspData.getInvAddedData())) {
                LOGGER.warn("[CommonInfo]: return empty.");
                return connleasedMap;
            }
            for (Map.Entry<String, Map<String, List<String>>> invEntry : invs.entrySet()) {
                String leasedlineId = InvQueryDataUtil.getSingleProperty(invEntry.getValue(),
                        CONNECTION.LEASEDLINEID.getValue());
                String connInvFdn = InvQueryDataUtil.getSingleProperty(invEntry.getValue(),
                        InventorySetting.COMMON.DSRCRESID.getValue());
                if (StringUtils.isNotEmpty(connInvFdn) && StringUtils.isNotEmpty(leasedlineId)) {
                    connleasedMap.put(connInvFdn, leasedlineId);
                }
            }

            if (rspData.getInvAddedData().size() < DEFAULT_PAGE_SIZE) {
                LOGGER.warn("[CommonInfo]: return less than default, will break");
                break;
            }
            index++;
        }

        return connleasedMap;
    }

    /**
     * Emits one record per connection, with its leased line's grade under indicator
     * 10013030/10001; a leasedlineId with no grade falls back to UNKNOW.
     */
    private List<Map<String, Object>> generateConnectionPerf(Map<String, String> connLeasedMap,
            Map<String, Double> leasedlineIndi, long timeId, int period) {
        List<Map<String, Object>> perfData = new ArrayList<>(connLeasedMap.size());
        for (Map.Entry<String, String> connLeasedEntry : connLeasedMap.entrySet()) {
            Map<String, Object> singleConnPerf = PerfBuildUtil
                    .buildConnPerf(connLeasedEntry.getKey(), timeId, period, "10013030",
                            "10001");
            singleConnPerf.put(DataField.getIndiField(10013030, 10001),
                    leasedlineIndi.getOrDefault(connLeasedEntry.getValue(), SupportType.UNKNOW.getValue()));
            perfData.add(singleConnPerf);
        }
        return perfData;
    }

    /**
     * Numeric codes written as the indicator value; the number is what gets published, so changing
     * one changes the meaning of the published data.
     */
    private enum SupportType {
        UNKNOW(0.0), SUPPORT(1.0), NOT_SUPPORT(2.0);

        private final Double value;

        SupportType(Double value) {
            this.value = value;
        }

        public Double getValue() {
            return value;
        }
    }

}
