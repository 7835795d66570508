/*
 * Answers northbound performance queries in the mobile XML format. Each query condition's id is
 * resolved to an A-end and an E-end resource id through the id-mapping, id-generation and
 * inventory REST services. History queries then read each end's data once, split it into fixed
 * time windows and push one XML message per window over WebSocketBusCMCC. Real-time queries open
 * polling sessions, wait for data on both ends and push one notification per request map. Live
 * sessions are kept in reqMap: startRTP stores a session, getRTPData(SessionInfo) polls only a
 * session that is still stored, and stopRTP removes it.
 */
package com.misara.srv.nbi.nm.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusCMCC;
import com.misara.cbb.common.api.RestSender;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.Condition;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.Range;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.resp.ResponseExt;
import com.misara.cbb.dataquery.history.resp.ResultExt;
import com.misara.cbb.dataquery.history.resp.RowExt;
import com.misara.srv.nbi.historydata.service.impl.XMLCodeUtil;
import com.misara.srv.nbi.nm.model.realtime.NMRequestCache;
import com.misara.srv.nbi.nm.model.xml.snchpreq.InputForMobile;
import com.misara.srv.nbi.nm.model.xml.snchpreq.PerfCodeList;
import com.misara.srv.nbi.nm.model.xml.snchpreq.PerfQueryConditionList;
import com.misara.srv.nbi.nm.model.xml.snchpresp.OutputForMobile;
import com.misara.srv.nbi.nm.model.xml.snchpresp.PerfDataList;
import com.misara.srv.nbi.nm.model.xml.snchpresp.PerfDatas;
import com.misara.srv.nbi.nm.model.xml.snchpresp.PmQueryResultNotification;
import com.misara.srv.nbi.nm.model.xml.snchpresp.PmQueryResults;
import com.misara.srv.nbi.nm.model.xml.snchpresp.QueryResult;
import com.misara.srv.nbi.nm.service.inf.IDataNBIService;
import com.misara.srv.nbi.nm.util.MobileModelMapping;
import com.misara.srv.nbibridgeservice.model.RTPDataRespToNM;
import com.misara.srv.nbibridgeservice.model.RTPReqFromNM;
import com.misara.srv.nbibridgeservice.model.SessionInfo;
import com.misara.srv.nbibridgeservice.model.StatisticsData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DataNBIService implements IDataNBIService {
    private static final Logger LOG = OssLogFactory.getLogger(DataNBIService.class);

    /**
     * Shared mapper, used here only to create empty object nodes that callers can read with path()
     * without null checks.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Initial capacity only; the lists grow past it as needed.
     */
    private static final int DEFAULT_ARRAY_SIZE = 10;

    /**
     * HUNDRED * NINE gives the 900-second period that setPeriodByG uses for granularity 0.
     */
    private static final int NINE = 9;

    /**
     * Sampling period set on every real-time request built by setRequestByObjectMobileR.
     */
    private static final int TEN_SECOND = 10;

    /**
     * Turns seconds into milliseconds for periods and sleeps, and is also the one-second pause in
     * bothHaveData.
     */
    private static final long THOUSAND = 1000;

    private static final int HUNDRED = 100;

    private static final int TWO = 2;

    private static final int THREE = 3;

    /**
     * Seconds in a day; the period used for granularity 1.
     */
    private static final int ONE_DAY = 86400;

    /**
     * Milliseconds added to every parsed input time in formatConversion and subtracted from every
     * output time before formatting. A time that comes in through formatConversion therefore
     * formats back to its original text.
     */
    private static final int TIME_STAMP = 28800000;

    /**
     * THIRTEEN seconds is the first wait in getRealTimeForM; TWENTY is its maximum number of poll
     * rounds.
     */
    private static final int THIRTEEN = 13;

    private static final int TWENTY = 20;

    /**
     * Row range set on every history request, from row 1 to row RANGE_END.
     */
    private static final int RANGE_START = 1;

    private static final int RANGE_END = 3000;

    private static final String TYPE = "type";

    private static final String FDN = "fdn";

    private static final String RES_ID = "resid";

    private static final String IDS = "ids";

    private static final String UUID_IDS = "uuids";

    /**
     * Resource type codes. Those present in RES_ID_CODE_MAP choose the resspec path segment of the
     * inventory and relation URLs.
     */
    private static final String RES_TYPE_5008 = "5008";

    private static final String RES_TYPE_5004 = "5004";

    private static final String RES_TYPE_5005 = "5005";

    private static final String RES_TYPE_2050 = "2050";

    private static final String RES_TYPE_5009 = "5009";

    private static final String RES_TYPE_5017 = "5017";

    private static final String RES_TYPE_5014 = "5014";

    private static final String RES_TYPE_2030 = "2030";

    /**
     * Indicator codes returned by the data services. 10005 to 10008, 10013 and 10014 are expanded
     * into the 3001 to 3006 perf codes the caller asked for.
     */
    private static final String RES_10005 = "10005";

    private static final String RES_10006 = "10006";

    private static final String RES_10007 = "10007";

    private static final String RES_10008 = "10008";

    /**
     * Input perf codes. 3001 to 3003 are collected by getSpecialIndicatorsForTimeDelay and 3004 to
     * 3006 by getSpecialIndicatorsForJitter.
     */
    private static final String RES_3001 = "3001";

    private static final String RES_3002 = "3002";

    private static final String RES_3003 = "3003";

    private static final String RES_3004 = "3004";

    private static final String RES_3005 = "3005";

    private static final String RES_3006 = "3006";

    /**
     * Resource type whose input-time-stamp and output-time-stamp values are printed as dates
     * instead of two-decimal numbers.
     */
    private static final String RES_2080 = "2080";

    private static final String RES_10013 = "10013";

    private static final String RES_10014 = "10014";

    private static final String REQUEST = "request";

    /**
     * Keys of the per-condition request maps built by constructParameterForMobile. ARES_ID_MAP and
     * ERES_ID_MAP are also added to addedResIds as markers, so each can be filled only once per
     * query.
     */
    private static final String ARES_ID_MAP = "aresidMap";

    private static final String ARES_ID = "aresid";

    private static final String ERES_ID = "eresid";

    private static final String ERES_ID_MAP = "eresidMap";

    /**
     * 'T' and 'Z' are quoted literals, so parsing and formatting use the JVM default time zone,
     * not the zone suggested by the text.
     */
    private static final String DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Written as the perf value when an indicator's value is null.
     */
    private static final String NO_DATA = "no data";

    private static final String EMPTY_STRING = "";

    /**
     * Filled once by the static block and only read afterwards. Keys are resource type codes;
     * values are the resspec names put into inventory URLs.
     */
    private static final Map<String, String> RES_ID_CODE_MAP = new HashMap<>();

    /**
     * Maps a record's dsrcID text to the value sent as the dsrcIDList filter in
     * getCheckPointFDNByaresId. An id with no entry yields null, and then no filter is sent.
     */
    private static final Map<String, String> DSRC_DSRCID_MAP = new HashMap<>();

    private static final String FORMAT = "yyyyMMddHHmm'Z'";

    /**
     * Live real-time sessions keyed by the id from generateGUID. As a ConcurrentHashMap it lets
     * the timeout sweep in startRTP remove entries through its iterator while other sessions are
     * added or polled.
     */
    private final Map<String, NMRequestCache> reqMap;

    /**
     * Used in both directions: getIndicatorsByUI turns input perf codes into request indicators,
     * and returnIndicators turns returned indicator names back into output perf codes, each for a
     * given resource type.
     */
    private final MobileModelMapping cmccIndicatorMapping = new MobileModelMapping();

    static {
        // Runs once at class load, before any instance exists, so both static maps are complete
        // before first use.
        RES_ID_CODE_MAP.put(RES_TYPE_5008, "TunnelTrail");
        RES_ID_CODE_MAP.put(RES_TYPE_5009, "PTN_TunnelHop");
        RES_ID_CODE_MAP.put(RES_TYPE_5005, "PTN_Ethernetport");
        RES_ID_CODE_MAP.put(RES_TYPE_5014, "PWPath");
        RES_ID_CODE_MAP.put(RES_TYPE_2050, "PWE3Service");
        RES_ID_CODE_MAP.put(RES_TYPE_5004, "PTN_PW");
        RES_ID_CODE_MAP.put(RES_TYPE_2030, "PWTrail");
        RES_ID_CODE_MAP.put(RES_TYPE_5017, "PTN_Section");
        setDsrcDsrcIdMap();
    }

    DataNBIService() {
        reqMap = new ConcurrentHashMap<>();
    }

    /**
     * A random UUID with its dashes removed, which gives 32 hex characters; used as the session
     * id.
     */
    private String generateGUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Resolves one condition's uuid to its two end resource ids. The uuid first becomes a long id.
     * A 2050 service is replaced by its linked 2030 trail, and that trail's aEndPw and zEndPW are
     * read; a 5008 tunnel gives aEndHop and zEndHop. For any other type, the long id itself is the
     * A end and the uuid of the section whose portID matches is the E end. Either value may come
     * back as an empty string.
     */
    private JsonNode getResIdByTypeUUID(String uuid, String type) throws ServiceException {
        LOG.warn("getResIdByTypeUUID start UUID:{};type:{}", uuid, type);
        String tempType = type;
        // Both keys start as empty strings, so callers reading path(...).asText() get "" rather
        // than a missing node.
        ObjectNode result = constructResponse();
        String sourceResid = getResIDByUUID(uuid);

        if (RES_TYPE_2050.equals(tempType)) {
            tempType = RES_TYPE_2030;
            sourceResid = getElineResId(sourceResid);
        }

        // Covers both an unresolved uuid and a 2050 service with no linked trail; both end ids
        // stay empty.
        if (StringUtils.isEmpty(sourceResid)) {
            LOG.error("getResIdByTypeUUID UUID:[{}] has not found res_ins_id", uuid);
            return result;
        }
        // forEndPoints is true, so 2030 and 5008 lookups also fetch the end-point properties, and
        // a 5005 lookup becomes a section lookup by portID.
        JsonNode sourceInvInfo = getInvInfoByResidType(sourceResid, tempType, true, null);
        if (RES_TYPE_2030.equals(tempType)) {
            result.put(ARES_ID, sourceInvInfo.path("aEndPw").asText());
            result.put(ERES_ID, sourceInvInfo.path("zEndPW").asText());
        } else if (RES_TYPE_5008.equals(tempType)) {
            result.put(ARES_ID, sourceInvInfo.path("aEndHop").asText());
            result.put(ERES_ID, sourceInvInfo.path("zEndHop").asText());
        } else {
            result.put(ARES_ID, sourceResid);
            // When the lookup found nothing, the returned node is empty (or missing), and the E
            // end stays "".
            if (!sourceInvInfo.isEmpty()) {
                result.put(ERES_ID, sourceInvInfo.path("uuid").asText());
            }
        }

        LOG.warn("getResIdByTypeUUID end result:{}", JSONObject.toJSONString(result));
        return result;
    }

    private ObjectNode constructResponse() {
        ObjectNode result = MAPPER.createObjectNode();
        result.put(ARES_ID, EMPTY_STRING);
        result.put(ERES_ID, EMPTY_STRING);
        return result;
    }

    /**
     * Posts a single id to the id-mapping service and returns the nativeId of the first mapping.
     * Returns "" when idMappings is absent or empty.
     */
    private String getFDNbyCommonUuid(String uuid) throws ServiceException {
        List<String> ids = new ArrayList<>();
        ids.add(uuid);
        Map<String, Object> params = new HashMap<>();
        params.put(IDS, ids);

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(params));

        LOG.info("getFDNbyCommonUuid param:{}", JsonUtil.toJson(restfulParametes));

        RestfulResponse restfulResponse = RestfulProxy.post("/rest/idmappingservice/v1/ids/actions/query-nativeids",
            restfulParametes);
        LOG.warn("getFDNbyCommonUuid status: {}; content: {}", restfulResponse.getStatus(),
            restfulResponse.getResponseContent());
        JsonNode fdnIDJson = JsonUtil.fromJson(restfulResponse.getResponseContent(), JsonNode.class);
        String result = "";
        if (fdnIDJson.has("idMappings")) {
            JsonNode fdnIDList = fdnIDJson.get("idMappings");
            result = fdnIDList.size() > 0 ? fdnIDList.get(0).path("nativeId").asText() : "";
        }

        return result;
    }

    /**
     * Sends the uuid as a one-element JSON array and scans the returned ids list for the entry
     * whose uuid matches. Returns that entry's longid, or "" (never null) when no entry matches or
     * the body is blank.
     */
    private String getResIDByUUID(String uuid) throws ServiceException {
        List<String> uuidsParam = new ArrayList<>();
        uuidsParam.add(uuid);
        RestfulParametes params = new RestfulParametes();
        params.put(UUID_IDS, JsonUtil.toJson(uuidsParam));
        RestfulResponse restfulResponse = RestfulProxy.get("/rest/utrafficinvidgenservice/v3/ids", params);
        LOG.warn("status: {}; content: {}", restfulResponse.getStatus(), restfulResponse.getResponseContent());
        String result = null;
        String uuidListStr = restfulResponse.getResponseContent();
        if (StringUtils.isNotBlank(uuidListStr)) {
            @SuppressWarnings("unchecked")
            Map<String, List<Map<String, String>>> uuids = (Map<String, List<Map<String, String>>>) JsonUtil
                .fromJson(uuidListStr, Map.class);
            if (uuids.containsKey(IDS) && !CollectionUtils.isEmpty(uuids.get(IDS))) {
                for (Map<String, String> uuidItem : uuids.get(IDS)) {
                    if (uuid.equals(uuidItem.get("uuid"))) {
                        result = uuidItem.get("longid");
                        break;
                    }
                }
            }
        }
        if (StringUtils.isEmpty(result)) {
            LOG.error("getResIDByUUID UUID:{} is not find analy uuid", uuid);
            result = "";
        }

        LOG.info("getResIDByUUID UUID:{};resid:{}", uuid, result);
        return result;
    }

    /**
     * Queries the inventory resspec for one resource. The filter is by uuid, or by portID when an
     * Ethernet port is looked up for its end points. A dsrc narrows the query to that data source.
     * Returns the data entry keyed by resid, the matching section for a port lookup, or the empty
     * data node when nothing came back.
     */
    private JsonNode getInvInfoByResidType(String resid, String type, boolean forEndPoints, String dsrc)
        throws ServiceException {
        String[] commonProprityList = {"showName", "uuid", "dsrcResID", "dsrcID"};
        List<String> proprityList = new ArrayList<>(Arrays.asList(commonProprityList));
        String curType = type;
        // The end-point properties are requested only when forEndPoints is set, because only the end-point
        // lookup reads them.
        if (type.equals(RES_TYPE_2030) && forEndPoints) {
            proprityList.add("aEndPw");
            proprityList.add("zEndPW");
        }

        if (type.equals(RES_TYPE_5008) && forEndPoints) {
            proprityList.add("aEndHop");
            proprityList.add("zEndHop");
        }

        Map<String, String> residParam = new HashMap<>();
        // With forEndPoints set, an Ethernet port (5005) is looked up as a section (5017) filtered by
        // portID. The match is then found by scanning the returned entries in dealPTNSectionData.
        if (RES_TYPE_5005.equals(type) && forEndPoints) {
            curType = RES_TYPE_5017;
            residParam.put("portID", resid);
            proprityList.add("portID");
        } else {
            residParam.put("uuid", resid);
        }

        RestfulParametes params = new RestfulParametes();
        params.put("propertyList", JsonUtil.toJson(proprityList));
        params.put("filterMap", JsonUtil.toJson(residParam));

        // A null or empty dsrc sends no data-source filter, so every source's record is returned.
        if (StringUtils.isNotEmpty(dsrc)) {
            List<String> dsrcIdList = new ArrayList<>();
            dsrcIdList.add(dsrc);
            params.put("dsrcIDList", JsonUtil.toJson(dsrcIdList));
        }

        String url = String.format(Locale.ROOT, "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/%s",
            RES_ID_CODE_MAP.get(curType));
        LOG.warn("getInvInfoByResidType url:{}; resid:{}; type:{}; params:{}", url, resid, curType,
            JsonUtil.toJson(params));
        RestfulResponse restfulResponse = RestfulProxy.get(url, params);
        LOG.warn("getInvInfoByResidType status: {}; content: {}", restfulResponse.getStatus(),
            restfulResponse.getResponseContent());
        JsonNode invInfoJson = JsonUtil.fromJson(restfulResponse.getResponseContent(), JsonNode.class);
        JsonNode invInfo = invInfoJson.path("data");
        // An empty or absent data node is returned as is, so callers read every property as "".
        if (invInfo.isEmpty()) {
            return invInfo;
        }

        if (RES_TYPE_5017.equals(curType) && forEndPoints) {
            return dealPTNSectionData(invInfo, resid);
        }
        // With a uuid filter the data object is keyed by the resource id; an absent key yields a
        // missing node, whose asText() is "".
        return invInfo.path(resid);
    }

    /**
     * Returns the first section, in field order, whose portID equals resid, or a new empty node
     * when none matches.
     */
    private JsonNode dealPTNSectionData(JsonNode invInfo, String resid) {
        Iterator<String> sectionItem = invInfo.fieldNames();
        while (sectionItem.hasNext()) {
            String key = sectionItem.next();
            JsonNode sectionJson = invInfo.path(key);
            if (resid.equals(sectionJson.path("portID").asText())) {
                return sectionJson;
            }
        }
        return MAPPER.createObjectNode();
    }

    /**
     * Asks the relation service for links from the 2050 service to 2030 trails and returns the
     * dst_uuid of the first link whose src_uuid equals resid. Returns "" when there are no links
     * or no match.
     */
    private String getElineResId(String resid) throws ServiceException {
        JsonNode pwe3LinkList = getSourceLinkListByTypeSrcId(resid, RES_TYPE_2050, RES_TYPE_2030);
        if (pwe3LinkList == null || pwe3LinkList.isEmpty()) {
            return "";
        }
        Iterator<String> pwe3Item = pwe3LinkList.fieldNames();
        while (pwe3Item.hasNext()) {
            String key = pwe3Item.next();
            JsonNode pwe3Json = pwe3LinkList.path(key);
            if (resid.equals(pwe3Json.path("src_uuid").asText())) {
                return pwe3Json.path("dst_uuid").asText();
            }
        }
        return "";
    }

    /**
     * An empty srcId returns an empty node without any REST call. Otherwise the call returns the
     * response's data node, which may be missing.
     */
    private JsonNode getSourceLinkListByTypeSrcId(String srcId, String srcType, String dstType)
        throws ServiceException {
        if (StringUtils.isEmpty(srcId)) {
            return MAPPER.createObjectNode();
        }
        List<String> srcIdList = new ArrayList<>();
        srcIdList.add(srcId);
        RestfulParametes params = new RestfulParametes();
        params.put("srcIDList", JsonUtil.toJson(srcIdList));
        params.put("dstResType", RES_ID_CODE_MAP.get(dstType));

        String url = String.format(Locale.ROOT, "/rest/perfinvolapanlyservice/v1/reldata/resspec/%s",
            RES_ID_CODE_MAP.get(srcType));
        LOG.warn("getPWE3ServiceLinkList url:{}; resid:{}; params:{}", url, srcId, JSONObject.toJSONString(params));
        RestfulResponse restfulResponse = RestfulProxy.get(url, params);

        LOG.warn("status: {}; content: {}", restfulResponse.getStatus(), restfulResponse.getResponseContent());
        JsonNode linkList = JsonUtil.fromJson(restfulResponse.getResponseContent(), JsonNode.class);
        return linkList.path("data");
    }

    /**
     * Sends the whole request list as JSON in the request parameter and parses the reply body as
     * an array of RTPDataRespToNM.
     */
    private List<RTPDataRespToNM> getRTPData(List<RTPReqFromNM> req) throws ServiceException {
        RestfulParametes param = new RestfulParametes();
        param.put(REQUEST, JsonUtil.toJson(req));
        param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        LOG.info("rtp data request to RealtimeDataQuerySrv is {}", JSONObject.toJSONString(param));
        RestfulResponse resp = RestfulProxy.get("/rest/misara/svc-realtime/v1/datas", param);
        LOG.info("rtp data response from RealtimeDataQuerySrv is {}", JSONObject.toJSONString(resp));
        return JSON.parseArray(resp.getResponseContent(), RTPDataRespToNM.class);
    }

    @Override
    public List<RTPDataRespToNM> getRTPData(SessionInfo sInfo) throws ServiceException {
        String strSessionId = sInfo.getSessionId();
        if (!reqMap.containsKey(strSessionId)) {
            String msg = "The session is invalid.";
            LOG.error(msg);
            throw new ServiceException(msg);
        }
        LOG.debug("get rtp data");

        NMRequestCache cache = reqMap.get(strSessionId);
        cache.updatePreTime();

        return getRTPData(cache.getReq());
    }

    @Override
    public SessionInfo startRTP(List<RTPReqFromNM> reses) throws ServiceException {
        LOG.warn("reses : {}", JSONObject.toJSONString(reses));
        String strSessionId = generateGUID();

        // Clean cache
        Iterator<Entry<String, NMRequestCache>> itr = reqMap.entrySet().iterator();
        // Entries whose isTimeout is true are dropped on every start; no other method sweeps
        // reqMap.
        while (itr.hasNext()) {
            NMRequestCache tmpCache = itr.next().getValue();
            if (tmpCache.isTimeout()) {
                itr.remove();
            }
        }

        NMRequestCache cache = new NMRequestCache();
        cache.setReq(reses);
        reqMap.put(strSessionId, cache);

        SessionInfo session = new SessionInfo();
        session.setSessionId(strSessionId);
        LOG.warn("reses1 : {}", JSONObject.toJSONString(reses));
        // The session is already stored when this call runs, so a ServiceException thrown here
        // leaves it in reqMap until stopRTP or a later sweep.
        getRTPData(reses);
        return session;
    }

    @Override
    public void stopRTP(SessionInfo sInfo) {
        reqMap.remove(sInfo.getSessionId());
    }

    /**
     * Filters the history query to a single resource with the single expression res_ins_id =
     * resInsId under criteria condition1. With an empty resInsId neither the filter nor the
     * indicators are set, and getHistoryDataForM then returns null without querying.
     */
    private void setRequestFilter(Request request, String resInsId, List<String> indicators) {
        if (StringUtils.isNotEmpty(resInsId)) {
            Expression exp = new Expression();
            exp.setId("condition1");
            exp.setName("res_ins_id");
            exp.setOperator("=");
            exp.setValue(resInsId);
            List<Expression> condList = new ArrayList<>();
            condList.add(exp);
            Filter filter = new Filter();
            Condition invFilter = new Condition();
            invFilter.setCriteria("condition1");
            filter.setInvFilter(invFilter);
            invFilter.setCondList(condList);
            request.setFilter(filter);
            request.setIndicators(indicators);
        }
    }

    /**
     * Input check-object-type codes map as 0 to 5008, 1 to 2030, 2 to 5005 and 3 to 2050. Any
     * other code gives "".
     */
    private String getOutResType(int type) {
        String resType = EMPTY_STRING;
        if (type == 0) {
            resType = RES_TYPE_5008;
        } else if (type == 1) {
            resType = RES_TYPE_2030;
        } else if (type == TWO) {
            resType = RES_TYPE_5005;
        } else if (type == THREE) {
            resType = RES_TYPE_2050;
        }
        return resType;
    }

    @Override
    public void receiveSNCHistoryDataForMobile(InputForMobile input, String queryId) throws ServiceException {
        List<Map<String, Object>> requestListMap = constructParameterForMobile(input, false);
        receiveOutputDataForMobile(requestListMap, input, queryId);
    }

    /**
     * Resolves every condition to its ends and builds one history or real-time request per end.
     * Across all conditions, only the first non-empty A end fills an aresidMap and only the first
     * non-empty E end fills an eresidMap, because the map keys are added to addedResIds as
     * markers. For example, if condition 1 yields only an A end and condition 2 yields both ends,
     * the result is [{aresidMap}, {eresidMap}].
     */
    private List<Map<String, Object>> constructParameterForMobile(InputForMobile input, boolean isRealTime)
        throws ServiceException {
        LOG.info("constructParameterForMobile start isRealTime: {}", isRealTime);
        List<Map<String, Object>> mapArrayList = new ArrayList<>(DEFAULT_ARRAY_SIZE);
        List<PerfQueryConditionList> perfQueryConditionList = input.getPerfQueryConditions().getPerfQueryConditionList();
        List<String> addedResIds = new ArrayList<>();

        for (PerfQueryConditionList perfQueryCondition : perfQueryConditionList) {
            String type = getOutResType(perfQueryCondition.getType());
            String uuid = perfQueryCondition.getId();
            String checkpoint = perfQueryCondition.getPoint();
            JsonNode json = getResIdByTypeUUID(uuid, type);
            Map<String, Object> map = new HashMap<>();

            String aresId = json.path(ARES_ID).asText();
            // An id already used for the other end is skipped too, so one resource is never
            // requested twice.
            if (StringUtils.isNotEmpty(aresId) && !addedResIds.contains(aresId)
                && !addedResIds.contains(ARES_ID_MAP)) {
                Map<String, Object> resMap = new HashMap<>();
                resMap.put(RES_ID, aresId);
                // TYPE stores the internal type chosen by the request builder (for example, 5004
                // for a PW trail), not the input type.
                if (isRealTime) {
                    List<RTPReqFromNM> request = setRequestByObjectMobileR(perfQueryCondition, aresId, 1);
                    resMap.put(REQUEST, request);
                    resMap.put(TYPE, request.get(0).getType());
                } else {
                    Request request = setRequestByObjectMobile(perfQueryCondition, aresId, 1);
                    resMap.put(REQUEST, request);
                    resMap.put(TYPE, request.getType());
                }
                resMap.put("checkpoint", checkpoint);
                map.put(ARES_ID_MAP, resMap);
                addedResIds.add(aresId);
                addedResIds.add(ARES_ID_MAP);
            }

            String eresId = json.path(ERES_ID).asText();
            if (StringUtils.isNotEmpty(eresId) && !addedResIds.contains(eresId)
                && !addedResIds.contains(ERES_ID_MAP)) {
                Map<String, Object> resMap = new HashMap<>();
                resMap.put(RES_ID, eresId);
                if (isRealTime) {
                    List<RTPReqFromNM> request = setRequestByObjectMobileR(perfQueryCondition, eresId, TWO);
                    resMap.put(REQUEST, request);
                    resMap.put(TYPE, request.get(0).getType());
                } else {
                    Request request = setRequestByObjectMobile(perfQueryCondition, eresId, TWO);
                    resMap.put(REQUEST, request);
                    resMap.put(TYPE, request.getType());
                }
                resMap.put("checkpoint", checkpoint);
                map.put(ERES_ID_MAP, resMap);
                addedResIds.add(eresId);
                addedResIds.add(ERES_ID_MAP);
            }

            // A condition that adds neither end contributes no map.
            if (!map.isEmpty()) {
                mapArrayList.add(map);
            }
        }
        LOG.info("constructParameterForMobile end mapArrayList: {}", JSONObject.toJSONString(mapArrayList));
        return mapArrayList;
    }

    /**
     * Builds a history request for one end. The input type is mapped to a data type: 2050 and 2030
     * become 5004, a 5005 E end (num == 2) becomes 5017, and 5008 becomes 5009. Any other type,
     * including a 5005 A end, is kept. Input codes are turned into indicators for the mapped type;
     * codes with no mapping are dropped and duplicates are kept.
     */
    private Request setRequestByObjectMobile(PerfQueryConditionList perfQueryCondition, String resId, int num) {
        Request request = new Request();
        LOG.info("resId = {}", resId);
        if (getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_2050)
            || getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_2030)) {
            request.setType(RES_TYPE_5004);
        } else if (getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_5005) && num == TWO) {
            request.setType(RES_TYPE_5017);
        } else if (getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_5008)) {
            request.setType(RES_TYPE_5009);
        } else {
            request.setType(getOutResType(perfQueryCondition.getType()));
        }
        // formatConversion adds TIME_STAMP, and output times subtract it again.
        request.setStartTime(formatConversion(perfQueryCondition.getStartTime()));
        request.setEndTime(formatConversion(perfQueryCondition.getEndTime()));
        request.setPeriod(setPeriodByG(perfQueryCondition.getGranularity()));
        Range range = new Range();
        range.setStart(RANGE_START);
        range.setEnd(RANGE_END);
        request.setRange(range);
        List<String> indicators = new ArrayList<>();
        List<PerfCodeList> perfCodeList = perfQueryCondition.getPerfCodes().getPerfCodeList();
        for (PerfCodeList indicatorPara : perfCodeList) {
            String indicator = cmccIndicatorMapping.getIndicatorsByUI(request.getType(), indicatorPara.getPerfCode());
            if (StringUtils.isNotEmpty(indicator)) {
                indicators.add(indicator);
            }
            LOG.info("indicators : {}", indicators.toString());
        }
        LOG.info("request : {}", JSONObject.toJSONString(request));
        setRequestFilter(request, resId, indicators);
        return request;
    }

    /**
     * Turns the granularity code into a period in seconds: 0 gives 900, 1 gives 86400, and any
     * other code gives 0.
     */
    private Integer setPeriodByG(int granularity) {
        int per = 0;
        if (granularity == 0) {
            per = HUNDRED * NINE;
        } else if (granularity == 1) {
            per = ONE_DAY;
        }
        return per;
    }

    /**
     * Reads the start, end and granularity of the first condition only, and uses only the first
     * request map. The A end comes from its aresidMap, and the E end is read only if the same map
     * also holds an eresidMap. A ServiceException sends the fixed no-data error message for the
     * query instead.
     */
    private void receiveOutputDataForMobile(List<Map<String, Object>> requestListMap, InputForMobile input,
        String queryId) {
        LOG.info("receiveOutputDataForMobile start");
        try {
            DataResource dataResource = new DataResource();
            PerfQueryConditionList conditionList = input.getPerfQueryConditions().getPerfQueryConditionList().get(0);
            dataResource.setSt(formatConversion(conditionList.getStartTime()));
            long et = formatConversion(conditionList.getEndTime());
            dataResource.setPeriod(conditionList.getGranularity());
            // The period field first holds the granularity code and is then overwritten with
            // seconds.
            dataResource.setPeriod(setPeriodByG(dataResource.getPeriod()));
            // Number of whole periods between start and end. For example, one hour at granularity
            // 0 gives 3,600,000 / (900 × 1000) = 4, and receiveDataForReq then sends 5 messages,
            // for cycles 0 to 4.
            int cycleCount = (int) ((et - dataResource.getSt()) / (dataResource.getPeriod() * THOUSAND));
            LOG.info("receiveOutputDataForMobile starttime:{}; endtime:{}; cycleCount = {}", dataResource.getSt(), et,
                cycleCount);
            // With no request maps, nothing at all is sent, not even the error message.
            if (!requestListMap.isEmpty()) {
                Map<String, Object> map = requestListMap.get(0);
                LOG.warn("map = {}", map);
                @SuppressWarnings("unchecked")
                Map<String, Object> amap = (Map<String, Object>) map.get(ARES_ID_MAP);
                String aresId = (String) amap.get(RES_ID);
                String type1 = (String) amap.get(TYPE);
                // The end's dsrcResID is matched against the native FDN of each condition's point
                // to pick the checkpoint uuid written as that end's point.
                String checkPointFDN1 = getCheckPointFDNByaresId(aresId, type1);
                List<Map<String, String>> checkPointFdnList = getAllInputCheckPointFDNByCPUuid(input);
                LOG.info("checkPointFdnList = {}", JSONObject.toJSONString(checkPointFdnList));
                dataResource.getResp1().setUuid(setCheckPointFDNValue(checkPointFdnList, checkPointFDN1, 0));
                dataResource.getResp1().setRequest((Request) amap.get(REQUEST));
                dataResource.getResp1().setRsp(getHistoryDataForM(dataResource.getResp1().getRequest()));
                if (map.containsKey(ERES_ID_MAP)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> emap = (Map<String, Object>) map.get(ERES_ID_MAP);
                    dataResource.getResp2().setRequest((Request) emap.get(REQUEST));
                    dataResource.getResp2().setRsp(getHistoryDataForM(dataResource.getResp2().getRequest()));
                    String eresId = (String) emap.get(RES_ID);
                    String type2 = (String) emap.get(TYPE);
                    String checkPointFDN2 = getCheckPointFDNByaresId(eresId, type2);
                    dataResource.getResp2().setUuid(setCheckPointFDNValue(checkPointFdnList, checkPointFDN2, 1));
                }

                // The event time is taken once and reused in every cycle's message.
                SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
                    Locale.getDefault(Locale.Category.FORMAT));
                dataResource.setEventTime(utcDateFormat.format(new Date()));
                receiveDataForReq(input, queryId, cycleCount, dataResource);
            }
        } catch (ServiceException e) {
            LOG.error(e.toString());
            String stringXml =
                "<query>" + queryId + "</query>\n" + "<error>" + "查询无数据" + "</error>";

            RestfulParametes params = new RestfulParametes();
            params.put("data", stringXml);
            LOG.info("StringXml data: {}", stringXml);
            WebSocketBusCMCC.sendMessage(stringXml);
        }
        LOG.info("receiveOutputDataForMobile end");
    }

    /**
     * Sends one message per cycle, from 0 to cycleCount inclusive; only the last one has
     * queryFinish "true". Each cycle uses a new DataResult, and each end's response, fetched once,
     * is filtered to that cycle's window.
     */
    private void receiveDataForReq(InputForMobile input, String queryId, int cycleCount, DataResource data)
        throws ServiceException {
        for (int cycle = 0; cycle <= cycleCount; cycle++) {
            OutputForMobile output = new OutputForMobile();
            output.setEventTime(data.getEventTime());
            PmQueryResultNotification pmQueryResultNotification = new PmQueryResultNotification();
            pmQueryResultNotification.setQueryId(queryId);
            if (cycle == cycleCount) {
                pmQueryResultNotification.setQueryFinish("true");
            } else {
                pmQueryResultNotification.setQueryFinish("false");
            }

            output.setPmQueryResultNotification(pmQueryResultNotification);

            PmQueryResults pmQueryResults = new PmQueryResults();
            pmQueryResultNotification.setPmQueryResults(pmQueryResults);

            DataResult dataResult = new DataResult();

            // Each cycle covers the half-open window [st + cycle*period, st + (cycle+1)*period) in
            // milliseconds. setPmQueryResults matches result times against this window with windowStart
            // inclusive and windowEnd exclusive.
            dataResult.setWindowStart(data.getSt() + cycle * data.getPeriod() * THOUSAND);
            dataResult.setWindowEnd(data.getSt() + (cycle + 1) * data.getPeriod() * THOUSAND);
            boolean aEndHasData = false;
            // A null response means that end had no filter and was never queried.
            if (null != data.getResp1().getRsp()) {
                aEndHasData = setPmQueryResults(input, data.getResp1().getRequest(), data.getResp1().getUuid(),
                    data.getResp1().getRsp(), dataResult);
            }
            boolean eEndHasData = false;
            if (null != data.getResp2().getRsp()) {
                eEndHasData = setPmQueryResults(input, data.getResp2().getRequest(), data.getResp2().getUuid(),
                    data.getResp2().getRsp(), dataResult);
            }
            // Ethernet-port queries merge the A-end and E-end rows into one result.
            if (RES_TYPE_5005.equals(getOutResType(
                input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getType()))) {
                dataResult = formatEthPortData(dataResult);
            }

            // Used when neither end had a result set in this window. In that case the empty
            // QueryResults added by setPmQueryResults are not sent.
            String stringXml = "<query>" + queryId + "</query>\n" + "<error>" + "查询无数据" + "</error>";

            // When both responses exist, the A end's result is added first and the E end's second;
            // formatEthPortData relies on that order.
            if (aEndHasData || eEndHasData) {
                pmQueryResults.setQueryResult(dataResult.getResults());
                LOG.info("output : {}", JSONObject.toJSONString(output));
                stringXml = XMLCodeUtil.writeXMLAsString(output);
            }

            WebSocketBusCMCC.sendMessage(stringXml);
        }
    }

    /**
     * With two or more results, appends the second result's perf rows to the first's list in
     * place. It then returns a new DataResult holding only the first result and the same window.
     * With fewer results the input is returned unchanged. If the first result has no PerfDatas,
     * the merged list is built but not attached.
     */
    private DataResult formatEthPortData(DataResult dataResult) {
        List<QueryResult> queryResults = dataResult.getResults();
        LOG.info("formatEthPortData queryResults size is:{}", queryResults.size());
        if (!CollectionUtils.isEmpty(queryResults) && queryResults.size() > 1) {
            DataResult result = new DataResult();
            QueryResult aQueryResult = queryResults.get(0);
            QueryResult eQueryResult = queryResults.get(1);
            List<PerfDataList> aPerfDataList = new ArrayList<>();
            if (aQueryResult.getPerfDatas() != null) {
                aPerfDataList = aQueryResult.getPerfDatas().getPerfdatalist();
            }
            List<PerfDataList> ePerfDataList = new ArrayList<>();
            if (eQueryResult.getPerfDatas() != null) {
                ePerfDataList = eQueryResult.getPerfDatas().getPerfdatalist();
            }
            aPerfDataList.addAll(ePerfDataList);
            if (aQueryResult.getPerfDatas() != null) {
                aQueryResult.getPerfDatas().setPerfdatalist(aPerfDataList);
            }

            result.getResults().add(aQueryResult);
            result.setWindowStart(dataResult.getWindowStart());
            result.setWindowEnd(dataResult.getWindowEnd());
            return result;
        } else {
            return dataResult;
        }
    }

    /**
     * Per-cycle holder for the window bounds in milliseconds and the results, in the order
     * setPmQueryResults added them.
     */
    static class DataResult {
        private final List<QueryResult> results = new ArrayList<>();

        private long windowStart;

        private long windowEnd;

        List<QueryResult> getResults() {
            return results;
        }

        long getWindowStart() {
            return windowStart;
        }

        void setWindowStart(long windowStart) {
            this.windowStart = windowStart;
        }

        long getWindowEnd() {
            return windowEnd;
        }

        void setWindowEnd(long windowEnd) {
            this.windowEnd = windowEnd;
        }
    }

    /**
     * Per-query inputs shared by all cycles: start time in milliseconds (already shifted by
     * TIME_STAMP), period in seconds, the event time and the two ends.
     */
    static class DataResource {
        private long st;

        private int period;

        private String eventTime;

        private final DataResp2 resp2 = new DataResp2();

        private final DataResp1 resp1 = new DataResp1();

        DataResp2 getResp2() {
            return resp2;
        }

        DataResp1 getResp1() {
            return resp1;
        }

        long getSt() {
            return st;
        }

        void setSt(long st) {
            this.st = st;
        }

        String getEventTime() {
            return eventTime;
        }

        void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }

    /**
     * One end's checkpoint uuid, its history request and the response, which is null when the
     * request had no filter.
     */
    static class DataResp {
        private String uuid;

        private Request request;

        private ResponseExt rsp;

        String getUuid() {
            return uuid;
        }

        void setUuid(String uuid) {
            this.uuid = uuid;
        }

        Request getRequest() {
            return request;
        }

        void setRequest(Request request) {
            this.request = request;
        }

        ResponseExt getRsp() {
            return rsp;
        }

        void setRsp(ResponseExt rsp) {
            this.rsp = rsp;
        }
    }

    /**
     * Separate subclasses for the A end and the E end; they add no members.
     */
    private static class DataResp1 extends DataResp {}

    private static class DataResp2 extends DataResp {}

    /**
     * Returns the uuid of the first entry whose non-empty checkPointFDN is a substring of the
     * given FDN. For example, an entry with FDN "NE=1" matches "NE=1,PORT=3". With no match, it
     * falls back by position: with two or more entries it takes entry index (0 for the A end, 1
     * for the E end), otherwise entry 0. The list must therefore hold at least one entry, and two
     * or more for index 1.
     */
    private String setCheckPointFDNValue(List<Map<String, String>> checkPointFdnList, String checkPointFDN,
        int index) {
        String uuid = "uuid";
        String checkPointUuid = EMPTY_STRING;
        boolean found = false;
        for (Map<String, String> checkPointFdn : checkPointFdnList) {
            String fdn = checkPointFdn.get("checkPointFDN");
            if (null != fdn && !fdn.isEmpty() && checkPointFDN.contains(fdn)) {
                checkPointUuid = checkPointFdn.get(uuid);
                found = true;
                break;
            }
        }
        if (!found) {
            checkPointUuid = checkPointFdnList.size() > 1 ? checkPointFdnList.get(index).get(uuid)
                : checkPointFdnList.get(0).get(uuid);
        }
        LOG.info("checkPointUuid : {}", checkPointUuid);
        return checkPointUuid;
    }

    /**
     * Builds one entry per condition, in input order. Each entry holds the condition's point as
     * uuid and that point's native id as checkPointFDN, at the cost of one id-mapping call per
     * condition. Entries for 5008 conditions also carry an empty fdn key.
     */
    private List<Map<String, String>> getAllInputCheckPointFDNByCPUuid(InputForMobile input) throws ServiceException {
        ArrayList<Map<String, String>> mapList = new ArrayList<>(DEFAULT_ARRAY_SIZE);
        for (int i = 0; i < input.getPerfQueryConditions().getPerfQueryConditionList().size(); i++) {
            String type = getOutResType(
                input.getPerfQueryConditions().getPerfQueryConditionList().get(i).getType());
            if (RES_TYPE_5008.equals(type)) {
                Map<String, String> map = new HashMap<>();
                String uuid = input.getPerfQueryConditions().getPerfQueryConditionList().get(i).getPoint();
                String fdn = EMPTY_STRING;
                String checkPointFDN = getFDNbyCommonUuid(uuid);
                map.put(FDN, fdn);
                map.put("uuid", uuid);
                map.put("checkPointFDN", checkPointFDN);
                mapList.add(map);

            } else {
                Map<String, String> map = new HashMap<>();
                String uuid = input.getPerfQueryConditions().getPerfQueryConditionList().get(i).getPoint();
                String checkPointFDN = getFDNbyCommonUuid(uuid);
                map.put("uuid", uuid);
                map.put("checkPointFDN", checkPointFDN);
                mapList.add(map);
            }
        }
        LOG.info("mapList.length {}", mapList.size());
        return mapList;
    }

    /**
     * Formats one value. Null gives "no data". For type 2080 with either time-stamp indicator, the
     * value is printed as a date through setTimeF. Everything else is printed with two decimals.
     * The real-time paths pass "" as the type, so the date branch applies only to history data.
     */
    private String getTwoDecimalPlaces(String type, String inIndicatorName, String value) {
        String result;
        if (null != value) {
            if (RES_2080.equals(type)
                && ("input-time-stamp".equals(inIndicatorName) || "output-time-stamp".equals(inIndicatorName))) {
                result = setTimeF(value);
            } else {
                result = setTwoDecimalPlaces(value);
            }
        } else {
            result = NO_DATA;
        }
        return result;
    }

    /**
     * DecimalFormat rounds half-even by default and uses the default locale's separator: "3.14159"
     * gives "3.14", "2.345" gives "2.34" and "12" gives "12.00".
     */
    private String setTwoDecimalPlaces(String value) {
        BigDecimal num = new BigDecimal(value);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    /**
     * Treats the value as whole seconds, rounded half-even by the "0" pattern, and formats it in
     * DATA_FORMAT. Unlike other output times, no TIME_STAMP shift is applied.
     */
    private String setTimeF(String value) {
        BigDecimal num = new BigDecimal(value);
        DecimalFormat df = new DecimalFormat("0");
        String res = df.format(num);
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
            Locale.getDefault(Locale.Category.FORMAT));
        long millis = Long.parseLong(res) * THOUSAND;
        return utcDateFormat.format(new Date(millis));
    }

    /**
     * Builds one QueryResult for one end. Type, granularity and id come from the first condition,
     * and the point is the given checkpoint uuid. Rows come from the first result set whose time
     * lies in the window. Exactly one QueryResult is added to dataResult per call, with perf data
     * only when a set matched. The return value tells whether one did.
     */
    private boolean setPmQueryResults(InputForMobile input, Request request, String uuid, ResponseExt resp,
        DataResult dataResult) {
        LOG.info("setPmQueryResults start");
        boolean hasUsed = false;
        boolean dataAdded = false;
        LOG.info("resp : {}", JSONObject.toJSONString(resp));
        // A copy, so removing indicators that arrived does not change the request reused by later
        // cycles.
        List<String> indicatorsList = new ArrayList<>(request.getIndicators());
        LOG.warn("Request : {}", JSONObject.toJSONString(request));
        QueryResult queryResult = new QueryResult();
        queryResult.setType(input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getType());
        queryResult.setPoint(uuid);
        queryResult.setGranularity(input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getGranularity());
        queryResult.setId(input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getId());
        long windowStart = dataResult.getWindowStart();
        long windowEnd = dataResult.getWindowEnd();

        // Only the first result set that falls inside [windowStart, windowEnd) is used. hasUsed stops the loop
        // after that one.
        for (ResultExt result : resp.getResultSet()) {
            if (hasUsed) {
                break;
            }
            if (result.getTime() < windowEnd && windowStart <= result.getTime()) {
                hasUsed = true;
                PerfDatas perfDatas = new PerfDatas();
                List<PerfDataList> perfDataList = new ArrayList<>();

                for (RowExt row : result.getRows()) {
                    for (Entry<String, Double> entry : row.getData().entrySet()) {
                        String inIndicatorName = entry.getKey();

                        // An indicator that arrives with data is removed from indicatorsList,
                        // including repeated entries. Whatever is left afterwards is reported as
                        // "not collected" with value 0. indicatorsList is a copy, so the request's
                        // own indicator list stays the same across cycles.
                        removeIndicator(indicatorsList, inIndicatorName);
                        // Indicators receive data
                        perfDataList.addAll(performDatas(request, result, perfDatas, entry, input));
                    }

                    // Indicators not collected
                    perfDataList.addAll(performDataList(request, indicatorsList, result, perfDatas));
                }

                perfDatas.setPerfdatalist(perfDataList);
                queryResult.setPerfDatas(perfDatas);
                dataResult.getResults().add(queryResult);
                dataAdded = true;
                LOG.warn("queryResultList : {}", JSONObject.toJSONString(dataResult.getResults()));
            }
        }
        // Without a match, the QueryResult is still added without perf data, so the A and E
        // positions in the results list stay fixed.
        if (!dataAdded) {
            dataResult.getResults().add(queryResult);
        }

        LOG.warn("s1 : {}", windowStart);
        LOG.warn("s2 : {}", windowEnd);
        LOG.info("setPmQueryResults end result:{}", hasUsed);
        return hasUsed;
    }

    /**
     * Emits one row for a history value under the perf code special, with its time shifted back by
     * TIME_STAMP. It also replaces the PerfDatas list with this single row; setPmQueryResults
     * later overwrites that list with the full one.
     */
    private List<PerfDataList> performDataList(ResultExt result, PerfDatas datas, Entry<String, Double> entry,
        String restype, String special) {
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
            Locale.getDefault(Locale.Category.FORMAT));
        String inIndicatorName = entry.getKey();
        PerfDataList perfData = new PerfDataList();
        perfData.setTime(utcDateFormat.format(new Date(result.getTime() - TIME_STAMP)));
        perfData.setPerfCode(special);
        String value = entry.getValue() == null ? null : entry.getValue().toString();
        perfData.setPerfValue(getTwoDecimalPlaces(restype, inIndicatorName, value));
        List<PerfDataList> perfDataList = new ArrayList<>();
        perfDataList.add(perfData);
        datas.setPerfdatalist(perfDataList);
        return perfDataList;
    }

    /**
     * Emits one real-time row relabelled as special. The time is the data's millisecond string
     * minus TIME_STAMP, and the elapsed time is the granularity code as text.
     */
    private List<PerfDataList> performDataList(SimpleDateFormat utcDateFormat, int granularity,
        StatisticsData data, String special) {
        PerfDataList perfData = new PerfDataList();
        perfData.setPerfCode(special);
        perfData.setPerfValue(getTwoDecimalPlaces("", special, data.getValue() + ""));
        perfData.setTime(utcDateFormat.format(new Date(Long.parseLong(data.getTime()) - TIME_STAMP)));
        perfData.setElapsedTime(Integer.toString(granularity));
        List<PerfDataList> perfDataLis = new ArrayList<>();
        perfDataLis.add(perfData);
        return perfDataLis;
    }

    /**
     * Emits a "0" row for every requested indicator that had no data. Successive occurrences of
     * 10007 are labelled 3004, 3005 and 3006, and successive occurrences of 10008 are labelled
     * 3001, 3002 and 3003; a fourth occurrence gets "". For example, [10008, 10008, X] gives 3001,
     * 3002 and X's mapped code. Repeats are possible because setRequestByObjectMobile keeps
     * duplicate indicators.
     */
    private List<PerfDataList> performDataList(Request request, List<String> indicatorsList,
        ResultExt result, PerfDatas perfDatas) {
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
            Locale.getDefault(Locale.Category.FORMAT));
        List<PerfDataList> perfDataList = new ArrayList<>(indicatorsList.size());
        int count10007 = 0;
        int count10008 = 0;
        for (String indicator : indicatorsList) {
            PerfDataList perfData = new PerfDataList();
            perfData.setTime(utcDateFormat.format(new Date(result.getTime() - TIME_STAMP)));
            String inIndicatorName = EMPTY_STRING;

            if (RES_10007.equals(indicator)) {
                if (count10007 == 0) {
                    inIndicatorName = RES_3004;
                } else if (count10007 == 1) {
                    inIndicatorName = RES_3005;
                } else if (count10007 == TWO) {
                    inIndicatorName = RES_3006;
                }
                count10007++;
            } else if (RES_10008.equals(indicator)) {
                if (count10008 == 0) {
                    inIndicatorName = RES_3001;
                } else if (count10008 == 1) {
                    inIndicatorName = RES_3002;
                } else if (count10008 == TWO) {
                    inIndicatorName = RES_3003;
                }
                count10008++;
            } else {
                inIndicatorName = cmccIndicatorMapping.returnIndicators(request.getType(), indicator);
            }
            perfData.setPerfCode(inIndicatorName);
            perfData.setPerfValue("0");
            perfDatas.setPerfdatalist(perfDataList);
            perfDataList.add(perfData);
        }
        return perfDataList;
    }

    /**
     * Real-time rows for the Ethernet-port path. A 10005 value is copied once under each 3001 to
     * 3003 code the first condition asked for, and a 10006 value under each 3004 to 3006 code.
     * When no such code was asked for, the value is dropped. Other indicators get one row under
     * their mapped code.
     */
    private List<PerfDataList> performDataList(String type, SimpleDateFormat utcDateFormat, int granularity,
        List<StatisticsData> datas, InputForMobile input) {
        List<PerfDataList> perfDataLis = new ArrayList<>();
        List<String> specialIndicatorsCorrespond10005 = getSpecialIndicatorsForTimeDelay(input);
        List<String> specialIndicatorsCorrespond10006 = getSpecialIndicatorsForJitter(input);

        for (StatisticsData data : datas) {
            String inIndicatorName = data.getIndicator();
            if (RES_10005.equals(inIndicatorName)) {
                if (!specialIndicatorsCorrespond10005.isEmpty()) {
                    for (String special : specialIndicatorsCorrespond10005) {
                        perfDataLis.addAll(performDataList(utcDateFormat, granularity, data, special));
                    }
                }
            } else if (RES_10006.equals(inIndicatorName)) {
                if (!specialIndicatorsCorrespond10006.isEmpty()) {
                    for (String special : specialIndicatorsCorrespond10006) {
                        perfDataLis.addAll(performDataList(utcDateFormat, granularity, data, special));
                    }
                }
            } else {
                PerfDataList perfData = new PerfDataList();
                inIndicatorName = cmccIndicatorMapping.returnIndicators(type, inIndicatorName);
                perfData.setPerfCode(inIndicatorName);
                perfData.setPerfValue(getTwoDecimalPlaces("", inIndicatorName, data.getValue() + ""));
                perfData.setTime(utcDateFormat.format(new Date(Long.parseLong(data.getTime()) - TIME_STAMP)));
                perfData.setElapsedTime(Integer.toString(granularity));
                perfDataLis.add(perfData);
            }

        }
        return perfDataLis;
    }

    /**
     * Turns one history value into rows. 10008 on 5004, 10013 on 5009 and 10005 on 5017 are copied
     * under each requested 3001 to 3003 code. 10007 on 5004, 10014 on 5009 and 10006 on 5017 are
     * copied under each requested 3004 to 3006 code. For example, 10008 = 1.5 on 5004 with codes
     * [3001, 3003] gives two "1.50" rows. Anything else gives one row under its mapped code.
     */
    private List<PerfDataList> performDatas(Request request, ResultExt result, PerfDatas perfDatas,
        Entry<String, Double> entry, InputForMobile input) {
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
            Locale.getDefault(Locale.Category.FORMAT));
        List<String> specialIndicatorsCorrespond10008 = getSpecialIndicatorsForTimeDelay(input);
        List<String> specialIndicatorsCorrespond10007 = getSpecialIndicatorsForJitter(input);
        String resType = request.getType();
        String inIndicatorName = entry.getKey();
        List<PerfDataList> perfDataList = new ArrayList<>();

        // && binds tighter than ||, so each line is one indicator-and-type pair.
        if (RES_10008.equals(inIndicatorName) && resType.equals(RES_TYPE_5004)
            || RES_10013.equals(inIndicatorName) && resType.equals(RES_TYPE_5009)
            || RES_10005.equals(inIndicatorName) && resType.equals(RES_TYPE_5017)) {
            perfDataList.addAll(indicators10008(result, perfDatas, entry, specialIndicatorsCorrespond10008, resType));
        } else if (RES_10007.equals(inIndicatorName) && resType.equals(RES_TYPE_5004)
            || RES_10014.equals(inIndicatorName) && resType.equals(RES_TYPE_5009)
            || RES_10006.equals(inIndicatorName) && resType.equals(RES_TYPE_5017)) {
            perfDataList.addAll(indicators10007(result, perfDatas, entry, specialIndicatorsCorrespond10007, resType));
        } else {
            PerfDataList perfData = new PerfDataList();
            perfData.setTime(utcDateFormat.format(new Date(result.getTime() - TIME_STAMP)));
            inIndicatorName = cmccIndicatorMapping.returnIndicators(resType, inIndicatorName);
            perfData.setPerfCode(inIndicatorName);
            String value = entry.getValue() == null ? null : entry.getValue().toString();
            perfData.setPerfValue(getTwoDecimalPlaces(resType, inIndicatorName, value));
            perfDatas.setPerfdatalist(perfDataList);
            perfDataList.add(perfData);
        }
        return perfDataList;
    }

    /**
     * One history row per special code; an empty code list yields no rows.
     */
    private List<PerfDataList> indicators10008(ResultExt result, PerfDatas perfDatas,
        Entry<String, Double> entry, List<String> specialIndicatorsCorrespond10008, String resType) {
        List<PerfDataList> perfDataList = new ArrayList<>();
        if (!specialIndicatorsCorrespond10008.isEmpty()) {
            for (String special : specialIndicatorsCorrespond10008) {
                perfDataList.addAll(performDataList(result, perfDatas, entry, resType, special));
            }
        }
        return perfDataList;
    }

    /**
     * Real-time variant: appends one row per special code to the caller's list instead of
     * returning a new one.
     */
    private void indicators10008(SimpleDateFormat utcDateFormat, int granularity, List<PerfDataList> perfDataLis,
        List<String> specialIndicatorsCorrespond10008, StatisticsData data) {
        if (!specialIndicatorsCorrespond10008.isEmpty()) {
            for (String special : specialIndicatorsCorrespond10008) {
                perfDataLis.addAll(performDataList(utcDateFormat, granularity, data, special));
            }
        }
    }

    /**
     * Same rows as the history indicators10008; performDatas passes it the 3004 to 3006 codes.
     */
    private List<PerfDataList> indicators10007(ResultExt result, PerfDatas perfDatas,
        Entry<String, Double> entry, List<String> specialIndicatorsCorrespond10008, String resType) {
        List<PerfDataList> perfDataList = new ArrayList<>();
        if (!specialIndicatorsCorrespond10008.isEmpty()) {
            for (String special : specialIndicatorsCorrespond10008) {
                perfDataList.addAll(performDataList(result, perfDatas, entry, resType, special));
            }
        }
        return perfDataList;
    }

    /**
     * Removes one occurrence per call and recurses until none is left, so [a, b, a] becomes [b].
     * The recursion depth equals the number of occurrences.
     */
    private void removeIndicator(List<String> aList, String ind) {
        if (aList.contains(ind)) {
            aList.remove(ind);
            removeIndicator(aList, ind);
        }
    }

    /**
     * Reads only the first condition's perf codes and keeps the 3004 to 3006 codes in input order,
     * duplicates included.
     */
    private List<String> getSpecialIndicatorsForJitter(InputForMobile input) {
        List<PerfCodeList> perfCodeList = input.getPerfQueryConditions().getPerfQueryConditionList().get(0)
            .getPerfCodes().getPerfCodeList();
        List<String> indicators = new ArrayList<>();
        for (PerfCodeList indicatorPara : perfCodeList) {
            String indicator = indicatorPara.getPerfCode();
            if (RES_3004.equals(indicator) || RES_3005.equals(indicator) || RES_3006.equals(indicator)) {
                indicators.add(indicator);
            }
        }
        return indicators;
    }

    /**
     * Same as the jitter list but for the 3001 to 3003 codes, also taken only from the first
     * condition.
     */
    private List<String> getSpecialIndicatorsForTimeDelay(InputForMobile input) {
        List<PerfCodeList> perfCodeList = input.getPerfQueryConditions().getPerfQueryConditionList().get(0)
            .getPerfCodes().getPerfCodeList();
        List<String> indicators = new ArrayList<>();
        for (PerfCodeList indicatorPara : perfCodeList) {
            String indicator = indicatorPara.getPerfCode();

            if (RES_3001.equals(indicator) || RES_3002.equals(indicator) || RES_3003.equals(indicator)) {
                indicators.add(indicator);
            }
        }
        return indicators;
    }

    /**
     * Returns null without a REST call when the request has no filter, which happens when the
     * end's resource id was empty.
     */
    private ResponseExt getHistoryDataForM(Request request) throws ServiceException {
        ResponseExt resp = null;
        LOG.warn("history data request is: {}", JSONObject.toJSONString(request));
        if (null != request.getFilter()) {
            resp = RestSender.get("/rest/misara/svc-history/v1/datas/olap", request, ResponseExt.class);
            LOG.warn("history data response is: {}", JSONObject.toJSONString(resp));
        }
        return resp;
    }

    /**
     * Finds an end's dsrcResID, which is then matched against the checkpoint FDNs. The lookup uses
     * the internal type stored under TYPE (5004, 5009, 5005 or 5017) and searches by uuid, since
     * forEndPoints is false. Returns "" when no record or property exists.
     */
    private String getCheckPointFDNByaresId(String resId, String type) throws ServiceException {
        LOG.info("getCheckPointFDNByaresId start resId:{}; type:{}", resId, type);
        RestfulParametes params = new RestfulParametes();
        if (RES_TYPE_2050.equals(type) || RES_TYPE_2030.equals(type)) {
            params.put(TYPE, RES_TYPE_5004);
        } else if (RES_TYPE_5008.equals(type)) {
            params.put(TYPE, RES_TYPE_5009);
        } else {
            params.put(TYPE, type);
        }

        // The first lookup only discovers the record's dsrcID. The second lookup repeats the query
        // filtered by that data source to read dsrcResID. A record with no dsrcID yields an
        // empty id, which is treated as unknown.
        JsonNode invInfo = getInvInfoByResidType(resId, type, false, null);
        String dsrc = DSRC_DSRCID_MAP.get(invInfo.path("dsrcID").asText());
        JsonNode invInfoWithDsrcResID = getInvInfoByResidType(resId, type, false, dsrc);
        LOG.info("getCheckPointFDNByaresId end result:{}", JSONObject.toJSONString(invInfoWithDsrcResID));
        return invInfoWithDsrcResID.path("dsrcResID").asText();
    }

    @Override
    public void receiveRTPDataForMobile(InputForMobile input, String queryId) throws ServiceException {
        List<Map<String, Object>> reqList = constructParameterForMobile(input, true);
        receiveRealTimeData(reqList, input, queryId);
    }

    /**
     * Sends one notification per request map, with queryFinish always "true". The event time is
     * the current time minus TIME_STAMP. The same output and notification objects are reused for
     * every map, and each call to performOutput replaces their results.
     */
    private void receiveRealTimeData(List<Map<String, Object>> requestListMap, InputForMobile input, String queryId)
        throws ServiceException {
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
            Locale.getDefault(Locale.Category.FORMAT));
        List<Map<String, String>> checkPointFdnList = getAllInputCheckPointFDNByCPUuid(input);
        // With no request maps, nothing is sent; the checkpoint lookups above still run.
        if (!requestListMap.isEmpty()) {
            OutputForMobile output = new OutputForMobile();
            String eventTime = utcDateFormat.format(new Date(System.currentTimeMillis() - TIME_STAMP));
            output.setEventTime(eventTime);

            PmQueryResultNotification pmQueryResultNotification = new PmQueryResultNotification();
            pmQueryResultNotification.setQueryId(queryId);
            pmQueryResultNotification.setQueryFinish("true");

            for (Map<String, Object> map : requestListMap) {
                performOutput(input, checkPointFdnList, output, pmQueryResultNotification, map);
                LOG.warn("receiveRealTimeData data: {}", JSONObject.toJSONString(output));
                String stringXml = XMLCodeUtil.writeXMLAsString(output);
                // Solving the problem of XML Root Label (<output></output>)
                if (null == stringXml) {
                    continue;
                }
                // Renames the serialised root element from output to notification and adds the
                // namespace. Only the first occurrence of each tag is replaced.
                stringXml = stringXml.replaceFirst("<output>", "<notification xmlns=\"urn:chinamobile:notification\">");
                stringXml = stringXml.replaceFirst("</output>", "</notification>");
                WebSocketBusCMCC.sendMessage(stringXml);
            }
        }
    }

    /**
     * Gives the shared notification a new empty results list and fills it from the map. The
     * notification is set on output only when the map holds an aresidMap; a map with only an
     * eresidMap adds no rows.
     */
    private void performOutput(InputForMobile input, List<Map<String, String>> checkPointFdnList,
        OutputForMobile output, PmQueryResultNotification pmQueryResultNotification, Map<String, Object> map)
        throws ServiceException {
        PmQueryResults pmQueryResults = new PmQueryResults();
        pmQueryResultNotification.setPmQueryResults(pmQueryResults);
        ArrayList<QueryResult> queryResultList = new ArrayList<>();
        pmQueryResults.setQueryResult(queryResultList);
        if (map.containsKey(ARES_ID_MAP)) {
            performQueryResultList(input, checkPointFdnList, map, queryResultList);
            output.setPmQueryResultNotification(pmQueryResultNotification);
            LOG.warn("output : {}", JSONObject.toJSONString(output));
        }
    }

    /**
     * Starts real-time sessions for both ends, waits for data, and adds query results for them.
     * After setCheckPointFDNValue, checkPointFDN1 and checkPointFDN2 hold checkpoint uuids, not
     * FDNs. The A end's id is the first condition's id. The E end's id is the second condition's
     * id, or the first's when only one condition exists.
     */
    private void performQueryResultList(InputForMobile input, List<Map<String, String>> checkPointFdnList,
        Map<String, Object> map, List<QueryResult> queryResultList) throws ServiceException {
        ArrayList<RTPReqFromNM> request2 = null;
        String checkPointFDN2 = EMPTY_STRING;
        String type2 = EMPTY_STRING;

        @SuppressWarnings("unchecked")
        Map<String, Object> amap = (Map<String, Object>) map.get(ARES_ID_MAP);
        String type1 = (String) amap.get(TYPE);
        String checkPointFDN1 = getCheckPointFDNByaresId((String) amap.get(RES_ID), type1);
        checkPointFDN1 = setCheckPointFDNValue(checkPointFdnList, checkPointFDN1, 0);
        String uuid1 = input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getId();

        String uuid2 = EMPTY_STRING;
        if (map.containsKey(ERES_ID_MAP)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> emap = (Map<String, Object>) map.get(ERES_ID_MAP);
            String eresId = (String) emap.get(RES_ID);
            type2 = (String) emap.get(TYPE);
            request2 = (ArrayList<RTPReqFromNM>) emap.get(REQUEST);
            checkPointFDN2 = getCheckPointFDNByaresId(eresId, type2);
            checkPointFDN2 = setCheckPointFDNValue(checkPointFdnList, checkPointFDN2, 1);
            if (input.getPerfQueryConditions().getPerfQueryConditionList().size() == 1) {
                uuid2 = input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getId();
            } else {
                uuid2 = input.getPerfQueryConditions().getPerfQueryConditionList().get(1).getId();
            }

            LOG.warn("CheckPointFDN2 : {}, uuid2 : {}", checkPointFDN2, uuid2);
        }

        // getRealTimeForM always returns two lists, for the A end and the E end, so get(0) and
        // get(1) below stay in range.
        List<ArrayList<List<RTPDataRespToNM>>> rspList = getRealTimeForM((ArrayList<RTPReqFromNM>) amap.get(REQUEST),
            request2);

        // An Ethernet-port A end keeps type 5005 and its E end becomes 5017; both ends are merged
        // into one QueryResult.
        if (RES_TYPE_5005.equals(type1) || RES_TYPE_5017.equals(type2)) {
            QueryResult queryResult = new QueryResult();
            queryResult = setRealTDataFor5005(input, type1, rspList.get(0), 0, uuid1, queryResult);
            queryResult = setRealTDataFor5005(input, type2, rspList.get(1), 1, uuid2, queryResult);
            queryResultList.add(queryResult);
        } else if (RES_TYPE_5009.equals(type1) || RES_TYPE_5009.equals(type2)) {

            // For tunnel hops, the points come straight from the conditions. With one condition
            // and an E end present, as with a 5008 tunnel that has both hops, only the E end gets
            // the point. The A end gets "", and setRealTData then adds nothing for it.
            if (input.getPerfQueryConditions().getPerfQueryConditionList().size() > 1) {
                checkPointFDN1 = input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getPoint();
                checkPointFDN2 = input.getPerfQueryConditions().getPerfQueryConditionList().get(1).getPoint();
                // If checkPointFDN entered is only one
            } else if (null != checkPointFDN2 && !checkPointFDN2.isEmpty()) {
                checkPointFDN2 = input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getPoint();
                checkPointFDN1 = EMPTY_STRING;
            } else {
                checkPointFDN1 = input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getPoint();
                checkPointFDN2 = EMPTY_STRING;
            }

            queryResultList.addAll(setRealTData(input, type1, checkPointFDN1, rspList.get(0), uuid1));
            queryResultList.addAll(setRealTData(input, type2, checkPointFDN2, rspList.get(1), uuid2));
        } else {
            queryResultList.addAll(setRealTData(input, type1, checkPointFDN1, rspList.get(0), uuid1));
            queryResultList.addAll(setRealTData(input, type2, checkPointFDN2, rspList.get(1), uuid2));
        }
    }

    /**
     * Fills one QueryResult shared by both ends of an Ethernet-port query. Type, point and
     * granularity come from the first condition, and id is the given uuid. The result is returned
     * unchanged when uuid is empty, rsp1 is null, or rsp1 holds no non-null response.
     */
    private QueryResult setRealTDataFor5005(InputForMobile input, String type, List<List<RTPDataRespToNM>> rsp1,
        int i, String uuid, QueryResult originalQueryResult) {
        QueryResult queryResult = originalQueryResult;
        if (null == uuid || uuid.isEmpty()) {
            return queryResult;
        }
        if (null == rsp1) {
            return queryResult;
        }
        boolean firstResponse = true;
        for (List<RTPDataRespToNM> rsps : rsp1) {
            SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
                Locale.getDefault(Locale.Category.FORMAT));
            PerfDatas perfDatas = new PerfDatas();
            if (rsps != null) {
                for (RTPDataRespToNM rsp : rsps) {
                    if (rsp != null) {
                        // Only the first non-null response of each batch is used. firstResponse is never
                        // reset, so later batches are skipped too.
                        if (!firstResponse) {
                            break;
                        }
                        queryResult.setType(
                            input.getPerfQueryConditions().getPerfQueryConditionList().get(0).getType());

                        queryResult.setPoint(input.getPerfQueryConditions().getPerfQueryConditionList()
                            .get(0).getPoint());
                        queryResult.setId(uuid);

                        int granularity = input.getPerfQueryConditions().getPerfQueryConditionList()
                            .get(0).getGranularity();
                        queryResult.setGranularity(granularity);
                        List<StatisticsData> datas = rsp.getDatas();
                        List<PerfDataList> perfDataLis = new ArrayList<>();
                        // For the second end (i == 1) the rows are appended to the list already
                        // attached by the first end. If the first end produced nothing, a new
                        // list is used.
                        if (i == 1 && queryResult.getPerfDatas() != null) {
                            perfDataLis = queryResult.getPerfDatas().getPerfdatalist();
                        }
                        if (null != datas) {
                            perfDataLis.addAll(
                                performDataList(type, utcDateFormat, granularity, datas, input));
                        }

                        perfDatas.setPerfdatalist(perfDataLis);
                        queryResult.setPerfDatas(perfDatas);
                        firstResponse = false;
                    }
                }
            }
        }
        return queryResult;
    }

    /**
     * Returns at most one QueryResult, built from the first non-null response. Its point is the
     * given checkpoint and its id is the given uuid. An empty uuid or checkpoint, or no response
     * batches, gives an empty list.
     */
    private List<QueryResult> setRealTData(InputForMobile input, String type, String checkPointFDN,
        List<List<RTPDataRespToNM>> rsp1, String uuid) {
        List<QueryResult> queryResultList = new ArrayList<>();
        if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(checkPointFDN)) {
            LOG.warn("Not filling the response as input is null for uuid :{} or checkPoint :{}", uuid,
                checkPointFDN);
            return queryResultList;
        }
        if (CollectionUtils.isEmpty(rsp1)) {
            return queryResultList;
        }
        boolean firstResponse = true;
        for (List<RTPDataRespToNM> rsps : rsp1) {
            SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
                Locale.getDefault(Locale.Category.FORMAT));
            QueryResult queryResult = new QueryResult();
            if (rsps != null) {
                for (RTPDataRespToNM rsp : rsps) {
                    if (rsp != null) {
                        if (!firstResponse) {
                            break;
                        }
                        queryResult.setType(input.getPerfQueryConditions().getPerfQueryConditionList()
                            .get(0).getType());

                        queryResult.setPoint(checkPointFDN);
                        queryResult.setId(uuid);
                        int granularity = input.getPerfQueryConditions().getPerfQueryConditionList().get(0)
                            .getGranularity();
                        queryResult.setGranularity(granularity);
                        List<StatisticsData> datas = rsp.getDatas();
                        PerfDatas perfDatas = new PerfDatas();

                        List<PerfDataList> perfDataLis = performDataLis(type, utcDateFormat, granularity,
                            datas, input);
                        perfDatas.setPerfdatalist(perfDataLis);
                        queryResult.setPerfDatas(perfDatas);
                        queryResultList.add(queryResult);
                        firstResponse = false;
                    }
                }
            }
        }
        return queryResultList;
    }

    /**
     * Like the Ethernet-port variant, but the expansion depends on the type. 10008 on 5004 and
     * 10013 on 5009 go to the 3001 to 3003 codes, and 10007 on 5004 and 10014 on 5009 go to the
     * 3004 to 3006 codes. 10005 and 10006 are not expanded here and go through the normal mapping.
     */
    private List<PerfDataList> performDataLis(String newType, SimpleDateFormat utcDateFormat, int granularity,
        List<StatisticsData> datas, InputForMobile input) {
        List<PerfDataList> perfDataLis = new ArrayList<>();
        List<String> specialIndicatorsCorrespond10008 = getSpecialIndicatorsForTimeDelay(input);
        List<String> specialIndicatorsCorrespond10007 = getSpecialIndicatorsForJitter(input);
        for (StatisticsData data : datas) {
            String inIndicatorName = data.getIndicator();
            if (RES_10008.equals(inIndicatorName) && newType.equals(RES_TYPE_5004)
                || RES_10013.equals(inIndicatorName) && newType.equals(RES_TYPE_5009)) {
                indicators10008(utcDateFormat, granularity, perfDataLis, specialIndicatorsCorrespond10008, data);
            } else if (RES_10007.equals(inIndicatorName) && newType.equals(RES_TYPE_5004)
                || RES_10014.equals(inIndicatorName) && newType.equals(RES_TYPE_5009)) {
                indicator10007(utcDateFormat, granularity, perfDataLis, specialIndicatorsCorrespond10007, data);
            } else {
                PerfDataList perfData = new PerfDataList();
                inIndicatorName = cmccIndicatorMapping.returnIndicators(newType, inIndicatorName);
                perfData.setPerfCode(inIndicatorName);
                perfData.setPerfValue(getTwoDecimalPlaces("", inIndicatorName, data.getValue() + ""));
                perfData.setTime(utcDateFormat.format(new Date(Long.parseLong(data.getTime()) - TIME_STAMP)));
                perfData.setElapsedTime(Integer.toString(granularity));
                perfDataLis.add(perfData);
            }
        }
        return perfDataLis;
    }

    /**
     * Appends one row per 3004 to 3006 code asked for; none when the list is empty.
     */
    private void indicator10007(SimpleDateFormat utcDateFormat, int granularity, List<PerfDataList> perfDataLis,
        List<String> specialIndicatorsCorrespond10007, StatisticsData data) {
        if (!specialIndicatorsCorrespond10007.isEmpty()) {
            for (String special : specialIndicatorsCorrespond10007) {
                perfDataLis.addAll(performDataList(utcDateFormat, granularity, data, special));
            }
        }
    }

    /**
     * Opens a session for each non-null request, waits 13 s, then polls up to 20 times at 3 s
     * intervals. The loop stops once both ends have data. bothHaveData adds 1 s on each miss, so
     * the worst case is 13 + 20 × 4 = 93 s. With only one session the other result stays null, so
     * the full wait always runs. Sessions are stopped before returning. An interruption only cuts
     * the current sleep short.
     */
    private List<ArrayList<List<RTPDataRespToNM>>> getRealTimeForM(List<RTPReqFromNM> request1,
        List<RTPReqFromNM> request2) throws ServiceException {
        int i;
        SessionInfo sessionInfo1 = null;
        SessionInfo sessionInfo2 = null;
        if (request1 != null) {
            sessionInfo1 = startRTP(request1);
        }
        if (request2 != null) {
            sessionInfo2 = startRTP(request2);
        }
        LOG.info("getRealTimeForM sleep 13 milliseconds start:{}", System.currentTimeMillis());
        try {
            TimeUnit.MILLISECONDS.sleep(THIRTEEN * THOUSAND);
        } catch (InterruptedException e) {
            LOG.error("sleep fail");
        }
        LOG.info("getRealTimeForM sleep 13 milliseconds end:{}", System.currentTimeMillis());
        List<RTPDataRespToNM> result1 = null;
        List<RTPDataRespToNM> result2 = null;
        for (i = 0; i < TWENTY; i++) {
            try {
                TimeUnit.MILLISECONDS.sleep(THREE * THOUSAND);
            } catch (InterruptedException e) {
                LOG.error("it is {} sleep fail", i);
            }
            if (sessionInfo1 != null) {
                result1 = getRTPData(sessionInfo1);
                LOG.warn("result {}", JSONObject.toJSONString(result1));
            }
            if (sessionInfo2 != null) {
                result2 = getRTPData(sessionInfo2);
                LOG.warn("result {}", JSONObject.toJSONString(result2));
            }
            if (bothHaveData(result1, result2)) {
                break;
            }
        }
        if (sessionInfo1 != null) {
            stopRTP(sessionInfo1);
        }
        if (sessionInfo2 != null) {
            stopRTP(sessionInfo2);
        }
        // Each end's last poll result becomes a one-element list, or an empty list when that end
        // never got a response.
        ArrayList<List<RTPDataRespToNM>> respsList1 = new ArrayList<>();
        ArrayList<List<RTPDataRespToNM>> respsList2 = new ArrayList<>();
        if (result1 != null) {
            respsList1.add(result1);
        }
        if (result2 != null) {
            respsList2.add(result2);
        }

        List<ArrayList<List<RTPDataRespToNM>>> respsLista = new ArrayList<>();
        respsLista.add(respsList1);
        respsLista.add(respsList2);
        return respsLista;
    }

    /**
     * True only when each list has at least one response with non-empty datas. A false result also
     * sleeps one second, which lengthens every unsuccessful poll round.
     */
    private boolean bothHaveData(List<RTPDataRespToNM> result1, List<RTPDataRespToNM> result2) {
        boolean aEndHasData = false;
        boolean eEndHasData = false;
        if (result1 != null) {
            for (RTPDataRespToNM r : result1) {
                if (r.getDatas().size() > 0) {
                    aEndHasData = true;
                }
            }
        }
        if (result2 != null) {
            for (RTPDataRespToNM r : result2) {
                if (r.getDatas().size() > 0) {
                    eEndHasData = true;
                }
            }
        }
        if (aEndHasData && eEndHasData) {
            return true;
        } else {
            try {
                TimeUnit.MILLISECONDS.sleep(THOUSAND);
            } catch (InterruptedException e) {
                LOG.error("sleep fail");
            }
            return false;
        }
    }

    /**
     * Builds the real-time request for one end with the same type mapping as
     * setRequestByObjectMobile. It uses a period of TEN_SECOND. Unlike the history builder, it
     * drops duplicate indicators, so each mapped indicator appears once.
     */
    private List<RTPReqFromNM> setRequestByObjectMobileR(PerfQueryConditionList perfQueryCondition, String resId,
        int num) {
        RTPReqFromNM request = new RTPReqFromNM();
        if (getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_2050)
            || getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_2030)) {
            request.setType(RES_TYPE_5004);
        } else if (getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_5008)) {
            request.setType(RES_TYPE_5009);
        } else if (getOutResType(perfQueryCondition.getType()).equals(RES_TYPE_5005) && num == TWO) {
            request.setType(RES_TYPE_5017);
        } else {
            request.setType(getOutResType(perfQueryCondition.getType()));
        }
        request.setPeriod(TEN_SECOND);
        request.setResId(resId);
        List<PerfCodeList> perfCodeList = perfQueryCondition.getPerfCodes().getPerfCodeList();
        List<String> indicators = new ArrayList<>();
        for (PerfCodeList indicatorPara : perfCodeList) {
            String indicator = cmccIndicatorMapping.getIndicatorsByUI(request.getType(), indicatorPara.getPerfCode());
            if (StringUtils.isNotEmpty(indicator)) {
                if (!indicators.contains(indicator)) {
                    indicators.add(indicator);
                }
            }
            LOG.info("indicators : {}", indicators.toString());
        }
        request.setIndicators(indicators);
        ArrayList<RTPReqFromNM> rtpReqLst = new ArrayList<>();
        rtpReqLst.add(request);
        LOG.warn("request =  : {}", JSONObject.toJSONString(request));
        return rtpReqLst;
    }

    @Override
    public String analyzingCustomerType(String requestStr) {
        String type;
        if (!requestStr.contains("check-object-type")) {
            type = "mobile";
        } else if (!requestStr.contains("restype-name")) {
            type = "link";
        } else {
            type = "other";
        }
        return type;
    }

    @Override
    public String createStringXml(OutputForMobile output) {
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(DATA_FORMAT,
            Locale.getDefault(Locale.Category.FORMAT));
        StringBuilder returnStr = new StringBuilder();
        returnStr.append(
            "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + "<notification xmlns="
                + "\"urn:chinamobile:notification\">");
        if (!Objects.isNull(output)) {
            String newEvenTime = "<eventTime>" + utcDateFormat.format(new Date()) + "</eventTime>";
            returnStr.append(newEvenTime);

            if (null != output.getPmQueryResultNotification()) {
                String str = "<pm-query-result-notification>";
                str = str
                    + "<query-id>testId</query-id><query-finish>false</query-finish><pm-query-results>";
                returnStr.append(str);

                List<QueryResult> queryResult = output.getPmQueryResultNotification().getPmQueryResults()
                    .getQueryResult();
                if (null != queryResult) {
                    for (QueryResult queryRes : queryResult) {
                        returnStr.append("<pm-query-result-list>");
                        returnStr.append("<check-object>");
                        returnStr.append(queryRes.getId());
                        returnStr.append("</check-object>");
                        returnStr.append("<check-object-type>");
                        returnStr.append(queryRes.getType());
                        returnStr.append("</check-object-type>");
                        returnStr.append("<granularity>");
                        returnStr.append(queryRes.getGranularity());
                        returnStr.append("</granularity>");

                        List<PerfDataList> perfDataList = queryRes.getPerfDatas().getPerfdatalist();
                        if (null != perfDataList) {
                            returnStr.append("<perf-datas>");
                            for (PerfDataList perfData : perfDataList) {
                                returnStr.append("<perf-data-list>");
                                returnStr.append("<perf-data>");
                                returnStr.append("<perfCoud>");
                                returnStr.append(perfData.getPerfCode());
                                returnStr.append("</perfCoud>");
                                returnStr.append("<perfValue>");
                                returnStr.append(perfData.getPerfValue());
                                returnStr.append("</perfValue>");
                                returnStr.append("<Time>");
                                returnStr.append(perfData.getTime());
                                returnStr.append("</Time>");

                                returnStr.append("</perf-data>");
                                returnStr.append("</perf-data-list>");
                            }
                            returnStr.append("</perf-datas>");
                        }

                        returnStr.append("</pm-query-result-list>");
                    }
                }

                returnStr.append("</pm-query-results></pm-query-result-notification>");
            }
        }
        returnStr.append("</notification>");
        LOG.warn("createStringXml returnStr: {}", returnStr);

        return returnStr.toString();
    }

    /**
     * Parses text in DATA_FORMAT using the default time zone and adds TIME_STAMP milliseconds.
     * Unparsable text raises an unchecked IllegalArgumentException, not a ServiceException.
     */
    private long formatConversion(String date) {
        long time = 0;
        try {
            SimpleDateFormat tmpDataFormat = new SimpleDateFormat(DATA_FORMAT,
                Locale.getDefault(Locale.Category.FORMAT));
            Date d = tmpDataFormat.parse(date);
            time = (d.getTime()) + TIME_STAMP;
        } catch (ParseException e) {
            LOG.error(e.toString());
            throw new IllegalArgumentException("Invalid time format: " + date, e);
        }

        return time;
    }

    @Override
    public boolean checkInputValid(String id) {
        String querySelect = "select";
        String queryAdd = "insert";
        String queryDel = "delete";
        String queryUpdate = "update";
        String newId = id.toLowerCase(Locale.ENGLISH);
        return !newId.contains(querySelect) && !newId.contains(queryAdd) && !newId.contains(queryDel)
            && !newId.contains(queryUpdate);
    }

    /**
     * Called only from the static block. The keys are numeric data-source ids written as decimal
     * strings, the same form that asText() returns for dsrcID.
     */
    private static void setDsrcDsrcIdMap() {
        DSRC_DSRCID_MAP.put("1", "PUBLIC");
        DSRC_DSRCID_MAP.put("2", "SDN");
        DSRC_DSRCID_MAP.put("4", "4K");
        DSRC_DSRCID_MAP.put("8", "NEScan");
        DSRC_DSRCID_MAP.put("16", "SQM");
        DSRC_DSRCID_MAP.put("32", "IPFPM");
        DSRC_DSRCID_MAP.put("64", "U2000Custom");
        DSRC_DSRCID_MAP.put("128", "127.0.0.1");
        DSRC_DSRCID_MAP.put("256", "1");
        DSRC_DSRCID_MAP.put("512", "supero");
        DSRC_DSRCID_MAP.put("16384", "2");
        DSRC_DSRCID_MAP.put("32768", "3");
        DSRC_DSRCID_MAP.put("65536", "4");
        DSRC_DSRCID_MAP.put("131072", "5");
        DSRC_DSRCID_MAP.put("262144", "6");
        DSRC_DSRCID_MAP.put("524288", "7");
        DSRC_DSRCID_MAP.put("1048576", "8");
        DSRC_DSRCID_MAP.put("2097152", "9");
    }
}
