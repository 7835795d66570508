/*
 * Queries a remote inventory REST service, turns its JSON rows into PerformanceInventory records,
 * and fills auto-monitoring resource entries with NE id, NE name, EMS id and monitoring state.
 * Filters are InvFilter objects: a criteria string of condition ids joined by "and", plus a list
 * of InvCondition entries whose ids match those tokens. basicAdapterFilter adds status 0 and, for
 * specs with supported domains, a domain condition. Paging loops post InvQueryRequest with a
 * row-offset page token and stop when a page brings no added or relation rows and the held rows
 * reach the reported total. getNEInventory must fill the static NE caches before rows are mapped,
 * and linked A/Z-end pairs keep one end, chosen by configured device priority.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.model.FilterCondition;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.perfinventory.common.PerfInventoryUtil;
import com.misara.cbb.perfinventory.model.sql.Condition;
import com.misara.cbb.perfinventory.model.sql.Filter;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;
import com.misara.srv.perfinventory.model.DsrcMapping;
import com.misara.srv.perfinventory.util.LongJingModelTool;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.common.SysConfigProperties;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.CreateDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.InvCountResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TaskResp;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.modelfrombasicservice.ModelMgrUtil;
import com.misara.srv.sysconfig.emsconfig.service.impl.AutoMonitorImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * description : InventoryRequestController
 *
 */
public final class InventoryRequestController {
    private static final Logger LOGGER = OssLogFactory.getLogger(InventoryRequestController.class);

    /**
     * Endpoint that qryInventory posts every inventory query to, whether a single page or a paging
     * loop.
     */
    private static final String QRY_INV_URL = "/rest/perfinvolapanlyservice/v1/inventory";

    /**
     * The first %s is filled with -1 and the second with the resource spec name in
     * getTotalResourceCount.
     */
    private static final String QRY_INV_COUNT_URL = "/rest/perfinvolapanlyservice/v1/invcount/solutiontype/%s/resspec/%s";
    /**
     * Page size of every paging loop and also the step between page tokens, so page n asks for
     * rows starting at (n-1)*1000.
     */
    private static final int INVENTORY_BATCH_SIZE_DEFAULT = 1000;

    private static final int PROP_VALUE_INIT_CAPACITY = 10;

    /**
     * Serves two uses: the number of colon-separated pieces an AUTOMONITOR_RES_PARENT_MEMBER_MAP
     * entry must have, and the length of the "NE=" prefix cut off in getneidfromEmsResName.
     */
    private static final int THREE_SUBSTRING = 3;

    private static final int INITIAL_CAPACITY = 10;

    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so its
     * isEmpty field is shared by all callers.
     */
    private static InventoryRequestController instance = new InventoryRequestController();

    /**
     * Maps a priority number to device-type substrings. getDevicePriority loads it once, on first
     * use, from DEVICE_PRIORITY_LIST, and a lower number wins in compareDeviceType.
     */
    private static Map<Integer, List<String>> devicePriorityMap = new HashMap<>();

    /**
     * Data-source ids gathered by handleDscrMapping. The list is replaced as a whole under LOCK,
     * and only when at least one id was found.
     */
    private static List<String> U2000DsrcMapping = Collections.synchronizedList(new ArrayList<>());

    /**
     * Caches NE resource instance id to NE id parsed from dsrcResID. getNEInventory only adds or
     * overwrites entries, so the map builds up across calls.
     */
    private static final Map<Long, Integer> INV_NE_MAP = new ConcurrentHashMap<Long, Integer>();

    /**
     * Maps NE id to NE show name and is filled together with INV_NE_MAP. An id that getNEInventory
     * never stored, -1 included unless stored, reads as null.
     */
    private static final Map<Integer, String> INV_NE_NAME_MAP = new ConcurrentHashMap<Integer, String>();

    /**
     * Used both as an InvCondition id and as the token in the criteria string. The two must stay
     * identical for the criteria to refer to the condition.
     */
    private static final String STATUS_COND = "statusCond";

    private static final String AND = " and ";

    private static final String STATUS = "status";

    /**
     * Same rule as STATUS_COND: the condition id and the criteria token are this one string.
     */
    private static final String DOMAIN_COND = "domainCondition";

    /**
     * Makes handleDscrMapping run one thread at a time, so clearing and refilling U2000DsrcMapping
     * happen together.
     */
    private static final Object LOCK = new Object();

    /**
     * Set to true by constructFilterCondition when an NE-name filter matches no NE. Only setEmpty
     * sets it back, and every user of the singleton sees the same value.
     */
    private Boolean isEmpty = false;

    private InventoryRequestController() {
    }

    /**
     * description : getInstance
     *
     * @return InventoryRequestController
     */
    public static InventoryRequestController getInstance() {
        return instance;
    }

    /**
     * getPerfInvDataByFilterCondition
     *
     * @param resSpecID        resourceSpecID
     * @param pgNo             page No
     * @param displaylength    the length of data to show
     * @param filterParsed     the acquired filter condition
     * @return raw data grouped by resource spec
     */
    public Map<Integer, List<AutoMonitoringResInfo>> getPerfInvDataByFilterCondition(int resSpecID, int pgNo,
                                                                                     int displaylength,
                                                                                     AutoMonitoringResInfo filterParsed) {
        // The offset comes from AutoMonitorImpl.getOffset for this page number and page length. It
        // is sent as the page token of one single query.
        int offset = AutoMonitorImpl.getOffset(pgNo, displaylength);
        LOGGER.info(" resSpecID:{},pgNo:{},displaylength:{},offset:{}", resSpecID, pgNo,
            displaylength, offset);
        // The Filter from AutoMonitoringReqController gives a criteria string, which is used only
        // for logging, and the condition list that adaptFilter converts to InvConditions.
        Filter filter = AutoMonitoringReqController.getInstance().createFilterBasedOnisMonitor(resSpecID);
        String strFilter = filter.prepareCriteriaSQL();
        // prepareDependentSql takes the base string as input, so prepareCriteriaSQL must run
        // first. The dependent part is added only when dependent conditions exist.
        if (!filter.getDependentList().isEmpty()) {
            strFilter = filter.prepareDependentSql(strFilter);
        }
        // The user's search fields become a separate InvFilter. adaptFilter later merges it into
        // the converted monitor filter.
        InvFilter invFilter = constructFilterCondition(resSpecID, filterParsed);
        FilterCondition condition = new FilterCondition();
        condition.setResourceId(resSpecID);
        condition.setLimit(displaylength);
        condition.setOffset(offset);
        condition.setStrFilter(strFilter);
        condition.setFilter(filter);
        condition.setInvFilter(invFilter);
        // Exactly one page is fetched, with no loop. A ServiceException gives an empty response
        // instead of an exception.
        PerfInventoryFilterResp perfInvFilterResp = getFilteredInventoryRespLimit(condition);

        return AutoMonitoringReqController.getInstance().generateTotalRawDataForMonInst(perfInvFilterResp, resSpecID);
    }

    /**
     * description : prepareFilterMap
     *
     * @param filter       Filter
     * @param mapSqlFilter mapSqlFilter
     */
    public static void prepareFilterMap(Filter filter, Map<String, Object> mapSqlFilter) {
        // Each condition's property id becomes a property name through ModelMgrUtil. The list
        // value is stored when the single value is null and a list exists; otherwise the single
        // value is stored, even if null. A later condition that maps to the same name overwrites
        // the earlier one.
        for (Condition condition : filter.getConditionList()) {
            String column = ModelMgrUtil.INSTANCE.getpropertyNameFromID(condition.getPropertyId(),
                ModelMgrUtil.INSTANCE.getResType(condition.getResSpecId()));
            if (null == condition.getValue() && null != condition.getLstValues()) {
                mapSqlFilter.put(column, condition.getLstValues());
            } else {
                mapSqlFilter.put(column, condition.getValue());
            }
        }
    }

    /**
     * description : getEmpty
     *
     * @return Boolean
     */
    public Boolean getEmpty() {
        return isEmpty;
    }

    /**
     * description : setEmpty
     *
     * @param empty Boolean
     */
    public void setEmpty(Boolean empty) {
        isEmpty = empty;
    }

    /**
     * description : setresinsidFilter
     *
     * @param resSpecID    resSpecID
     * @param resSpcmap    resSpcmap
     * @return InvFilter
     */
    public static InvFilter setresinsidFilter(int resSpecID, Map<Integer, List<AutoMonitoringResInfo>> resSpcmap) {
        // Gathers the resource instance ids of every group in the map into one IN list, whatever
        // the group's key; only resSpecID decides the condition's spec.
        List<String> resinsidlist = new LinkedList<>();
        for (Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec : resSpcmap.entrySet()) {
            for (AutoMonitoringResInfo data : resSpec.getValue()) {
                resinsidlist.add(String.valueOf(data.getResInsId()));
            }
        }
        InvCondition condition = new InvCondition();
        // The condition carries the resource type name from ModelMgrUtil, not the numeric spec id,
        // matching attrType 1 queries.
        condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
        condition.setId("RES_INS_ID");
        condition.setOperator(" IN ");
        condition.setInvProperty("res_ins_id");
        condition.setValues(resinsidlist);
        InvFilter invFilter = new InvFilter();
        // Criteria starts as the IN condition's id. The status step below therefore makes it
        // "RES_INS_ID and statusCond".
        invFilter.setCriteria("RES_INS_ID");
        List<InvCondition> propCondList = new ArrayList<>();
        propCondList.add(condition);
        invFilter.setPropCondList(propCondList);
        InvCondition statusCondition = new InvCondition();
        statusCondition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
        statusCondition.setId(STATUS_COND);
        statusCondition.setOperator("=");
        statusCondition.setInvProperty(STATUS);
        // Restricts rows to status "0", the same value basicAdapterFilter uses for its status
        // condition.
        statusCondition.setValues(Collections.singletonList("0"));
        invFilter.getPropCondList().add(statusCondition);
        // Here criteria is already "RES_INS_ID", so the first branch runs and " and statusCond" is
        // appended.
        if (null != invFilter.getCriteria() && !invFilter.getCriteria().isEmpty()) {
            invFilter.setCriteria(invFilter.getCriteria() + AND + STATUS_COND);
        } else {
            invFilter.setCriteria(STATUS_COND);
        }
        return invFilter;
    }

    /**
     * handle Dscr Mapping
     */
    public void handleDscrMapping() {
        LOGGER.info("handle DscrMapping");
        synchronized (LOCK) {
            // The EMS list is read inside the lock, so two runs cannot mix their clear and addAll
            // steps.
            List<ServiceItem> emsInfo = AutoMonitoringReqController.getInstance().getEmsList();
            if (emsInfo != null && !emsInfo.isEmpty()) {
                // A set drops duplicates when several EMS entries resolve to the same data-source
                // id.
                Set<String> dsrcIDList = new HashSet<>();
                for (ServiceItem ems : emsInfo) {
                    DsrcMapping dsrcID = AutoMonitoringReqController.getInstance().getDsrcByName(ems.getEmsID());
                    // An EMS entry is skipped when it has no mapping or the mapping has no
                    // data-source id.
                    if (dsrcID != null && dsrcID.getDsrcID() != null) {
                        dsrcIDList.add(String.valueOf(dsrcID.getDsrcID()));
                    }
                }
                // The list is replaced only when something was found. If every lookup fails, the
                // previous ids are kept.
                if (!dsrcIDList.isEmpty()) {
                    U2000DsrcMapping.clear();
                    U2000DsrcMapping.addAll(dsrcIDList);
                }
            }
        }
    }

    /**
     * description : sycRaw2Inventory
     *
     * @param resSpecID resourceSpecID
     */
    public void sycRaw2Inventory(int resSpecID) {
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            // Locks the singleton, so a second caller blocks until the first notify-and-wait
            // finishes. That can take many 30-second polls.
            synchronized (this) {
                RestfulResponse restRsp = RestfulProxy.get(
                        "/rest/misara/srv/inventory/adaptor/task/notify/" + resSpecID, restfulParametes);
                // The notify response body is used directly as the task id for the progress
                // endpoint.
                final String taskId = restRsp.getResponseContent();
                waitForSyncComplete(taskId);
                LOGGER.debug("sycRaw2Inventory {}, json:{}", restRsp.getResponseContent(), resSpecID);
            }

        } catch (ServiceException e) {
            // A failed notify is only logged, so the caller cannot tell that no sync ran.
            LOGGER.error("sycRaw2Inventory:", e);
        }
    }

    /**
     * Polls sycStatusOfRaw2Inventory until it reports finished, sleeping 30 seconds between polls.
     * An interrupted sleep is logged and polling goes on, so only a finished status or an error
     * ends the loop.
     */
    private void waitForSyncComplete(String taskId) {
        boolean sync_in_progress = true;
        while (sync_in_progress) {
            // The flag is cleared each round and set again only when the task is not yet finished.
            sync_in_progress = false;
            boolean isFinished = sycStatusOfRaw2Inventory(taskId);
            if (!isFinished) {
                sync_in_progress = true;
            }
            if (sync_in_progress) {
                try {
                    TimeUnit.MILLISECONDS.sleep(30 * 1000L);
                } catch (InterruptedException e) {
                    LOGGER.error("InterruptedException exception in sleep{}", e.getMessage());
                }
            }
        }
    }

    /**
     * sycStatusOfRaw2Inventory
     *
     * @param taskId task Identifier
     * @return boolean
     */
    public static boolean sycStatusOfRaw2Inventory(String taskId) {
        LOGGER.info("gettign inventory db sync request status...");
        boolean isFinished = false;
        RestfulParametes restParametes = new RestfulParametes();
        RestfulResponse restRsp;
        try {
            restRsp = RestfulProxy.get("/rest/misara/srv/inventory/adaptor/task/progress/" + taskId, restParametes);
            // A null response or any status other than 200 returns true. A failed progress call
            // therefore ends the caller's wait loop instead of polling forever.
            if (isRestfulRspOK("/rest/misara/srv/inventory/adaptor/task/progress/", restRsp)) {
                TaskResp response
                    = JSONParser.create().readValue(restRsp.getResponseContent(), TaskResp.class);
                // TaskResp.isFinished alone decides whether waitForSyncComplete keeps polling.
                isFinished = response.isFinished();
                LOGGER.debug("sycRaw2Inventory, json:{}", restRsp.getResponseContent());
            } else {
                LOGGER.error("Response from Inventory has exception....this ");
                return true;
            }
        } catch (ServiceException e) {
            LOGGER.debug("sycRaw2Inventory:", e.getMessage());
            // A transport failure also returns true and ends the wait.
            return true;
        }
        return isFinished;
    }

    /**
     * canDynamicResSpecResIdMapping
     *
     * @param resSpecID        resourceSpecID
     * @param propertyName     propertyName
     * @param createRawDataMap createRawDataMap
     * @param invFilter        invFilter
     * @param aEndzEndRawData  aEndzEndRawData
     * @return boolean
     */
    public boolean canDynamicResSpecResIdMapping(Integer resSpecID, List<String> propertyName,
                                                 Map<Integer, List<AutoMonitoringResInfo>> createRawDataMap,
                                                 Map<Integer, List<CreateDetails>> aEndzEndRawData,
                                                 InvFilter invFilter) {
        // Fills the NE caches first. With no NE at all, the method returns false and leaves
        // createRawDataMap unchanged.
        Map<Long, Integer> neInvMap = getNEInventory();

        if (neInvMap.isEmpty()) {
            return false;
        }

        // Iterates the entries of createRawDataMap. Each filtered list replaces the existing value
        // through the entry itself, so the map is never structurally changed while being iterated.
        for (Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec : createRawDataMap.entrySet()) {
            // A null or empty group keeps its value. Every other group is rebuilt below.
            if (null != resSpec.getValue() && !resSpec.getValue().isEmpty()) {
                List<String> resPropertyNames = getPropertyNames(resSpec);
                // Pages through every inventory row of this spec, 1000 at a time, using the
                // caller's filter or the default status/domain filter.
                PerfInventoryResp invResponse = getPerfInventoryResp(invFilter, resSpec, resPropertyNames);
                List<AutoMonitoringResInfo> createRawDatamapped = new ArrayList<>();

                // Collects ids that the A/Z-end priority check in getPos marks for dropping. They
                // are removed only after the whole group has been mapped.
                Set<Long> toRemoveInsIds = new HashSet<>();

                // When inventory has no rows for this spec, no entry is mapped and the group
                // becomes an empty list.
                if (!invResponse.getInventoryData().isEmpty()) {
                    for (AutoMonitoringResInfo data : resSpec.getValue()) {
                        // getPos gives the entry's row index in the inventory response, or -1 when
                        // inventory lacks the row. A -1 entry is left out of the group.
                        int pos = getPos(aEndzEndRawData, resSpec, invResponse, toRemoveInsIds, data);
                        if (-1 != pos) {
                            // Resolves the NE id from the row's device fields through neInvMap. -1
                            // means no mapping was found.
                            int neID = getNeID(neInvMap, resSpec, invResponse, pos);

                            // res type 2050 without NE mapping falls back to neID=0
                            if (resSpec.getKey() == 2050 && neID == -1) {
                                neID = 0;
                            }

                            // Entries whose device has no NE mapping are logged and dropped from
                            // the group.
                            if (neID == -1) {
                                LOGGER.warn("ne id not in mapping: {}", invResponse.getInventoryData().get(pos).propertyValueByName("aEndDeviceID".toUpperCase(Locale.ENGLISH)));
                                continue;
                            }
                            // Copies EMS, NE and inventory values into the entry and marks it as
                            // created.
                            populateData(invResponse, data, pos, neID);
                            createRawDatamapped.add(data);
                        }
                    }
                }
                // if two ends are not filtered, remove the end with low priority
                removeDevice(createRawDatamapped, toRemoveInsIds);
                // Writing through the entry replaces the group's list in the caller's map with
                // only the mapped entries.
                resSpec.setValue(createRawDatamapped);
            }
        }
        // true only means the NE map was non-empty. Groups may still have become empty.
        return true;
    }

    private PerfInventoryResp getPerfInventoryResp(InvFilter invFilter,
                                                   Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec,
                                                   List<String> resPropertyNames) {
        InvQueryRequest request = new InvQueryRequest();
        request.setPageSize(INVENTORY_BATCH_SIZE_DEFAULT);
        // attrType 1 queries use the resource type name and property names rather than numeric
        // ids.
        request.setResSpecType(ModelMgrUtil.INSTANCE.getResType(resSpec.getKey()));
        request.setInventoryFields(resPropertyNames);
        request.setAttrType(1);
        // A caller filter is sent as it is. Without one, a fresh filter carries only the status
        // and domain conditions from basicAdapterFilter.
        if (invFilter != null) {
            request.setFilter(invFilter);
        } else {
            request.setFilter(basicAdapterFilter(new InvFilter(), resSpec.getKey(), request.getAttrType()));
        }
        int count = 0;
        PerfInventoryResp invResponse = new PerfInventoryResp();

        InvQueryData response;
        do {
            try {
                count++;
                // The page token is a row offset in steps of the page size: 0 on the first call,
                // then 1000, 2000 and so on.
                request.setPageToken(String.valueOf((count - 1) * INVENTORY_BATCH_SIZE_DEFAULT));

                response = qryInventory(request);

                updateInventory(invResponse, response);
            } catch (ServiceException e) {
                // On failure the rows gathered so far are returned, not an empty response.
                LOGGER.error("Service Exception occur during getting FilteredInventoryResp : {}", e);
                return invResponse;
            }

        }
        // hasMore also clears the page's maps, so it must run after updateInventory. Example with
        // only added rows and a total of 2500: tokens 0, 1000 and 2000 bring 1000, 1000 and 500
        // rows. Token 3000 then brings an empty page, hasMore is false, and 2500 is not below
        // 2500, so the loop ends.
        while (hasMore(Objects.requireNonNull(response))
                || invResponse.getInventoryData().size() < invResponse.getTotalRecords());
        return invResponse;
    }

    private List<String> getPropertyNames(Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec) {
        // dsrcID is removed from the requested field list for this spec.
        List<String> resPropertyNames = AutoMonitoringReqController.getInstance().getPropertyName(resSpec.getKey());
        resPropertyNames.remove("dsrcID");
        return resPropertyNames;
    }

    private void populateData(PerfInventoryResp invResponse, AutoMonitoringResInfo data, int pos, int neID) {
        LOGGER.info("the date is {}", JsonUtil.toJson(invResponse.getInventoryData().get(pos)));
        // The EMS id defaults to 2 when both lists are empty. Otherwise the first EMS info entry
        // is used, and the first EMS list entry only when EMS info is empty.
        int emsID = 2;
        if (!AutoMonitoringReqController.getInstance().getEmsInfo().isEmpty()) {
            emsID = AutoMonitoringReqController.getInstance().getEmsInfo().get(0).getEmsID();
        } else if (!AutoMonitoringReqController.getInstance().getEmsList().isEmpty()) {
            emsID = AutoMonitoringReqController.getInstance().getEmsList().get(0).getEmsID();
        }
        data.setEmsId(emsID);
        data.setEmsName(AutoMonitoringReqController.getInstance().getEmsNameByID(emsID));
        data.setEmsNeId(neID);
        // Property names are looked up in upper case, as is done for every propertyValueByName
        // call in this class.
        data.setEmsResId(invResponse.getInventoryData().get(pos).propertyValueByName("dsrcResID".toUpperCase(Locale.ENGLISH)));
        data.setEmsResName(invResponse.getInventoryData().get(pos).propertyValueByName("showName".toUpperCase(Locale.ENGLISH)));
        data.setEmsNeName(getNeNameByNeId(neID));
        // ismonitored must hold an integer string. Integer.parseInt throws NumberFormatException
        // for null or other text, and canDynamicResSpecResIdMapping does not catch it.
        data.setIsMonitered(Integer.parseInt(invResponse.getInventoryData().get(pos).propertyValueByName("ismonitored".toUpperCase(Locale.ENGLISH))));
        data.setUpdateTime(invResponse.getInventoryData().get(pos).propertyValueByName("update_time".toUpperCase(Locale.ENGLISH)));
        data.setOperationType(Constants.CREATED);
    }

    private synchronized String getNeNameByNeId(int neID) {
        // Returns null for any NE id that getNEInventory has not stored.
        return INV_NE_NAME_MAP.get(neID);
    }

    /**
     * Finds each marked id with a probe object that holds only the resource instance id, so
     * indexOf matches only if AutoMonitoringResInfo equality compares that id. Only the first
     * match for each id is removed.
     */
    private void removeDevice(List<AutoMonitoringResInfo> createRawDatamapped, Set<Long> toRemoveInsIds) {
        for (long removedID : toRemoveInsIds) {
            AutoMonitoringResInfo moniData = new AutoMonitoringResInfo();
            moniData.setResInsId(removedID);
            int index = createRawDatamapped.indexOf(moniData);
            if (index != -1) {
                LOGGER.info("Removed resID : {}", removedID);
                createRawDatamapped.remove(index);
            }
        }
    }

    private int getNeID(Map<Long, Integer> neInvMap,
                        Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec,
                        PerfInventoryResp invResponse, int pos) {
        // Starts at -1, which callers treat as no NE mapping.
        int neID = -1;
        // The first non-empty field decides, in this order: devID, aEndDevID, aEndDeviceID,
        // dsrcResID. A later field is never tried, even when the earlier one has no mapping. A
        // non-numeric device id makes Long.parseLong throw.
        String devId = invResponse.getInventoryData().get(pos).propertyValueByName("devID".toUpperCase(Locale.ENGLISH));
        String endDevId = invResponse.getInventoryData().get(pos).propertyValueByName("aEndDevID".toUpperCase(Locale.ENGLISH));
        String endDeviceId = invResponse.getInventoryData().get(pos).propertyValueByName("aEndDeviceID".toUpperCase(Locale.ENGLISH));
        String resId = invResponse.getInventoryData().get(pos).propertyValueByName("dsrcResID".toUpperCase(Locale.ENGLISH));
        String dsrcResID = invResponse.getInventoryData().get(pos).propertyValueByName("dsrcResID".toUpperCase(Locale.ENGLISH));
        // For devID and aEndDevID a device id missing from neInvMap returns -1; aEndDeviceID is
        // checked with containsKey first.
        if (StringUtils.isNotEmpty(devId)) {
            neID = neInvMap.getOrDefault(Long.parseLong(devId), -1);
        } else if (StringUtils.isNotEmpty(endDevId)) {
            neID = neInvMap.getOrDefault(Long.parseLong(endDevId), -1);
        } else if (StringUtils.isNotEmpty(endDeviceId)) {
            if (neInvMap.containsKey(Long.parseLong(endDeviceId))) {
                neID = neInvMap.get(Long.parseLong(endDeviceId));
            }
        } else if (StringUtils.isNotEmpty(resId)) {
            // Only specs 2081 and 1040 parse the NE number out of dsrcResID. For any other spec
            // the result stays -1.
            if (resSpec.getKey() == 2081 || resSpec.getKey() == 1040) {
                neID = getneidfromEmsResName(dsrcResID);
                LOGGER.info("neId :{} ,resspec :{}", neID, resSpec.getKey());
            }
        }
        return neID;
    }

    private int getPos(Map<Integer, List<CreateDetails>> aEndzEndRawData,
                       Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec,
                       PerfInventoryResp invResponse, Set<Long> toRemoveInsIds, AutoMonitoringResInfo data) {
        // A probe holding only the unique id is found with indexOf, which relies on
        // PerformanceInventory equality by that id.
        PerformanceInventory pfmData = new PerformanceInventory(data.getResInsId());
        int pos = invResponse.getInventoryData().indexOf(pfmData);

        // Without pair details for this spec, or without an inventory row, the position is
        // returned with no A/Z decision.
        boolean judge = pos != -1 && aEndzEndRawData.get(resSpec.getKey()) != null && !aEndzEndRawData.get(resSpec.getKey()).isEmpty();
        if (!judge) {
            return pos;
        }
        if (isResAEnd(aEndzEndRawData.get(resSpec.getKey()), data.getResInsId())) {
            Long aEndID = data.getResInsId();
            Long zEndID = getZendResID(aEndzEndRawData.get(resSpec.getKey()), data.getResInsId());
            // No partner is recorded for this A end, so there is nothing to choose between.
            if (null == zEndID || zEndID == -1L) {
                return pos;
            }
            pfmData = new PerformanceInventory(zEndID);
            int pos2 = invResponse.getInventoryData().indexOf(pfmData);
            AutoMonitoringResInfo moniData = new AutoMonitoringResInfo(zEndID);
            int index = resSpec.getValue().indexOf(moniData);
            // Both ends are in inventory and in the group, so gainAendIds compares device priority
            // and may mark this A end.
            if (pos2 != -1 && index != -1) {
                gainAendIds(invResponse, toRemoveInsIds, pos, aEndID, pos2);
            } else if (index == -1) {
                toRemoveInsIds.add(aEndID);
            } else {
                toRemoveInsIds.add(zEndID);
            }
        } else if (isResZEnd(aEndzEndRawData.get(resSpec.getKey()), data.getResInsId())) {
            // Mirror of the A-end case: this entry is the Z end and its partner is the pair's A
            // end.
            Long aEndID = getAendResID(aEndzEndRawData.get(resSpec.getKey()), data.getResInsId());
            Long zEndID = data.getResInsId();
            if (null == aEndID || aEndID == -1L) {
                return pos;
            }
            pfmData = new PerformanceInventory(aEndID);
            int pos2 = invResponse.getInventoryData().indexOf(pfmData);
            AutoMonitoringResInfo moniData = new AutoMonitoringResInfo(aEndID);
            int index = resSpec.getValue().indexOf(moniData);
            // The rule matches the A-end case: both present means priority decides; a partner
            // absent from the group drops this Z end; a partner without an inventory row drops the
            // partner.
            if (pos2 != -1 && index != -1) {
                gainZendIds(invResponse, toRemoveInsIds, pos, zEndID, pos2);
            } else if (index == -1) {
                toRemoveInsIds.add(zEndID);
            } else {
                toRemoveInsIds.add(aEndID);
            }
        }
        // The position is returned even when this end was marked. removeDevice drops the marked
        // end after the group has been mapped.
        return pos;
    }

    /**
     * Here pos is the Z end's row and pos2 the A end's row. The Z end is marked when the A end's
     * productName wins compareDeviceType and the two types differ, or when the types are equal and
     * MONITORING_END is aEnd. Example with the default priorities: A "PTN 7900" (1) against Z "PTN
     * 3900" (2) marks the Z end.
     */
    private void gainZendIds(PerfInventoryResp invResponse, Set<Long> toRemoveInsIds, int pos, Long zEndID, int pos2) {
        String aEndDevType = null;
        String zEndDevType = null;
        if (null != invResponse.getInventoryData().get(pos).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)) && !invResponse.getInventoryData().get(pos).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)).isEmpty()) {
            zEndDevType = invResponse.getInventoryData().get(pos).propertyValueByName("productName".toUpperCase(Locale.ENGLISH));
        }
        if (null != invResponse.getInventoryData().get(pos2).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)) && !invResponse.getInventoryData().get(pos2).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)).isEmpty()) {
            aEndDevType = invResponse.getInventoryData().get(pos2).propertyValueByName("productName".toUpperCase(Locale.ENGLISH));
        }
        // If either end has no productName, both ends are kept.
        if (aEndDevType != null && zEndDevType != null) {
            String highPriority = compareDeviceType(aEndDevType, zEndDevType);
            if (highPriority.equalsIgnoreCase(aEndDevType)) {
                if (!aEndDevType.equalsIgnoreCase(zEndDevType)) {
                    toRemoveInsIds.add(zEndID);
                } else if (Constants.MONITORING_END.equalsIgnoreCase("aEnd")) {
                    toRemoveInsIds.add(zEndID);
                }
            }
        }
    }

    /**
     * Mirror of gainZendIds: pos is the A end's row and pos2 the Z end's. The A end is marked when
     * the Z type wins with a different type, or when the types are equal and MONITORING_END is
     * zEnd.
     */
    private void gainAendIds(PerfInventoryResp invResponse, Set<Long> toRemoveInsIds, int pos, Long aEndID, int pos2) {
        String aEndDevType = null;
        String zEndDevType = null;
        if (null != invResponse.getInventoryData().get(pos).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)) && !invResponse.getInventoryData().get(pos).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)).isEmpty()) {
            aEndDevType = invResponse.getInventoryData().get(pos).propertyValueByName("productName".toUpperCase(Locale.ENGLISH));
        }
        if (null != invResponse.getInventoryData().get(pos2).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)) && !invResponse.getInventoryData().get(pos2).propertyValueByName("productName".toUpperCase(Locale.ENGLISH)).isEmpty()) {
            zEndDevType = invResponse.getInventoryData().get(pos2).propertyValueByName("productName".toUpperCase(Locale.ENGLISH));
        }
        // If either end has no productName, both ends are kept.
        if (aEndDevType != null && zEndDevType != null) {
            String highPriority = compareDeviceType(aEndDevType, zEndDevType);
            if (highPriority.equalsIgnoreCase(zEndDevType)) {
                if (!aEndDevType.equalsIgnoreCase(zEndDevType)) {
                    toRemoveInsIds.add(aEndID);
                } else if (Constants.MONITORING_END.equalsIgnoreCase("zEnd")) {
                    toRemoveInsIds.add(aEndID);
                }
            }
        }
    }

    /**
     * description : isRestfulRspOK
     *
     * @param uri String
     * @param rsp RestfulResponse
     * @return {@code boolean}
     */
    public static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
        if (null == rsp) {
            LOGGER.error("Invalid arg input, resp is null");
            return false;
        }
        // Only status 200 counts as success. Any other code, other 2xx included, is logged and
        // treated as failure.
        if (200 == rsp.getStatus()) {
            return true;
        }
        LOGGER.error("call {} ,failed http code:{} ,response content:{}", uri, rsp.getStatus(), rsp.getResponseContent());
        return false;
    }

    /**
     * The lower priority number wins. A tie goes to the end named by MONITORING_END, and any value
     * other than aEnd favours the Z end. Example with the default list: "PTN 6900" (1) against
     * "PTN 3900" (2) returns "PTN 6900".
     */
    private String compareDeviceType(String aEndDevType, String zEndDevType) {
        LOGGER.info("compare device type");
        int aPriority = getDevicePriority(aEndDevType);
        int zPriority = getDevicePriority(zEndDevType);

        if (aPriority < zPriority) {
            return aEndDevType;
        } else if (zPriority < aPriority) {
            return zEndDevType;
        } else {
            // same priority
            if (Constants.MONITORING_END.equalsIgnoreCase("aEnd")) {
                return aEndDevType;
            } else {
                return zEndDevType;
            }
        }
    }

    /**
     * Loads the map once when it is empty. Then returns the key of the first configured type, in
     * map iteration order, that devType contains as a substring. Unmatched types get 10. Example
     * with the default list: "PTN 910" contains "PTN 9" and gets 3; "OTHER" gets 10.
     */
    private int getDevicePriority(String devType) {
        if (devicePriorityMap.isEmpty()) {
            String devPriority = SysConfigProperties.getInstance()
                    .getValue("DEVICE_PRIORITY_LIST", "PTN 7900,PTN 6900=1;PTN 3900=2;PTN 9=3");
            try {
                loadDevicePriorityMap(devPriority);
            } catch (Exception e) {
                LOGGER.error("Error occured while generating device priority map", e.getMessage());
                loadDevicePriorityMap("PTN 7900,PTN 6900=1;PTN 3900=2;PTN 9=3");
            }
        }
        for (Map.Entry<Integer, List<String>> device : devicePriorityMap.entrySet()) {
            for (String deviceType : device.getValue()) {
                if (devType.contains(deviceType.trim())) {
                    return device.getKey();
                }
            }
        }
        return 10;
    }

    private void loadDevicePriorityMap(String devPriority) {
        // Groups are split by ';' and each has the form "type,type=priority". The default gives
        // {1:[PTN 7900, PTN 6900], 2:[PTN 3900], 3:[PTN 9]}.
        String[] devPrioList = devPriority.split(";");
        if (devPrioList.length > 0) {
            for (String devPrio : devPrioList) {
                String[] devListNdPrio = devPrio.split("=");
                if (devListNdPrio.length > 0) {
                    String[] devList = devListNdPrio[0].split(",");
                    if (devList.length > 0) {
                        // A group without '=' or with a non-numeric priority throws here, and
                        // getDevicePriority catches it. A later group with the same priority
                        // number replaces the earlier list. Spaces around types are kept here and
                        // trimmed only when matching.
                        devicePriorityMap.put(Integer.parseInt(devListNdPrio[1]), Arrays.asList(devList));
                        LOGGER.info("Device Priority Loaded: {}, priority as {}", Arrays.asList(devList).toString(),
                                devListNdPrio[1]);
                    }
                }
            }
        }


    }

    /**
     * Returns the A end of the first pair whose Z end equals resInsId, or -1 when no pair matches.
     */
    private Long getAendResID(List<CreateDetails> aEndzEndRawData, long resInsId) {
        LOGGER.info("get AendResID");
        for (CreateDetails detail : aEndzEndRawData) {
            if (resInsId == detail.getzEndId()) {
                return detail.getaEndId();
            }
        }
        return -1L;
    }

    /**
     * Returns the Z end of the first pair whose A end equals resInsId, or -1 when no pair matches.
     */
    private Long getZendResID(List<CreateDetails> aEndzEndRawData, long resInsId) {
        LOGGER.info("get ZendResID");
        for (CreateDetails detail : aEndzEndRawData) {
            if (resInsId == detail.getaEndId()) {
                return detail.getzEndId();
            }
        }
        return -1L;
    }

    /**
     * Linear scan: true when any pair lists resInsId as its A end.
     */
    private boolean isResAEnd(List<CreateDetails> aEndzEndRawData, long resInsId) {
        LOGGER.info("is ResAEnd");
        for (CreateDetails detail : aEndzEndRawData) {
            if (resInsId == detail.getaEndId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan: true when any pair lists resInsId as its Z end.
     */
    private boolean isResZEnd(List<CreateDetails> aEndzEndRawData, long resInsId) {
        LOGGER.info("is ResZEnd");
        for (CreateDetails detail : aEndzEndRawData) {
            if (resInsId == detail.getzEndId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the caller's invResponse in place by paging. On failure it returns with the rows
     * already added, and the caller only sees fewer rows.
     */
    private void gainPerfinventoryResponse(List<String> propertyName, PerfInventoryResp invResponse,
                                           int resSpc, InvFilter invFilter) {
        InvQueryRequest request = new InvQueryRequest();
        request.setAttrType(1);
        request.setResSpecType(ModelMgrUtil.INSTANCE.getResType(resSpc));
        request.setInventoryFields(propertyName);
        request.setPageSize(INVENTORY_BATCH_SIZE_DEFAULT);
        if (invFilter != null) {
            request.setFilter(invFilter);
        } else {
            // Without a filter, only status 0 is required. This filter skips basicAdapterFilter,
            // so no domain condition is added.
            request.setFilter(setStatusFilter(resSpc, null));
        }

        int count = 0;
        InvQueryData response = null;

        do {
            try {
                count++;
                // The first request leaves the page token unset. Later requests send 1000, 2000
                // and so on.
                if (response != null) {
                    request.setPageToken(String.valueOf((count - 1) * INVENTORY_BATCH_SIZE_DEFAULT));
                }
                response = qryInventory(request);
                updateInventory(invResponse, response);
            } catch (ServiceException exp) {
                LOGGER.error("Service Exception occure during getting DynamicResSpecResIdMapping : {}", exp);
                LOGGER.error("GetInventory failed URI : {}", QRY_INV_URL);
                return;
            }

        }
        while (hasMore(Objects.requireNonNull(response))
                || invResponse.getInventoryData().size() < invResponse.getTotalRecords()
        );
    }

    /**
     * Builds criteria "STATUS", or "STATUS AND showName" when a name pattern is given. Its status
     * condition id is "STATUS", not statusCond, and no domain condition is added. Example: the
     * pattern "NE-1" adds a case-sensitive showName like "NE-1".
     */
    private InvFilter setStatusFilter(int resSpc, String filterParsed) {
        LOGGER.info("set Status Filter");
        InvCondition condition = new InvCondition();
        condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpc));
        condition.setId("STATUS");
        condition.setOperator("=");
        condition.setInvProperty("status");
        condition.setValues(Collections.singletonList("0"));
        InvFilter invFilter = new InvFilter();
        invFilter.setCriteria("STATUS");
        invFilter.getPropCondList().add(condition);
        if (null != filterParsed && !filterParsed.isEmpty()) {
            String SHOWNAME = "showName";
            InvCondition invCondition = new InvCondition();
            invCondition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpc));
            invCondition.setId(SHOWNAME);
            invCondition.setOperator("like");
            invCondition.setInvProperty(SHOWNAME);
            invCondition.setValues(Collections.singletonList(filterParsed));
            invCondition.setCaseSensitive(true);
            invFilter.setCriteria(invFilter.getCriteria() + " AND " + SHOWNAME);
            invFilter.getPropCondList().add(invCondition);
        }
        return invFilter;
    }

    /**
     * description : getFilteredInventoryResp
     *
     * @param resSpecId resSpecId
     * @param filter    Filter
     * @return {@link PerfInventoryFilterResp} perfInventoryFilterResp
     */
    public PerfInventoryFilterResp getFilteredInventoryResp(int resSpecId, Filter filter) {
        LOGGER.info("get Inventory request reveive for res SpecID : {}", resSpecId);

        // Property ids as strings, because this query uses attrType 0.
        List<String> propertyName = getProperyList(resSpecId);
        InvQueryRequest request = new InvQueryRequest();
        // adaptFilter reads the request's attrType before setAttrType(0) below. The filter is
        // therefore built with the request's initial attrType, and moving that call would change
        // how conditions are converted.
        request.setFilter(adaptFilter(filter, resSpecId, request.getAttrType(), null));
        // This query sends the numeric spec id as the type, not the ModelMgrUtil type name.
        request.setResSpecType(String.valueOf(resSpecId));
        request.setInventoryFields(propertyName);
        request.setPageSize(INVENTORY_BATCH_SIZE_DEFAULT);

        // attrType 0: field values use resspecid and propertyid
        request.setAttrType(0);

        PerfInventoryFilterResp invCollectiveResponse = new PerfInventoryFilterResp();
        InvQueryData response = null;
        int count = 0;
        do {
            try {

                count++;
                if (response != null) {
                    request.setPageToken(String.valueOf((count - 1) * INVENTORY_BATCH_SIZE_DEFAULT));
                }
                response = qryInventory(request);
                updateInventory(invCollectiveResponse, response);
                // Logs the total and the end position reported by each page.
                LOGGER.info("GET_INVENTORYONPROPERTYNAME :TotalRecords {}, EndRow{}, resSpecId{} ", response.getTotalRecords(), response.getEndItr(), resSpecId);
            } catch (ServiceException exp) {
                LOGGER.error("Service Exception occure during getting FilteredInventoryResp : {}", exp);
                LOGGER.error("GetInventory failed URI : {}", QRY_INV_URL);
                // Failure throws away rows from earlier pages and returns a fresh empty response.
                invCollectiveResponse = new PerfInventoryFilterResp();
                return invCollectiveResponse;
            }
        }
        // Progress is counted only by added rows. Relation rows go to linkData and do not count
        // toward the total.
        while (hasMore(Objects.requireNonNull(response))
                || invCollectiveResponse.getAddedInventoryData().size() < invCollectiveResponse.getTotalRecords()
        );
        return invCollectiveResponse;
    }

    private List<String> getProperyList(int resSpecId) {
        // The spec's property names become numeric property ids, and names with no id are skipped.
        Map<Integer, Map<String, Integer>> respIdPropNamePropId = LongJingModelTool.getInstance().getSpecIdProNameProId();
        Map<String, Integer> propNamePropId = respIdPropNamePropId.get(resSpecId);
        List<String> propertyName = new ArrayList<>();
        List<String> resPropertyNames = AutoMonitoringReqController.getInstance().getPropertyName(resSpecId);
        for (String propName : resPropertyNames) {
            if (null != propNamePropId.get(propName)) {
                propertyName.add(String.valueOf(propNamePropId.get(propName)));
            }
        }
        // adapt parent propertyname
        String configValue = SysConfigProperties.getInstance().getValue("AUTOMONITOR_RES_PARENT_MEMBER_MAP", "");
        // An empty config value splits into one empty entry. It fails the three-piece check and
        // adds nothing.
        Set<String> memberList = new HashSet<>(Arrays.asList(configValue.split(",")));
        for (String ele : memberList) {
            // Each entry is three colon-separated pieces. When the third piece parses to
            // resSpecId, the piece at index Constants.ONE is appended and the scan stops. Because
            // the entries sit in a HashSet, which matching entry is taken first is not fixed, and
            // a non-numeric third piece makes Integer.parseInt throw.
            String[] pieces = ele.split(":");
            if (pieces.length != THREE_SUBSTRING) {
                continue;
            }
            String specName = pieces[2];
            String propId = pieces[Constants.ONE];
            if (resSpecId == Integer.parseInt(specName)) {
                propertyName.add(propId);
                break;
            }
        }
        return propertyName;
    }

    private InvFilter adaptFilter(Filter filter, int resSpecId, int attType, InvFilter invFilters) {
        InvFilter invFilter = new InvFilter();
        invFilter.setCriteria(filter.getCriteria());
        // Every Condition becomes a case-sensitive InvCondition in the order of the condition
        // list.
        for (Condition condition : filter.getConditionList()) {
            InvCondition invCondition = fillFilterValues(condition, attType);
            invCondition.setCaseSensitive(true);
            invFilter.getPropCondList().add(invCondition);
        }
        // When both filters have criteria, the extra filter's criteria are joined with " and " and
        // its conditions appended. Otherwise the extra filter object itself replaces the converted
        // one, so the converted conditions are dropped and the extra filter is changed by the
        // steps below.
        if (null != invFilters && !invFilters.getPropCondList().isEmpty()) {
            if (null != invFilters.getCriteria() && !invFilter.getCriteria().isEmpty()) {
                invFilter.setCriteria(invFilter.getCriteria() + " and " + invFilters.getCriteria());
                invFilter.getPropCondList().addAll(invFilters.getPropCondList());
            } else {
                invFilter = invFilters;
            }
        }
        // Dependent conditions are added to whichever filter survived the merge.
        for (Condition condition : filter.getDependentList()) {
            gainDependentFilter(invFilter, condition, attType);
        }
        // Every query built here also gets the status condition and, where configured, the domain
        // condition.
        return basicAdapterFilter(invFilter, resSpecId, attType);
    }

    private void gainDependentFilter(InvFilter invFilter, Condition condition, int attType) {
        // The dependent string must look like "spec:property,..."; fewer than two comma parts, or
        // a first part without ':', leaves the filter unchanged. Example: id "c1" with dependent
        // "2010:devID,x" adds the criteria token "c1_1" and an IN condition on spec "2010",
        // property "devID", with the single value "c1".
        String[] strArrDependnecies = condition.getDependent().split(",");
        if (strArrDependnecies.length <= 1) {
            return;
        }
        String[] arrResSpecProperty = strArrDependnecies[0].split(":");
        if (arrResSpecProperty.length <= 1) {
            return;
        }
        if (null != invFilter.getCriteria() && !invFilter.getCriteria().isEmpty()) {
            invFilter.setCriteria(invFilter.getCriteria() + " and " + condition.getId() + "_1");
        } else {
            invFilter.setCriteria(condition.getId() + "_1");
        }
        InvCondition invCondition = new InvCondition();
        invCondition.setId(condition.getId() + "_1");
        invCondition.setResSpecID(arrResSpecProperty[0]);
        invCondition.setInvProperty(arrResSpecProperty[1]);
        invCondition.setOperator(" IN ");
        invCondition.setCaseSensitive(true);
        invCondition.getValues().add(condition.getId());
        invFilter.getPropCondList().add(invCondition);
        // The converted original condition goes into the dependant list, not the main condition
        // list.
        InvCondition invDependentCondition = fillFilterValues(condition, attType);
        invFilter.getDependantCondList().add(invDependentCondition);
    }


    private InvCondition fillFilterValues(Condition condition, int attrType) {
        InvCondition invCondition = new InvCondition();
        invCondition.setId(condition.getId());
        // attrType 1 uses the resource type name and maps only the property ids 1005, 1104 and
        // 1002 to names. Any other id leaves invProperty unset.
        if (1 == attrType) {
            invCondition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(condition.getResSpecId()));
            if (condition.getPropertyId() == 1005) {
                invCondition.setInvProperty("ismonitored");
            }
            if (condition.getPropertyId() == 1104) {
                invCondition.setInvProperty("domainType");
            }
            if (condition.getPropertyId() == 1002) {
                invCondition.setInvProperty("showName");
            }
        } else {
            // Other attrType values send the numeric spec and property ids as strings.
            invCondition.setResSpecID(String.valueOf(condition.getResSpecId()));
            invCondition.setInvProperty(String.valueOf(condition.getPropertyId()));
        }
        invCondition.setOperator(String.valueOf(condition.getOperator()));
        // A non-empty value list is used as it is. Otherwise the single value is added, even when
        // it is null.
        if (null == condition.getLstValues() || condition.getLstValues().isEmpty()) {
            invCondition.getValues().add(condition.getValue());
        } else {
            invCondition.setValues(condition.getLstValues());
        }
        return invCondition;
    }

    /**
     * description : getFilteredInventoryRespLimit
     *
     * @param condition FilterCondition
     * @return PerfInventoryFilterResp
     */
    public PerfInventoryFilterResp getFilteredInventoryRespLimit(FilterCondition condition) {
        LOGGER.info("get Inventory request received for resSpecID : {} ,limit : {} ,offset : {} ,strFilter :{}",
                condition.getResourceId(), condition.getLimit(), condition.getOffset(), condition.getStrFilter());
        // The table name is used only in the log line below.
        String tablename = PerfInventoryUtil.getDataTableNameForResSpec(condition.getResourceId());
        LOGGER.info("Getting getResInsId for tableName : {} ,offSet:{} ,strFilter :{}", tablename, condition.getOffset(),
                condition.getStrFilter());
        PerfInventoryFilterResp invCollectiveResponse = new PerfInventoryFilterResp();
        try {
            InvQueryRequest request = new InvQueryRequest();
            request.setAttrType(1);
            request.setFilter(adaptFilter(condition.getFilter(), condition.getResourceId(), request.getAttrType(), condition.getInvFilter()));
            request.setResSpecType(ModelMgrUtil.INSTANCE.getResType(condition.getResourceId()));
            // The caller's limit and offset are sent directly as page size and page token, so
            // exactly one window is fetched.
            request.setPageSize(condition.getLimit());
            request.setPageToken(String.valueOf(condition.getOffset()));
            request.setLastSynchTime(invCollectiveResponse.getLastSyncTime());
            InvQueryData response = qryInventory(request);
            updateInventory(invCollectiveResponse, response);
            LOGGER.info("getFilteredInventoryRespLimit :TotalRecords {}, EndRow{}, resSpecId{} ", response.getTotalRecords(), response.getEndItr(), condition.getResourceId());
            // The page's maps are cleared once updateInventory has copied their rows into
            // invCollectiveResponse.
            response.getRelData().clear();
            response.getInvModifyData().clear();
            response.getInvDeletedData().clear();
            response.getInvAddedData().clear();
        } catch (ServiceException exp) {
            LOGGER.error("Service Exception occure during getting FilteredInventoryResp : {}", exp);
            // Failure returns an empty response.
            invCollectiveResponse = new PerfInventoryFilterResp();
        }
        return invCollectiveResponse;
    }

    /**
     * description : populateAllInvDetails
     *
     * @param propertyName  propertyName
     * @param resSpecID     resSpecID
     * @param rawDataQueue  rawDataQueue
     */
    public void populateAllInvDetails(Integer resSpecID, List<String> propertyName,
                                      BlockingQueue<AutoMonitoringResInfo> rawDataQueue) {
        // Unlike the other queries, rows are pushed into rawDataQueue page by page instead of
        // returned. put blocks while a bounded queue is full, so another thread has to drain it.
        // With no NE in the caches, nothing is queued.
        Map<Long, Integer> neInvMap = getNEInventory();

        if (neInvMap.isEmpty()) {
            return;
        }

        InvQueryRequest request = new InvQueryRequest();
        request.setPageSize(INVENTORY_BATCH_SIZE_DEFAULT);
        request.setResSpecType(ModelMgrUtil.INSTANCE.getResType(resSpecID));
        request.setInventoryFields(propertyName);
        request.setAttrType(1);
        // Only status 0 rows, and supported domains where configured, are read.
        request.setFilter(basicAdapterFilter(new InvFilter(), resSpecID, request.getAttrType()));
        int count = 0;
        int avaialableData = 0;
        PerfInventoryResp invResponse = new PerfInventoryResp();

        InvQueryData response;
        // Each page has its own token: 0, 1000, 2000 and so on. The exit test uses the total from
        // the last page and the rows held so far.
        do {
            count++;
            request.setPageToken(String.valueOf((count - 1) * INVENTORY_BATCH_SIZE_DEFAULT));

            try {
                // processed marks how many rows were held before this page. Example: after two
                // full pages it is 2000, and a 1000-row third page queues rows 2000 to 2999.
                int processed = invResponse.getInventoryData().size();
                response = qryInventory(request);
                updateInventory(invResponse, response);

                if (!invResponse.getInventoryData().isEmpty()) {
                    // Only the rows added by this page are queued and counted.
                    PerfInventoryResp pageResp = new PerfInventoryResp();
                    pageResp.getInventoryData().addAll(invResponse.getInventoryData().subList(processed, invResponse.getInventoryData().size()));
                    avaialableData = getAvaialableData(resSpecID, rawDataQueue, neInvMap, avaialableData, pageResp);
                }
            } catch (ServiceException e) {
                LOGGER.error("Service Exception occur during getting FilteredInventoryResp : {}", e);
                // A failure stops paging without running the exit test. Rows already queued stay
                // in the queue.
                break;
            }

        }
        while (hasMore(Objects.requireNonNull(response)) || invResponse.getInventoryData().size() < response.getTotalRecords());

        if (LOGGER.isInfoEnabled()) {
            // Logs the queue size next to the number of rows mapped during this call.
            LOGGER.info("getAllInvDetails response for Total Data {} and got after GET_INVENTORYONPROPERTYNAME mapping {} resources,resSpecID {}", rawDataQueue.size(), avaialableData, resSpecID);
        }
    }

    private int getAvaialableData(Integer resSpecID, BlockingQueue<AutoMonitoringResInfo> rawDataQueue,
                                  Map<Long, Integer> neInvMap, int avaialableData, PerfInventoryResp invResponse) {
        int avaialableDataNew = avaialableData;
        // Every row is queued and counted, even when neID stays -1. Nothing is dropped here,
        // unlike in canDynamicResSpecResIdMapping.
        for (PerformanceInventory invData : invResponse.getInventoryData()) {
            Long key;
            try {
                Integer neID = -1;
                String devIdPropertyValue = invData.propertyValueByName("devID".toUpperCase(Locale.ENGLISH));
                String aenddevPropertyValue = invData.propertyValueByName("aEndDevID".toUpperCase(Locale.ENGLISH));
                String aEnddevPropertyValue = invData.propertyValueByName("aEndDeviceID".toUpperCase(Locale.ENGLISH));
                String resFdnPropertyValue = invData.propertyValueByName("dsrcResID".toUpperCase(Locale.ENGLISH));

                if (!StringUtil.isEmpty(devIdPropertyValue)) {
                    key = Long.parseLong(devIdPropertyValue);
                    neID = neInvMap.getOrDefault(key, -1);
                } else if (!StringUtil.isEmpty(aenddevPropertyValue)) {
                    key = Long.parseLong(aenddevPropertyValue);
                    neID = neInvMap.getOrDefault(key, -1);
                } else if (!StringUtil.isEmpty(aEnddevPropertyValue)) {
                    // Resolution order is devID, then aEndDevID, then aEndDeviceID, then the NE
                    // part of dsrcResID (spec 2081 only). For devID and aEndDevID an unknown key
                    // leaves neID as -1.
                    key = Long.parseLong(aEnddevPropertyValue);
                    if (neInvMap.containsKey(key)) {
                        neID = neInvMap.get(key);
                    } else if (!StringUtil.isEmpty(resFdnPropertyValue)) {
                        if (resSpecID == 2081) {
                            neID = getneidfromEmsResName(resFdnPropertyValue);
                        }
                    }
                } else if (!StringUtil.isEmpty(resFdnPropertyValue)) {
                    if (resSpecID == 2081) {
                        neID = getneidfromEmsResName(resFdnPropertyValue);
                    }
                }
                // An interrupted put is logged and the next row is processed without counting this
                // one. A non-numeric id or ismonitored value throws NumberFormatException, which
                // is not caught here.
                populateCustomData(rawDataQueue, invData, neID, resFdnPropertyValue);
                avaialableDataNew++;
            } catch (InterruptedException e) {
                LOGGER.error("getAllDetails has an error ,e ={}", e);
            }
        }
        return avaialableDataNew;
    }

    private void populateCustomData(BlockingQueue<AutoMonitoringResInfo> rawDataQueue,
                                    PerformanceInventory invData, Integer neID, String resFdnPropertyValue)
            throws InterruptedException {
        // Same EMS choice as populateData: the first EMS info entry, then the first EMS list
        // entry, else 2.
        int emsID = 2;
        if (!AutoMonitoringReqController.getInstance().getEmsInfo().isEmpty()) {
            emsID = AutoMonitoringReqController.getInstance().getEmsInfo().get(0).getEmsID();
        } else if (!AutoMonitoringReqController.getInstance().getEmsList().isEmpty()) {
            emsID = AutoMonitoringReqController.getInstance().getEmsList().get(0).getEmsID();
        }
        AutoMonitoringResInfo data = new AutoMonitoringResInfo();
        data.setResInsId(invData.getUniqueid());
        data.setEmsId(emsID);
        data.setEmsName(AutoMonitoringReqController.getInstance().getEmsNameByID(emsID));
        data.setEmsNeId(neID);
        // The raw dsrcResID becomes the EMS resource id. A neID of -1 gives a null NE name unless
        // -1 was stored.
        data.setEmsResId(resFdnPropertyValue);
        data.setEmsResName(invData.propertyValueByName("showName".toUpperCase(Locale.ENGLISH)));
        data.setEmsNeName(getNeNameByNeId(neID));
        data.setIsMonitered(Integer.parseInt(invData.propertyValueByName("ismonitored".toUpperCase(Locale.ENGLISH))));
        data.setUpdateTime(invData.propertyValueByName("update_time".toUpperCase(Locale.ENGLISH)));
        data.setOperationType(Constants.CREATED);
        // Blocks while the queue is full.
        rawDataQueue.put(data);
    }

    private void updateInventory(PerfInventoryFilterResp inventory, InvQueryData response) {
        LOGGER.info("updateInventory with PerfInventoryFilterResp");
        // Metadata from the latest page overwrites earlier values, so after paging it reflects the
        // last page only.
        inventory.setEndItr(response.getEndItr());
        // The reported total is cut to int before storing.
        inventory.setTotalRecords((int) response.getTotalRecords());
        inventory.setLastSyncTime(response.getLastSynchTime());
        // Added rows are parsed by property id into addedInventoryData, and relation rows into
        // linkData. Modified and deleted rows are ignored here.
        for (Map.Entry<String, Map<String, List<String>>> addedInventory : response.getInvAddedData().entrySet()) {
            PerformanceInventory perfInventory = fillPerformanceInv(addedInventory);
            inventory.getAddedInventoryData().add(perfInventory);
        }
        for (Map.Entry<String, Map<String, List<String>>> rel : response.getRelData().entrySet()) {
            PerformanceInventory perfInventory = fillPerformanceInv(rel);
            inventory.getLinkData().add(perfInventory);
        }

    }

    private void updateInventory(PerfInventoryResp inventory, InvQueryData response) {
        LOGGER.info("the addedInventorysize of InvQueryData size is {}", inventory.getInventoryData().size());
        // Paging metadata from the latest page overwrites earlier values.
        inventory.setEndItr(response.getEndItr());
        inventory.setTotalRecords((int) response.getTotalRecords());
        inventory.setLastSyncTime(response.getLastSynchTime());
        // Added and modified rows both go into inventoryData, keyed by property name. Relation and
        // deleted rows are ignored.
        for (Map.Entry<String, Map<String, List<String>>> addedInventory : response.getInvAddedData().entrySet()) {
            PerformanceInventory perfInventory = fillPerformanceInvPropName(addedInventory);
            inventory.getInventoryData().add(perfInventory);
        }
        for (Map.Entry<String, Map<String, List<String>>> modify : response.getInvModifyData().entrySet()) {
            PerformanceInventory perfInventory = fillPerformanceInvPropName(modify);
            inventory.getInventoryData().add(perfInventory);
        }
    }

    private PerformanceInventory fillPerformanceInv(
        Map.Entry<String, Map<String, List<String>>> addedInventory) {
        LOGGER.info("fill Performance Inv");
        PerformanceInventory perfInventory = new PerformanceInventory();
        // The row key is the unique id and must parse as a long.
        perfInventory.setUniqueid(Long.parseLong(addedInventory.getKey()));
        List<PropertyIDValue> propValues = new ArrayList<>(PROP_VALUE_INIT_CAPACITY);
        for (Map.Entry<String, List<String>> propertyValues : addedInventory.getValue().entrySet()) {
            try {
                PropertyIDValue propertyIdValue = new PropertyIDValue();
                // A property key that is not an integer, or a property with no values, is skipped.
                // Only the first value of each list is kept.
                propertyIdValue.setPropID(Integer.parseInt(propertyValues.getKey()));
                if (null == propertyValues.getValue() || propertyValues.getValue().isEmpty()) {
                    continue;
                }
                propertyIdValue.setPropValue(propertyValues.getValue().get(0));
                propValues.add(propertyIdValue);
            } catch (NumberFormatException e) {
                continue;
            }
            // The list is attached inside the loop, so a row with no properties never gets
            // propValues set.
            perfInventory.setPropValues(propValues);
        }
        return perfInventory;
    }

    private PerformanceInventory fillPerformanceInvPropName(Map.Entry<String, Map<String, List<String>>> addedInventory) {
        PerformanceInventory perfInventory = new PerformanceInventory();
        perfInventory.setUniqueid(Long.parseLong(addedInventory.getKey()));
        List<PropertyIDValue> propValues = new ArrayList<>(PROP_VALUE_INIT_CAPACITY);
        for (Map.Entry<String, List<String>> propertyValues : addedInventory.getValue().entrySet()) {
            try {
                PropertyIDValue propertyIdValue = new PropertyIDValue();
                // Every property is kept by name. One with an empty value list is added with no
                // value set.
                propertyIdValue.setPropName(propertyValues.getKey());
                List<String> values = propertyValues.getValue();
                if (CollectionUtils.isNotEmpty(values)) {
                    propertyIdValue.setPropValue(propertyValues.getValue().get(0));
                }
                propValues.add(propertyIdValue);
            } catch (NumberFormatException e) {
                LOGGER.error("exception {}", e.getMessage());
            }
            perfInventory.setPropValues(propValues);
        }
        return perfInventory;
    }

    private boolean hasMore(InvQueryData invResponse) {
        if (invResponse != null) {
            // A page counts as having more only if it brought added or relation rows, so a page
            // with only modified rows ends a loop. All four maps are then cleared, so callers must
            // copy the page before calling this.
            boolean hasMore = !MapUtils.isEmpty(invResponse.getInvAddedData()) || !MapUtils.isEmpty(invResponse.getRelData());
            LOGGER.info("has next query,hasMore is {}", hasMore);
            invResponse.getInvAddedData().clear();
            invResponse.getInvDeletedData().clear();
            invResponse.getInvModifyData().clear();
            invResponse.getRelData().clear();
            return hasMore;
        }
        return false;
    }

    /**
     * description : getTotalResourceCount
     *
     * @param oRecordType        InventoryRecordType
     * @param mapFilterQry       mapFilterQry
     * @param resSepcId          resoruceSpecId
     * @return int
     */
    public int getTotalResourceCount(int resSepcId, Map<String, Object> mapFilterQry,
                                     Constants.InventoryRecordType oRecordType) {
        LOGGER.info("get Inventory resource count for res SpecID : {}", resSepcId);

        InvCountResponse resCountResponse = null;
        // The spec name comes from ModelMgrUtil's id-to-name map.
        String resSpecName = ModelMgrUtil.INSTANCE.getId2nameMap().get(resSepcId);

        // Example: spec name "X" gives
        // "/rest/perfinvolapanlyservice/v1/invcount/solutiontype/-1/resspec/X".
        String strURL = String.format(QRY_INV_COUNT_URL, -1, resSpecName);

        RestfulParametes restfulParametes = new RestfulParametes();

        LOGGER.info("filterCondition :{}", JsonUtil.toJson(mapFilterQry));

        // A null map sends no filterMap parameter and ignores oRecordType.
        if (mapFilterQry != null) {
            if (oRecordType != null) {
                // The record type value is written into the caller's map under "ismonitored", so
                // mapFilterQry changes in place.
                mapFilterQry.put("ismonitored", oRecordType.getValue());
            }
            restfulParametes.put("filterMap", JsonUtil.toJson(mapFilterQry));

        }

        try {
            RestfulResponse response = RestfulProxy.get(strURL, restfulParametes);

            if (isRestfulRspOK(strURL, response)) {
                resCountResponse = JSONParser.create().readValue(response.getResponseContent(),
                        InvCountResponse.class);
                LOGGER.info("Total resource count for resSpecID {} is {}, filter Condition :{}", resSpecName, resCountResponse.getTotalRecords(), JsonUtil.toJson(mapFilterQry));
            }

        } catch (ServiceException e) {
            LOGGER.error("Service Exception occure during getting getTotalResourceCount : {}", e);
        }

        // A failure or a status other than 200 falls back to a default InvCountResponse, and its
        // total is returned.
        if (resCountResponse == null) {
            resCountResponse = new InvCountResponse();
        }

        return resCountResponse.getTotalRecords();
    }

    private int getneidfromEmsResName(String emsResName) {
        // Takes the first comma-separated part containing "NE=" and cuts off its first three
        // characters. Example: "NE=123,X=4" gives 123. "A,SUBNE=5" leaves "NE=5", which fails to
        // parse and gives -1, as does a name without "NE=".
        int neid = -1;
        String[] parts = emsResName.split(",");

        String ne = null;
        for (String part : parts) {
            if (part.contains("NE=")) {
                ne = part.substring(THREE_SUBSTRING);
                break;
            }
        }
        try {
            if (ne != null) {
                neid = Integer.parseInt(ne);
            }
        } catch (NumberFormatException e) {
            LOGGER.info("Number format Exception");
        }
        return neid;
    }

    // rest api call
    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        // Posts the request as a JSON body. RestRspUtil.getContent then maps the response to
        // InvQueryData.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.setRawData(JsonUtil.toJson(request));
        RestfulOptions options = new RestfulOptions();
        // 30 minutes is 1,800,000 ms, which fits in an int.
        options.setRestTimeout((int) TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES));
        options.setBodySize(Integer.MAX_VALUE);
        LOGGER.info("request {}", JsonUtil.toJson(request));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(QRY_INV_URL, restfulParametes,
                options);
        InvQueryData resultData = RestRspUtil.getContent(response, InvQueryData.class);
        LOGGER.info("Response received for query inventory.");
        return resultData;
    }

    private synchronized Map<Long, Integer> getNEInventory() {
        // synchronized on the singleton, so concurrent refreshes of the shared caches run one at a
        // time. The returned map is the static cache itself, with entries from earlier calls
        // included.
        LOGGER.info("get NE Inventory");
        PerfInventoryResp invResponse = new PerfInventoryResp();
        List<String> propertyName = new ArrayList<>();
        propertyName.add("dsrcResID");
        propertyName.add("showName");
        // Spec 1010 is queried first. Spec 5011 is tried only when 1010 brings no rows, so both
        // are never merged in one call.
        gainPerfinventoryResponse(propertyName, invResponse, 1010, null);
        if (!invResponse.getInventoryData().isEmpty()) {
            Integer neId;
            long resInsId;
            String neName;
            for (PerformanceInventory perfData : invResponse.getInventoryData()) {
                neId = getneidfromEmsResName(perfData.propertyValueByName("dsrcResID".toUpperCase(Locale.ENGLISH)));
                // RES_INS_ID must be numeric, or Long.valueOf throws. NEs whose dsrcResID has no
                // parsable NE part all share the key -1 in INV_NE_NAME_MAP, and the last name
                // written wins.
                resInsId = Long.valueOf(perfData.propertyValueByName("RES_INS_ID"));
                neName = perfData.propertyValueByName("SHOWNAME");
                INV_NE_MAP.put(resInsId, neId);
                INV_NE_NAME_MAP.put(neId, neName);
            }
        } else {
            invResponse = new PerfInventoryResp();
            // A fresh response object keeps the empty first attempt's metadata out of the
            // fallback.
            gainPerfinventoryResponse(propertyName, invResponse, 5011, null);
            if (!invResponse.getInventoryData().isEmpty()) {
                Integer neId;
                long resInsId;
                String neName;
                for (PerformanceInventory perfData : invResponse.getInventoryData()) {
                    neId = getneidfromEmsResName(perfData.propertyValueByName("dsrcResID".toUpperCase(Locale.ENGLISH)));
                    resInsId = Long.valueOf(perfData.propertyValueByName("RES_INS_ID"));
                    neName = perfData.propertyValueByName("SHOWNAME");
                    INV_NE_MAP.put(resInsId, neId);
                    INV_NE_NAME_MAP.put(neId, neName);
                }
            }
        }
        return INV_NE_MAP;
    }

    private InvFilter basicAdapterFilter(InvFilter invFilter, int resSpecId, int attrType) {
        // Changes and returns the filter passed in. The status condition is added on every call.
        InvCondition statusCondi = new InvCondition();

        // attrType 0 uses numeric ids, with "1104" standing for the property that attrType 1 calls
        // domainType. Other values use the type name and property names.
        if (0 == attrType) {
            statusCondi.setResSpecID(String.valueOf(resSpecId));
        } else {
            statusCondi.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecId));
        }
        statusCondi.setId(STATUS_COND);
        statusCondi.setOperator("=");
        statusCondi.setInvProperty(STATUS);
        statusCondi.setValues(Collections.singletonList("0"));
        statusCondi.setCaseSensitive(true);
        invFilter.getPropCondList().add(statusCondi);

        AutoMonitoringReqController oAutoMonitoringReqController = new AutoMonitoringReqController();
        List<String> domainSupported = oAutoMonitoringReqController.getSupportedDomain(resSpecId);
        boolean isDomainCondition = false;
        // The domain condition is added only when supported domains are listed for this spec.
        if (!domainSupported.isEmpty()) {
            isDomainCondition = true;
            InvCondition domainCondition = new InvCondition();
            domainCondition.setId(DOMAIN_COND);
            domainCondition.setOperator("in");
            if (0 == attrType) {
                domainCondition.setResSpecID(String.valueOf(resSpecId));
                domainCondition.setInvProperty("1104");
            } else {
                domainCondition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecId));
                domainCondition.setInvProperty("domainType");
            }
            domainCondition.setValues(domainSupported);
            domainCondition.setCaseSensitive(true);
            invFilter.getPropCondList().add(domainCondition);
        }
        // Example: criteria "showName" becomes "showName AND statusCond AND domainCondition".
        // Empty criteria become "statusCond", plus the domain token when it applies.
        if (null != invFilter.getCriteria() && !invFilter.getCriteria().isEmpty()) {
            invFilter.setCriteria(invFilter.getCriteria() + " AND " + STATUS_COND);
        } else {
            invFilter.setCriteria(STATUS_COND);
        }
        if (isDomainCondition) {
            invFilter.setCriteria(invFilter.getCriteria() + " AND " + DOMAIN_COND);
        }
        return invFilter;
    }

    /**
     * description : constructFilterCondition
     *
     * @param filterParsed filterParsed
     * @param resSpecID    resSpecID
     * @return InvFilter
     */
    public InvFilter constructFilterCondition(int resSpecID, AutoMonitoringResInfo filterParsed) {
        InvFilter filter = new InvFilter();
        // A null filterParsed returns an empty filter with no criteria and no conditions.
        if (null != filterParsed) {
            LOGGER.warn("start construct filter condition, the original filters is : {}", JsonUtil.toJson(filterParsed));
            if (null != filterParsed.getEmsResId() && !filterParsed.getEmsResId().isEmpty()) {
                InvCondition condition = new InvCondition();
                condition.setId("dsrcResID");
                condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
                condition.setInvProperty("dsrcResID");
                condition.setOperator("like");
                String dsrcResID = filterParsed.getEmsResId();
                condition.getValues().add(dsrcResID);
                condition.setCaseSensitive(true);
                // The first condition, so criteria is set, not appended. With a resource name as
                // well, criteria become "dsrcResID and showName".
                filter.setCriteria("dsrcResID");
                filter.getPropCondList().add(condition);
            }
            if (null != filterParsed.getEmsResName() && !filterParsed.getEmsResName().isEmpty()) {
                InvCondition condition = new InvCondition();
                condition.setId("showName");
                condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
                condition.setInvProperty("showName");
                condition.setOperator("like");
                String showName = filterParsed.getEmsResName();
                condition.getValues().add(showName);
                condition.setCaseSensitive(true);
                filter.getPropCondList().add(condition);
                if (null != filter.getCriteria() && !filter.getCriteria().isEmpty()) {
                    filter.setCriteria(filter.getCriteria() + " and " + "showName");
                } else {
                    filter.setCriteria("showName");
                }
            }
            if (null != filterParsed.getEmsNeName() && !filterParsed.getEmsNeName().isEmpty()) {
                // The NE name is looked up as a showName pattern among NEs, and the matching ids
                // become an IN condition through getResFilter.
                List<String> resInsIDList = getDevIDByNeName(resSpecID, filterParsed);
                LOGGER.warn("the resInsIDList is : {}", JsonUtil.toJson(resInsIDList));
                if (!resInsIDList.isEmpty()) {
                    filter = getResFilter(resSpecID, filter, resInsIDList);
                } else {
                    // When the NE name matches nothing, no NE condition is added and only the
                    // shared isEmpty flag records it. The returned filter then has no NE
                    // restriction.
                    isEmpty = true;
                }
            }
            LOGGER.warn("resspecid {} construct invfilter success,the invfilter is {}", resSpecID,
                JsonUtil.toJson(filter));
        }
        return filter;
    }

    private List<String> getDevIDByNeName(int resSpecID, AutoMonitoringResInfo filterParsed) {
        String filterneName = filterParsed.getEmsNeName();
        // Searches NE spec 1010 first and spec 5011 only when 1010 finds nothing. An empty list
        // comes back when both miss.
        InvFilter invFilter = setStatusFilter(1010, filterneName);
        List<String> resInsID = getNeResInsID(resSpecID, invFilter, 1010);
        if (!resInsID.isEmpty()) {
            return resInsID;
        }
        invFilter = setStatusFilter(5011, filterneName);
        resInsID = getNeResInsID(resSpecID, invFilter, 5011);
        if (!resInsID.isEmpty()) {
            return resInsID;
        }
        return resInsID;
    }

    private List<String> getNeResInsID(int resSpecID, InvFilter invFilter, int resSpc) {
        List<String> resInsID = new ArrayList<>();
        PerfInventoryResp invResponse = new PerfInventoryResp();
        List<String> propertyName = new ArrayList<>();
        propertyName.add("dsrcResID");
        // Asks only for dsrcResID. The results are read from the upper-case keys DSRCRESID and
        // RES_INS_ID.
        gainPerfinventoryResponse(propertyName, invResponse, resSpc, invFilter);
        if (!invResponse.getInventoryData().isEmpty()) {
            for (PerformanceInventory performanceInventory : invResponse.getInventoryData()) {
                // For spec 2081 the NEs' dsrcResID values are collected, otherwise their
                // RES_INS_ID values. Each matches the property getResFilter filters on for that
                // spec.
                if (resSpecID == 2081) {
                    resInsID.add(performanceInventory.propertyValueByName("DSRCRESID"));
                } else {
                    resInsID.add(performanceInventory.propertyValueByName("RES_INS_ID"));
                }
            }
        }
        return resInsID;
    }

    private InvFilter getResFilter(int resSpecID, InvFilter filter, List<String> resInsIDList) {
        // The restricting property depends on the spec: 2081 uses dsrcResID, 2010 and 2020 use
        // aEndDeviceID, and any other spec uses devID. Each adds an IN condition and appends its
        // id to criteria. Example: spec 2010 with criteria "showName" ends with "showName and
        // aEndDeviceID".
        if (resSpecID == 2081) {
            InvCondition condition = new InvCondition();
            condition.setId("dsrcResID");
            condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
            condition.setInvProperty("dsrcResID");
            condition.setOperator("in");
            condition.setValues(resInsIDList);
            condition.setCaseSensitive(true);
            filter.getPropCondList().add(condition);
            if (null != filter.getCriteria() && !filter.getCriteria().isEmpty()) {
                filter.setCriteria(filter.getCriteria() + " and " + "dsrcResID");
            } else {
                filter.setCriteria("dsrcResID");
            }
        } else if (resSpecID == 2010 || resSpecID == 2020) {
            InvCondition condition = new InvCondition();
            condition.setId("aEndDeviceID");
            condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
            condition.setInvProperty("aEndDeviceID");
            condition.setOperator("in");
            condition.setValues(resInsIDList);
            condition.setCaseSensitive(true);
            filter.getPropCondList().add(condition);
            if (null != filter.getCriteria() && !filter.getCriteria().isEmpty()) {
                filter.setCriteria(filter.getCriteria() + " and " + "aEndDeviceID");
            } else {
                filter.setCriteria("aEndDeviceID");
            }
        } else {
            InvCondition condition = new InvCondition();
            condition.setId("devID");
            condition.setResSpecID(ModelMgrUtil.INSTANCE.getResType(resSpecID));
            condition.setInvProperty("devID");
            condition.setOperator("in");
            condition.setValues(resInsIDList);
            condition.setCaseSensitive(true);
            filter.getPropCondList().add(condition);
            if (null != filter.getCriteria() && !filter.getCriteria().isEmpty()) {
                filter.setCriteria(filter.getCriteria() + " and " + "devID");
            } else {
                filter.setCriteria("devID");
            }
        }
        return filter;
    }
}
