/*
 * Keeps an in-memory cache of model lookups built from InvModelInfo. It holds resource-type ID to
 * type name, plus, for each resource-specification ID, property ID to name and name to ID. The
 * constructor fills the maps once when the singleton is created, then a Timer refills them every
 * 24 hours. A refill only adds or overwrites entries in the current map objects; it never clears
 * them, so entries the service drops stay cached. Readers get the live maps through the getters.
 */
package com.misara.srv.realtimedataquery.inventory;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sysconfig.model.sdk.PerfSolutionInfo;
import com.misara.cbb.sysconfig.model.sdk.PerformanceSolution;
import com.misara.cbb.sysconfig.model.sdk.Property;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Get Model information from the model description service<br>
 * every 24 hours, it will sync the model information from the model description service<br>
 * It also maintain 3 Maps<br>
 * one stores the mapping relation from resource type ID to resource; one stores the mapping relation from property ID to property Name; and the other is reverse of the second.
 */

public final class LJModelInventory {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The first timed refresh waits a full day
     * because the constructor has already filled the maps.
     */
    private final static long DELAY = 24 * 60 * 60 * 1000;
    private final static long PERIOD = 24 * 60 * 60 * 1000;
    private static final int DEFAULT_PORT = 13170;

    // resource specifications whose nameValueList contains this are wide tables
    private static final String WIDE_TABLE_PATTERN = "801";

    private static final Logger LOGGER = OssLogFactory.getLogger(LJModelInventory.class);
    /**
     * Creating this instance makes the REST calls and starts the timer during class
     * initialization, so the first getInstance() call waits for both loads to finish.
     */
    private static final LJModelInventory INSTANCE = new LJModelInventory();

    private Map<Integer, String> resTypeId2NameMap = new HashMap<Integer, String>();
    /**
     * Outer key is the resource-specification ID; the inner map goes from property ID to property
     * name.
     */
    private Map<Integer, Map<Integer, String>> ljProID2ProNameMap = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Same outer key as ljProID2ProNameMap, with the inner mapping inverted to property name to
     * ID.
     */
    private Map<Integer, Map<String, Integer>> ljProName2ProIdMap = new HashMap<Integer, Map<String, Integer>>();

    /**
     * initialize the three Maps, and start sync thread
     */
    private LJModelInventory() {
        initResTypeId2NameMap();
        initProID2ProNameMap();
        // Runs after the first load, so the maps are populated before the timer is scheduled.
        sync();
    }

    public static LJModelInventory getInstance() {
        return INSTANCE;
    }

    /**
     * Timer<br>
     * updates the three maps after <b> DELAY </b> milliseconds<br>
     * and run per <b> PERIOD </b> milliseconds<br>
     */
    private void sync() {
        LOGGER.warn("start sync thread");
        // Each call creates a new Timer whose thread is not a daemon thread, so it keeps running
        // for the life of the process.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Both loaders catch ServiceException themselves, so a failed fetch leaves the
                // cached entries in place and the task stays scheduled.
                initResTypeId2NameMap();
                initProID2ProNameMap();
            }
        }, DELAY, PERIOD);

    }

    //create mapping relation between the ID and the resourcetype of the strategy
    public void initResTypeId2NameMap() {
        LOGGER.warn("init ResTypeId2NameMap start");
        try {

            // Two chained calls: first the supported solution IDs, then the resource
            // specifications for those IDs. A null or empty result returns early and leaves the
            // map as it was.
            Set<Integer> solutionIDList = InvModelInfo.getInstance().getSupportSolutionIDList();
            LOGGER.info("getSupportSolutions is {}", JsonUtil.toJson(solutionIDList));
            List<Map<String, Object>> strategyMapList = InvModelInfo.getInstance().getResSpec(solutionIDList);
            if (null == strategyMapList || strategyMapList.isEmpty()) {
                LOGGER.warn("Strategy map list is null or empty, maybe error happened");
                return;
            }
            updateReType2NameMap(strategyMapList);

            LOGGER.warn("init ResTypeId2NameMap finish");
        } catch (ServiceException e) {
            LOGGER.error("Service exception occurs, will not initResTypeId2NameMap", e);
        }
        // Reached on success, early return excluded, and after a caught ServiceException, so the
        // size is logged in both cases.
        LOGGER.warn("id to name map size: {}", resTypeId2NameMap.size());
    }

    /**
     * update the mapping relation between the ID and the resourcetype
     *
     * @param strategyMapList getting from model description service
     */
    private void updateReType2NameMap(List<Map<String, Object>> strategyMapList) {
        LOGGER.warn("updateReType2NameMap start");
        LOGGER.warn("strategy map list size: {}", strategyMapList.size());

        for (Map<String, Object> strategyMap : strategyMapList) {
            // Each field is turned into a string, so numeric JSON values such as an id of 12
            // become "12" before parsing.
            String resType = Objects.toString(strategyMap.get("name"), null);
            String idStr = Objects.toString(strategyMap.get("id"), null);
            String nameValueList = Objects.toString(strategyMap.get("nameValueList"), null);
            if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(idStr)) {
                LOGGER.warn("Name: {} or ID: {} cannot be empty !", resType, idStr);
                continue;
            }
            // This is a substring match, so any nameValueList text containing "801" anywhere is
            // treated as a wide table and skipped.
            if (null != nameValueList && nameValueList.contains(WIDE_TABLE_PATTERN)) {
                LOGGER.info("widetable : {}-{}.", resType, idStr);
                continue;
            }

            // maybe there are spaces in the values of resourcetypes, you can remove them
            resType = resType.replaceAll(" ", "");
            Integer id = null;
            try {
                // Non-numeric IDs such as "12a" are logged and skipped. Repeated IDs overwrite
                // earlier entries, so the last one wins.
                id = Integer.parseInt(idStr);
            } catch (NumberFormatException e) {
                LOGGER.error("parse id: {} failed.", idStr);
                continue;
            }
            resTypeId2NameMap.put(id, resType);
        }
        LOGGER.warn("updateReType2NameMap finish");
    }

    // create mapping relation between the property ID and the property name

    /**
     * initiatize the mapping relation between the ID and the property
     */
    public void initProID2ProNameMap() {
        LOGGER.warn("initProID2ProNameMap start");
        try {
            // Makes one extra REST call per solution to load its full specification. A
            // ServiceException from any call ends the whole pass, but entries added before it
            // stay.
            List<PerfSolutionInfo> perfSolutionInfos = InvModelInfo.getInstance().getSupportSolutions();
            LOGGER.info("getSupportSolutions response is {}", JsonUtil.toJson(perfSolutionInfos));
            if (CollectionUtils.isEmpty(perfSolutionInfos)) {
                LOGGER.error("Failed to get perfsolutioninfo");
                return;
            }

            for (PerfSolutionInfo info: perfSolutionInfos) {
                final int solutionID = info.getID();
                LOGGER.info("processing perfsolutioninfo id: {}", solutionID);
                PerformanceSolution solution = InvModelInfo.getInstance().getSolutionBySID(solutionID);
                if (null == solution || null == solution.getResSpecifications()) {
                    LOGGER.error("Failed to get solution for solution id: {}", solutionID);
                    continue;
                }
                List<ResourceSpecification> resSpecifications = solution.getResSpecifications();
                LOGGER.warn("specification size: {}", resSpecifications.size());
                for (ResourceSpecification specification : resSpecifications) {
                    final int specificationID = specification.getID();
                    List<Property> propertySpecification = specification.getPropertySpecification();

                    // Inner maps are created lazily and reused, so a specification ID that appears
                    // under several solutions merges into the same pair of maps.
                    Map<Integer, String> proID2NameMap = ljProID2ProNameMap.get(specificationID);
                    Map<String, Integer> proName2IdMap = ljProName2ProIdMap.get(specificationID);
                    if (null == proID2NameMap) {
                        proID2NameMap = new HashMap<Integer, String>();
                        ljProID2ProNameMap.put(specificationID, proID2NameMap);
                    }
                    if (null == proName2IdMap) {
                        proName2IdMap = new HashMap<String, Integer>();
                        ljProName2ProIdMap.put(specificationID, proName2IdMap);
                    }

                    for (Property property : propertySpecification){
                        // Both directions are written together. If two properties share a name,
                        // name-to-ID keeps the last ID while ID-to-name keeps both.
                        proID2NameMap.put(property.getID(), property.getName());
                        proName2IdMap.put(property.getName(), property.getID());
                    }
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("Service exception occurs, will not initProID2ProNameMap", e);
        }
        LOGGER.warn("initProID2ProNameMap finish");
    }

    public Map<Integer, String> getResTypeId2NameMap() {
        // Returns the live map object, not a copy, so callers see later timer updates and any
        // changes they make affect the cache.
        return resTypeId2NameMap;
    }

    public Map<Integer, Map<Integer, String>> getLjProID2ProNameMap() {
        return ljProID2ProNameMap;
    }

    public Map<Integer, Map<String, Integer>> getLjProName2ProIdMap() {
        return ljProName2ProIdMap;
    }

    public void setResTypeId2NameMap(final Map<Integer, String> resTypeId2NameMap) {
        // Replaces the whole map object; later timer refreshes write into whatever map these
        // fields hold at that time.
        this.resTypeId2NameMap = resTypeId2NameMap;
    }

    public void setLjProID2ProNameMap(final Map<Integer, Map<Integer, String>> ljProID2ProNameMap) {
        this.ljProID2ProNameMap = ljProID2ProNameMap;
    }

    public void setLjProName2ProIdMap(final Map<Integer, Map<String, Integer>> ljProName2ProIdMap) {
        this.ljProName2ProIdMap = ljProName2ProIdMap;
    }
}
