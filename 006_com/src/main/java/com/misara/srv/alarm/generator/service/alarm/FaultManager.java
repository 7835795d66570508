/*
 * Fetches uncleared alarms or events from the fault REST service by scroll query. The public
 * getAllAlarm overloads build a list of filter maps, each with the same name, values, operator and
 * field keys. That list is wrapped in a Query inside an AlarmScrollQueryParam with a page size and
 * field list and handed to the private loop. The loop posts the request, copies each reply's
 * iterator into the next request and converts the hits into FaultInfoNew objects. It stops when a
 * page is not full or after repeated failures; the class is static-only and shares one
 * ObjectMapper across calls.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.generator.service.FaultInfoNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * fault manager.
 */
public final class FaultManager {
    private static final Logger LOGGER = OssLogFactory.getLogger(FaultManager.class);

    /**
     * Paging goes on only while a page returns exactly this many hits: 2500 matches come back as
     * 1000, 1000 and 500, stopping after the third request, and 2000 matches need a third request
     * that returns 0 hits.
     */
    public static final int  ALARM_SCROLL_QUERY_PAGESIZE = 1000;
    /**
     * Every filter map uses these four keys, and each builder below puts the same string under
     * NAME and FIELD.
     */
    private static final String NAME = "name";
    private static final String VALUES = "values";
    private static final String OPERATOR = "operator";
    private static final String FIELD = "field";
    private static final String METYPE = "meType";

    /**
     * Sent as the fields list of every scroll request through setFields.
     */
    private static final List<String> ALARMFIELDS = Arrays.asList("alarmId",
            "severity", "matchKey", "nativeMeDn", "userData", "meDn");

    /**
     * Reused for each page to turn the re-serialized hits into a typed list.
     */
    private static final TypeReference<List<FaultInfoNew>> FAULT_TYPE_REF = new TypeReference<List<FaultInfoNew>>() {};


    /**
     * this is mapper for parse.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Private so the class is used only through its static methods.
     */
    private FaultManager() {

    }

    /**
     * get all uncleared alarms whose meType is in the given set.
     * 
     * @return list of faultInfoNew, possibly incomplete when queries fail
     */
    public static List<FaultInfoNew> getAllAlarm(Set<String> indicatorSet) {
        // Filters are added in this order: cleared equal to 0, the alarm group, then one meType
        // filter carrying all entries of the set.
        List<Map<String, Object>> filterList = new ArrayList<Map<String, Object>>();
        makeClearedFiler(filterList);
        makeAlarmGroupIdFiler("268382464", filterList);
        // indicatorSet must not be null, since the ArrayList copy constructor throws on null; an
        // empty set adds no meType filter, so every uncleared alarm in the group is queried.
        makeResIdFiler(new ArrayList<String>(indicatorSet), filterList);
        return getAllAlarm(filterList);
    }
    /**
     * get all alarm(type=1) or event(type=2)
     */
    public static List<FaultInfoNew> getAllAlarm(String resGroupId, int type) {
        List<Map<String, Object>> filterList = new ArrayList<Map<String, Object>>();
        // With lastAlmSN and resId both null, this adds only the cleared and alarmGroupId filters.
        makeNewFiler(null, null, "268382464", filterList);
        // Skipped when resGroupId is null or empty, which widens the query to all resource groups.
        makeResGroupIdFiler(resGroupId, filterList);
        // type 1 queries current alarms and type 2 queries events, both with the same filters; any
        // other value returns an immutable empty list without sending a request.
        if (1 == type) {
            return getAllAlarm(filterList);
        } else if (2 == type) {
            return getAllEvent(filterList);
        } else {
            return Collections.emptyList();
        }
    }
    private static List<FaultInfoNew> getAllAlarm(List<Map<String, Object>> filterList) {
        return getAllAlarm(filterList, "/rest/fault/v1/current-alarms/scroll");
    }
    // pages through the scroll query until a page is not full or too many errors occur
    private static List<FaultInfoNew> getAllAlarm(List<Map<String, Object>> filterList, String url) {
        List<FaultInfoNew> alarmLst = new ArrayList<FaultInfoNew>();
        // The request object is built once; between pages only its iterator changes.
        Query query = new Query();
        query.setFilters(filterList);
        AlarmScrollQueryParam queryPar = new AlarmScrollQueryParam();
        queryPar.setQuery(query);
        queryPar.setSize(ALARM_SCROLL_QUERY_PAGESIZE);
        queryPar.setFields(ALARMFIELDS);
        // Starts at 0, and with a do-while loop the first request is always sent. If that first
        // request fails, size stays 0 and the loop ends after one attempt with an empty list, so
        // retries happen only after at least one full page.
        int size = 0;
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        // Counted across all pages and not reset after a successful page, so four failures in
        // total end the loop wherever they occur.
        int errorQuery = 0;

        // Seconds paused after every successful page, including the last: 2500 matches cost three
        // requests and about 9 seconds of sleep.
        int sleepTime = 3;
        do {
            try {
                // Serialized again on each pass so that the iterator copied from the previous
                // reply goes out with the next request.
                restfulParametes.setRawData(JsonUtil.toJson(queryPar));
                RestfulResponse restResponse = RestfulProxy.post(url, restfulParametes);
                // A non-200 reply is logged and counted as an error, and size keeps its
                // previous value, so if the last page was full the same request is sent again with
                // no pause.
                if (restResponse.getStatus() != 200) {
                    LOGGER.error("scroll query alarm fail, Req:{},status:{},Rsp:{}",
                            JsonUtil.toJson(restfulParametes), restResponse.getStatus(),
                            restResponse.getResponseContent());
                    errorQuery++;
                    if (errorQuery > 3) {
                        break;
                    }
                } else {
                    AlarmScrollQueryResult alarmQueryResult =
                            mapper.readValue(restResponse.getResponseContent(), AlarmScrollQueryResult.class);
                    size = alarmQueryResult.getHits().size();
                    if (size != 0) {
                        // The iterator is copied only when the page has hits; an empty page leaves
                        // size at 0 and the loop ends.
                        queryPar.setIterator(alarmQueryResult.getIterator());
                        // The hits are written back to JSON and read again as a FaultInfoNew list,
                        // which uses FaultInfoNew's own property mapping.
                        List<FaultInfoNew> faultInfoList = mapper.readValue(JsonUtil.toJson(alarmQueryResult.getHits()), FAULT_TYPE_REF);
                        alarmLst.addAll(faultInfoList);
                    }
                    TimeUnit.SECONDS.sleep(sleepTime);
                }
            } catch (IOException | ServiceException | InterruptedException e) {
                LOGGER.error("scroll query alarm reques:{}, got exception:{}",JsonUtil.toJson(restfulParametes), e.getMessage());
                // Thrown exceptions and non-200 replies are counted; the fourth failure ends the
                // loop and returns the alarms collected so far.
                errorQuery++;
                if (errorQuery > 3) {
                    break;
                }
            }
        } while (size == ALARM_SCROLL_QUERY_PAGESIZE);

        // After a break this holds the pages gathered before the failures, not the full result.
        return alarmLst;
    }

    private static List<FaultInfoNew> getAllEvent(List<Map<String, Object>> filterList) {
        return getAllAlarm(filterList, "/rest/fault/v1/events/scroll");
    }

    /**
     * Adds filters in the order cleared, csn, meType, alarmGroupId; each builder skips a null or
     * empty argument, except the cleared filter, which is always added.
     */
    private static void makeNewFiler(Long lastAlmSN, String resId, String alarmGroupId,
            List<Map<String, Object>> filterList) {
        makeClearedFiler(filterList);
        makeLastAlmSNFiler(lastAlmSN, filterList);
        makeResIdFiler(resId, filterList);
        makeAlarmGroupIdFiler(alarmGroupId, filterList);
    }

    private static void makeClearedFiler(List<Map<String, Object>> filterList) {
        List<String> mapValue = new ArrayList<String>();
        // The value is the string "0", so this filter matches records whose cleared field equals
        // 0.
        mapValue.add("0");
        Map<String, Object> mapclear = new HashMap<String, Object>();
        mapclear.put(NAME, "cleared");
        mapclear.put(VALUES, mapValue);
        mapclear.put(OPERATOR, "=");
        mapclear.put(FIELD, "cleared");

        filterList.add(mapclear);
    }

    private static void makeLastAlmSNFiler(Long lastAlmSN, List<Map<String, Object>> filterList) {
        // Adds a csn greater-than filter only when lastAlmSN is non-null; its value list holds a
        // Long rather than a string.
        if (lastAlmSN != null) {
            Map<String, Object> mapCsn = new HashMap<String, Object>();
            List<Long> lastAlmSNValue = new ArrayList<Long>();
            lastAlmSNValue.add(lastAlmSN);
            mapCsn.put(NAME, "csn");
            mapCsn.put(VALUES, lastAlmSNValue);
            mapCsn.put(OPERATOR, ">");
            mapCsn.put(FIELD, "csn");
            filterList.add(mapCsn);
        }
    }

    private static void makeResIdFiler(String resId, List<Map<String, Object>> filterList) {
        // StringUtils.isEmpty treats only null and "" as empty, so a blank string such as " "
        // still produces a meType filter.
        if (!StringUtils.isEmpty(resId)) {
            List<String> resIDValue = new ArrayList<String>();
            resIDValue.add(resId);
            Map<String, Object> mapmeType = new HashMap<String, Object>();
            mapmeType.put(NAME, METYPE);
            mapmeType.put(VALUES, resIDValue);
            mapmeType.put(OPERATOR, "=");
            mapmeType.put(FIELD, METYPE);
            filterList.add(mapmeType);
        }
    }

    /**
     * Puts the caller's whole list into a single filter as its values, with operator "=", so one
     * filter can carry several meTypes.
     */
    private static void makeResIdFiler(List<String> resIds, List<Map<String, Object>> filterList) {
        if (resIds != null && !resIds.isEmpty()) {
            Map<String, Object> mapmeType = new HashMap<String, Object>();
            mapmeType.put(NAME, METYPE);
            mapmeType.put(VALUES, resIds);
            mapmeType.put(OPERATOR, "=");
            mapmeType.put(FIELD, METYPE);
            filterList.add(mapmeType);
        }
    }

    private static void makeAlarmGroupIdFiler(String alarmGroupId, List<Map<String, Object>> filterList) {
        // Skipped for null or empty input; otherwise the id is wrapped in a one-element list,
        // matching the shape of the other filters.
        if (!StringUtils.isEmpty(alarmGroupId)) {
            List<String> groupIDValue = new ArrayList<String>();
            groupIDValue.add(alarmGroupId);
            Map<String, Object> filterMap = new HashMap<String, Object>();
            filterMap.put(NAME, "alarmGroupId");
            filterMap.put(VALUES, groupIDValue);
            filterMap.put(OPERATOR, "=");
            filterMap.put(FIELD, "alarmGroupId");

            filterList.add(filterMap);
        }
    }

    /**
     * Built the same way as the alarm group filter but under the resGroupId key.
     */
    private static void makeResGroupIdFiler(String resGroupId, List<Map<String, Object>> filterList) {
        if (!StringUtils.isEmpty(resGroupId)) {
            List<String> groupIDValue = new ArrayList<String>();
            groupIDValue.add(resGroupId);
            Map<String, Object> filterMap = new HashMap<String, Object>();
            filterMap.put(NAME, "resGroupId");
            filterMap.put(VALUES, groupIDValue);
            filterMap.put(OPERATOR, "=");
            filterMap.put(FIELD, "resGroupId");

            filterList.add(filterMap);
        }
    }
}
