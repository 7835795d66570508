/*
 * Keeps in-memory lookup tables of resource specifications fetched from the sysconfig model REST
 * service. The tables map specification id to name, map each specification to its property and
 * indicator id/name pairs, and map id to the full specification object. The single eagerly created
 * instance fills them in its constructor through two independent passes: one reads the res_spec
 * endpoint for names, the other reads each solution for its specifications. It then starts a Timer
 * that repeats both passes every hour. Entries are only added or overwritten, never removed, and
 * the getters hand out the live maps rather than copies.
 */
package com.misara.srv.perfinventory.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sysconfig.model.sdk.Indicator;
import com.misara.cbb.sysconfig.model.sdk.PerfSolutionInfo;
import com.misara.cbb.sysconfig.model.sdk.PerformanceSolution;
import com.misara.cbb.sysconfig.model.sdk.Property;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class LongJingModelTool {

    private static final Logger LOGGER = OssLogFactory.getLogger(LongJingModelTool.class);

    /**
     * Base paths of the two model endpoints; SOLUTION_URL is used alone to list solutions, and
     * with a solution id appended to fetch one solution.
     */
    private static final String SOLUTION_URL = "/rest/misaRa/svc-sysconfig/v1/model/solution";
    private static final String RES_SPEC_URL = "/rest/misaRa/svc-sysconfig/v1/model/res_spec";
    /**
     * 上报数据的大类 是大宽表的情况 对应pattern中填写801 不带801则为小宽表
     */
    private static final String WIDE_TABLE_PATTERN = "801";

    /**
     * Delay before the first timer run: 60 * 60 * 1000 = 3,600,000 ms, one hour after
     * construction, which has already loaded the tables once.
     */
    private static final long DELAY = 60 * 60 * 1000;

    /**
     * Interval between later refreshes, also 3,600,000 ms (one hour).
     */
    private static final long PERIOD = 60 * 60 * 1000;

    /**
     * Specification id to name with spaces removed, filled only by initIDNameMap; wide-table
     * records and records whose id does not parse as an int are absent.
     */
    private final Map<Integer, String> specIDSpecNameMap = new HashMap<>();

    /**
     * Specification id to a map of indicator id to indicator name, filled by updateMap.
     */
    private final Map<Integer, Map<Integer, String>> specIDIndicIDIndicNameMap = new HashMap<>();

    /**
     * Specification id to property id to property name; kept in step with specIdProNameProId,
     * which holds the same pairs the other way round.
     */
    private final Map<Integer, Map<Integer, String>> specIDProIDProNameMap = new HashMap<>();

    /**
     * Reverse of the property table; if two properties of one specification share a name, the one
     * processed last wins.
     */
    private final Map<Integer, Map<String, Integer>> specIdProNameProId = new HashMap<>();

    /**
     * Specification id to the specification object last seen for it, as returned by the
     * per-solution request with its name-value list already parsed.
     */
    private final Map<Integer, ResourceSpecification> specIDSpecificationMap = new HashMap<>();

    private static final ObjectMapper MAPPER = new ObjectMapper();
    static {
        MAPPER.deactivateDefaultTyping();
    }

    /**
     * Declared after LOGGER and MAPPER because static fields initialise in textual order and the
     * constructor uses both; moving this line above them would run the constructor while they are
     * still null.
     */
    private static final LongJingModelTool INSTANCE = new LongJingModelTool();

    /**
     * Loads both table groups synchronously before starting the hourly timer; a failed request
     * leaves its tables empty or partly filled, since each pass catches ServiceException itself.
     */
    private LongJingModelTool() {
        this.initIDNameMap();
        this.initPropertyIndicatorMap();
        this.sync();
    }

    public static LongJingModelTool getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the field itself, so the refresh timer's later writes and any changes by callers
     * land in the same map object.
     */
    public Map<Integer, String> getSpecIDSpecNameMap() {
        return specIDSpecNameMap;
    }

    public Map<Integer, Map<Integer, String>> getSpecIDProIDProNameMap() {
        return specIDProIDProNameMap;
    }

    public Map<Integer, Map<String, Integer>> getSpecIdProNameProId() {
        return specIdProNameProId;
    }

    public Map<Integer, ResourceSpecification> getSpecIDSpecificationMap() {
        return specIDSpecificationMap;
    }

    /**
     * Builds specIDSpecNameMap in three steps: collect the ids of all solutions, request the
     * res_spec records for those ids, then keep each record's name under its parsed id. A
     * ServiceException from either request is logged and leaves the map as it was.
     */
    private void initIDNameMap() {
        LOGGER.warn("init resIDNameMap");
        try {
            // get all solutions, then get res spec through solution's id, then we can get res spec
            final Set<Integer> solutionIDList = getSolutionIDList();
            // get res spec from life model
            final List<Map<String, Object>> strategyMapList = getResSpec(solutionIDList);
            if (null == strategyMapList || strategyMapList.isEmpty()) {
                LOGGER.warn("Strategy map list is null or empty, maybe error happened");
                return;
            }
            LOGGER.warn("strategy map list size: {}", strategyMapList.size());
            for (final Map<String, Object> strategyMap : strategyMapList) {
                String resType = Objects.toString(strategyMap.get("name"), null);
                String idStr = Objects.toString(strategyMap.get("id"), null);
                String nameValueList = Objects.toString(strategyMap.get("nameValueList"), null);
                // name of res spec is missing or id is not exists, ignore this record
                if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(idStr)) {
                    LOGGER.warn("Name: {} or ID: {} cannot be empty !", resType, idStr);
                    continue;
                }
                // bye wide table
                if (null != nameValueList && nameValueList.contains(WIDE_TABLE_PATTERN)) {
                    LOGGER.warn("widetable : {}-{}.", resType, idStr);
                    continue;
                }
                // Spaces are stripped from the stored name, e.g. "Cell Group" becomes "CellGroup".
                resType = resType.replaceAll(" ", "");
                // parse id
                final Integer id;
                try {
                    // A non-numeric id such as "abc" logs an error and skips only this record.
                    id = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                    LOGGER.error("parse id: {} failed.", idStr);
                    continue;
                }
                // A later record with the same id overwrites the earlier name; entries whose
                // records no longer come back stay in the map.
                this.specIDSpecNameMap.put(id, resType);
            }
        } catch (ServiceException e) {
            LOGGER.error("Service exception occurs, will not init id2nameMap", e);
        }
        LOGGER.warn("id to name map size: {}", this.specIDSpecNameMap.size());
    }

    /**
     * Fetches the solution list again, separately from initIDNameMap, then fetches each solution
     * by id and merges its specifications into the property, indicator and specification tables
     * via updateMap. A null solution or one without specifications is skipped. A ServiceException
     * on any request ends the whole pass, so the remaining solutions are not processed this round.
     */
    private void initPropertyIndicatorMap() {
        try {
            // get all solutions
            final List<PerfSolutionInfo> perfSolutionInfos = getSupportedSolutions();
            if (CollectionUtils.isEmpty(perfSolutionInfos)) {
                LOGGER.error("Failed to get perfsolutioninfo");
                return;
            }

            LOGGER.warn("perfsolutioninfo size: {}", perfSolutionInfos.size());
            for (final PerfSolutionInfo info : perfSolutionInfos) {
                final int solutionID = info.getID();
                LOGGER.info("processing perfsolutioninfo id: {}", solutionID);
                // get soluton according solution id
                final PerformanceSolution solution = this.getSolutionBySID(solutionID);
                if (null == solution || null == solution.getResSpecifications()) {
                    LOGGER.error("Failed to get solution for solution id: {}", solutionID);
                    continue;
                }

                final List<ResourceSpecification> resSpecifications = solution.getResSpecifications();
                LOGGER.info("specification size: {}", resSpecifications.size());
                // update map
                this.updateMap(resSpecifications);
            }
        } catch (ServiceException e) {
            LOGGER.error("Service Exception, init property list failed", e);
        }
    }

    /**
     * For each specification, replaces its stored object and merges its properties and indicators
     * into the per-specification maps, creating those maps the first time the id is seen. Pairs
     * are overwritten by id or name and never removed, so a property dropped from the model keeps
     * its old entry.
     */
    private void updateMap(final List<ResourceSpecification> resSpecifications) {
        for (final ResourceSpecification specification : resSpecifications) {
            final int specificationID = specification.getID();
            this.specIDSpecificationMap.put(specificationID, specification);

            // two task construct property map
            // 1. property 采集规则 属性
            final List<Property> propertySpecification = specification.getPropertySpecification();
            // spec id property-id property-name map
            Map<Integer, String> proIDProNameMap = this.specIDProIDProNameMap.get(specificationID);
            if (null == proIDProNameMap) {
                proIDProNameMap = new HashMap<>();
                this.specIDProIDProNameMap.put(specificationID, proIDProNameMap);
            }

            Map<String, Integer> proNameProId = this.specIdProNameProId.get(specificationID);
            if (proNameProId == null) {
                proNameProId = new HashMap<>();
                this.specIdProNameProId.put(specificationID, proNameProId);
            }

            for (final Property property : propertySpecification) {
                proIDProNameMap.put(property.getID(), property.getName());
                proNameProId.put(property.getName(), property.getID());
            }

            // 2. indicator  指标
            final List<Indicator> indicatorSpecification = specification.getIndicatorSpecification();
            // spec id indicator-id indicator-name map
            Map<Integer, String> indicIDIndicNameMap = this.specIDIndicIDIndicNameMap.get(specificationID);
            if (null == indicIDIndicNameMap) {
                indicIDIndicNameMap = new HashMap<>();
                this.specIDIndicIDIndicNameMap.put(specificationID, indicIDIndicNameMap);
            }

            for (final Indicator indicator : indicatorSpecification) {
                indicIDIndicNameMap.put(indicator.getID(), indicator.getName());
            }
        }

    }

    /**
     * Sends the solution ids as a JSON array in the solution_ids request parameter, e.g. the set
     * {3, 7} becomes "[3,7]" in HashSet order. It reads back an envelope whose response field is
     * parsed a second time as a list of maps. Returns null when that field is missing or empty; an
     * IOException from parsing is rethrown as ServiceException, as are request failures.
     */
    private List<Map<String, Object>> getResSpec(final Set<Integer> solids) throws ServiceException {
        LOGGER.warn("Getting res spec");
        RestfulParametes restfulParametes = new RestfulParametes();

        // put solution_ids in request parameters
        try {
            String val = JSONParser.create().writeValueAsString(solids);
            restfulParametes.put("solution_ids", val);

            // get all res_spec through HTTP GET
            final RestfulResponse response =
                    new RestAdapter(RestfulBackendProxy.getRestful()).get(RES_SPEC_URL, restfulParametes);
            CommonUtil.checkResponse(RES_SPEC_URL, response);
            String responseJson = response.getResponseContent();
            Map<Object, Object> modelResp = MAPPER.readValue(responseJson, new MapTypeReference());
            // The value is turned back into text with toString, so the second parse works on the
            // field's string form.
            responseJson = Objects.toString(modelResp.get("response"),null);
            if (StringUtils.isEmpty(responseJson)) {
                // empty response date value, indicate failure
                LOGGER.error("responseJson is null !!");
                return null;
            }
            return MAPPER.readValue(responseJson, new ListTypeReference());
        } catch (ServiceException | IOException e) {
            LOGGER.error("ServiceException");
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * Subclass that fixes the generic type so Jackson can build a Map<Object, Object> from the
     * envelope.
     */
    static class MapTypeReference extends TypeReference<Map<Object, Object>> {
        /* empty implement */ }

    /**
     * Same device for the list of res_spec records, each a map of field name to value.
     */
    static class ListTypeReference extends TypeReference<List<Map<String, Object>>> {
        /* empty implement */ }

    /**
     * Fetches one solution by appending its id to SOLUTION_URL with File.separator and parses the
     * body into a PerformanceSolution. It calls parseNameValueList on each specification before
     * returning, so callers receive specifications with their name-value lists already parsed.
     */
    private PerformanceSolution getSolutionBySID(int solutionID) throws ServiceException {
        LOGGER.info("getSolutionBySID from model service for Solution ID {}",solutionID);
        RestfulParametes oRestfulParametes = new RestfulParametes();

        String url = SOLUTION_URL + File.separator + solutionID;

        RestfulResponse oResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, oRestfulParametes);

        CommonUtil.checkResponse(url, oResponse);
        PerformanceSolution solutionInfo =
                JSONParser.parseObject(oResponse.getResponseContent(), PerformanceSolution.class);

        if (null != solutionInfo && null != solutionInfo.getResSpecifications()) {
            final List<ResourceSpecification> rsList = solutionInfo.getResSpecifications();
            for (final ResourceSpecification rs : rsList) {
                rs.parseNameValueList();
            }
        }

        return solutionInfo;
    }

    /**
     * getting all solutions
     *
     * @return solution ids
     * @throws ServiceException if http request failed
     */
    private Set<Integer> getSolutionIDList() throws ServiceException {
        // A set, so a solution id repeated by the service is sent once; an empty set is returned
        // when the list is null or empty.
        final Set<Integer> solutionsIDS = new HashSet<>();
        final List<PerfSolutionInfo> perfSolutionInfoList = this.getSupportedSolutions();
        if (CollectionUtils.isEmpty(perfSolutionInfoList)) {
            LOGGER.warn("Solution list is null, maybe there is some errors");
            return solutionsIDS;
        }
        LOGGER.warn("solution list size is: {}", perfSolutionInfoList.size());
        for (final PerfSolutionInfo perfSolutionInfo : perfSolutionInfoList) {
            solutionsIDS.add(perfSolutionInfo.getID());
        }
        LOGGER.warn("solids : {}", solutionsIDS);

        return solutionsIDS;
    }

    /**
     * Lists all solutions with a GET that carries no parameters, checks the response with
     * CommonUtil and converts the body into PerfSolutionInfo objects. Both init passes call it, so
     * each refresh makes this request twice.
     */
    private List<PerfSolutionInfo> getSupportedSolutions() throws ServiceException {
        LOGGER.info("getSupportedSolutions from model service");
        RestfulParametes oRestfulParametes = new RestfulParametes();
        RestfulResponse oResponse =
                new RestAdapter(RestfulBackendProxy.getRestful()).get(SOLUTION_URL, oRestfulParametes);

        CommonUtil.checkResponse(SOLUTION_URL, oResponse);

        List<PerfSolutionInfo> perfSolutionInfos =
                JsonUtil.jsonToList(oResponse.getResponseContent(), PerfSolutionInfo.class);

        return perfSolutionInfos;
    }

    /**
     * sync all res spec from model
     */
    public void sync() {
        LOGGER.warn("start sync thread");
        // Each call creates a new Timer with its own thread, so calling sync again adds a second
        // refresh schedule on top of the one the constructor starts.
        final Timer timer = new Timer();
        // The task runs the two passes in the same order as the constructor, first after DELAY and
        // then every PERIOD.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // init id name to name map
                initIDNameMap();
                initPropertyIndicatorMap();
            }
        }, DELAY, PERIOD);
    }

}
