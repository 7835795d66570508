/*
 * Runs automonitoring for a list of resource spec ids and sends each spec's create and delete work
 * to its EMSRequestController. The flow is: fetch the EMS list, clear each spec's previous session
 * rows, pull filtered inventory, work out which instances to create and which to delete, group
 * them by EMS id, then start the controller on its own single-thread executor. One shared
 * instance, reached through getInstance, holds per-spec maps for inventory, request structures,
 * cached templates, interrupt flags and EMS addresses. Each step removes the specs it cannot
 * handle from the caller's list in place, so later steps see only the survivors. A second entry
 * point builds the lists from custom requests read from the database, and several helpers turn
 * resource-spec property definitions into Filter conditions.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.model.RawDataConsumer;
import com.huawei.misara.model.RawDataProducer;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.automonitor.CustomAutoMonRequestInfo;
import com.misara.cbb.perfinventory.model.sql.Condition;
import com.misara.cbb.perfinventory.model.sql.Filter;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.perfinventory.model.DsrcMapping;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.common.SysConfigProperties;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.CreateDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.Properties;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ResourceSpecs;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringStatus;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringTemplateInfo;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.modelfrombasicservice.ModelMgrUtil;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.util.GUIMessages;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;
import com.misara.srv.sysconfig.emsconfig.util.ProgressStausController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * A singleton created eagerly in instance. Shared maps are wrapped with
 * Collections.synchronizedMap, and multi-step updates run inside synchronized methods or blocks on
 * this.
 */
public class AutoMonitoringReqController {
    private static final Logger LOGGER = OssLogFactory.getLog(AutoMonitoringReqController.class);
    private static AutoMonitoringReqController instance = new AutoMonitoringReqController();
    /**
     * Set on entry to autoMonitoring and processCustomAutoMonRequest and reset in their finally
     * blocks. While it is set, either entry point drops a new request with a warning instead of
     * queueing it.
     */
    private boolean isAutoMonitoring;

    /**
     * Maps a spec id to the filtered inventory response stored by getFilteredInventoryData, and is
     * read again in the per-spec create step. The field is reassigned to a new map at the start of
     * each run, so responses from an earlier run never carry over.
     */
    Map<Integer, PerfInventoryFilterResp> resSpecInventoryData =
            Collections.synchronizedMap(new HashMap<Integer, PerfInventoryFilterResp>());
    /**
     * The EMS list from the REST service. It is refreshed at the start of autoMonitoring and
     * before each custom send, passed to every EMSRequestController, and read lazily by
     * getEmsNameByID.
     */
    List<ServiceItem> emsInfo = new ArrayList<>();
    /**
     * Create structure keyed by spec id, then member spec id, then EMS id as a string, holding the
     * resources to create. clearEMSRequestStructure replaces a spec's entry with an empty map
     * before it is filled.
     */
    Map<Integer, Map<Integer, Map<String, List<AutoMonitoringResInfo>>>> createResSpecIpResourceDetails =
            Collections.synchronizedMap(new HashMap<Integer, Map<Integer, Map<String, List<AutoMonitoringResInfo>>>>());
    /**
     * Delete structure keyed by spec id, then EMS id as a string. It has one level less than the
     * create map because delete entries are not split by member spec.
     */
    Map<Integer, Map<String, List<AutoMonitoringResInfo>>> deleteResSpecIpResourceDetails =
            Collections.synchronizedMap(new HashMap<Integer, Map<String, List<AutoMonitoringResInfo>>>());
    /**
     * Cache of template rows per spec, filled by mapToEMSTemplateInfo only when an entry is
     * missing or empty. No method here removes entries, so a loaded list is reused by later runs
     * and handed to each EMSRequestController.
     */
    Map<Integer, List<AutoMonitoringTemplateInfo>> templateInfoMap = Collections
            .synchronizedMap(new HashMap<Integer, List<AutoMonitoringTemplateInfo>>());
    /**
     * Cache from EMS id to the IP list string of the matching EMS entry. Only ids that were found
     * are stored.
     */
    Map<Integer, String> emsIDEmsIpMap = Collections
            .synchronizedMap(new HashMap<Integer, String>());
    /**
     * Per-spec stop flags. A true flag is acted on at the next interrupt check and then reset to
     * false, and filterInprogressResSpec resets the flag for every spec that survives its first
     * pass.
     */
    Map<Integer, Boolean> interruptOperationMap = Collections.synchronizedMap(new HashMap<Integer, Boolean>());

    /**
     * Initial capacity for the value list of an input-type-3 property in getFilterCondition.
     */
    private static final int DEFAULT_ARRAY_SIZE = 10;

    public List<ServiceItem> getEmsInfo() {
        return emsInfo;
    }

    /**
     * Returns false when the spec has no entry, so a spec that was never flagged counts as not
     * interrupted. The map is read twice, so a value that changes between the two reads can be
     * logged and returned from the second read.
     */
    public Boolean getInterruptOpeartionMap(Integer resSpec) {
        boolean status = false;
        if (null != interruptOperationMap.get(resSpec)) {
            status = interruptOperationMap.get(resSpec);
        }
        LOGGER.info("--Getting user Intrrupt operation status for {}, status {},", resSpec, status);
        return status;
    }

    /**
     * Any caller can set the flag. The run loops check it for each spec, and after acting on a
     * true value they log MONITOING_STOPED, set session status 1 and store false again.
     */
    public void setInterruptOpeartionMap(Integer resSpec, Boolean status) {
        LOGGER.info("--Setting user Intrrupt operation for {}, status {},", resSpec, status);
        interruptOperationMap.put(resSpec, status);
    }

    /**
     * Writes the stopped message to the operation log for one spec. Both interrupt checks call it
     * before they reset the flag.
     */
    public void printUserInterruptOpeartion(int resSpecID) {
        OperationMessageUpdater.getInstance()
                .addOperationLog(GUIMessages.MONITOING_STOPED, resSpecID);
    }

    /**
     * Returns the single eagerly created instance. Helper methods also call getInstance()
     * internally, so they always work on this same object.
     */
    public static AutoMonitoringReqController getInstance() {
        return instance;
    }

    /**
     * Runs one automonitoring request for the given spec ids. The list is changed in place by the
     * filtering steps, so a caller that reuses it afterwards sees only the specs that were
     * processed. Only UnsupportedOperationException, ClassCastException and
     * IllegalArgumentException are caught and logged. Any other exception leaves the method after
     * the finally block has reset the busy flag.
     */
    public void autoMonitoring(List<Integer> oList, boolean isCustomAutoMon) {
        if (!isAutoMonitoring) {
            isAutoMonitoring = true;

            try {
                emsInfo = getEmsList();
                if (!isCustomAutoMon) {
                    // When the caller did not ask for custom mode, the mode is taken from the
                    // status row of the first spec only and applied to the whole list. For
                    // example, with oList [5, 7] and a row for 5 whose custom flag converts to
                    // true, both specs take the custom path.
                    isCustomAutoMon = checkForAutoMon(oList);
                }
                // Custom status rows are deleted for every spec passed in, before any filtering,
                // so specs that are dropped later also lose their rows.
                deleteCustomMonStatus(oList);
                if (isCustomAutoMon) {
                    // On the custom path the list is filtered twice, once here and again in
                    // doStartAutormitoring. clearPreviousSessionInfo therefore runs twice for each
                    // surviving spec, and specs dropped here are also absent from the second step.
                    doCustomAutoMonitoring(oList);
                    doStartAutormitoring(oList);
                } else {
                    doStartAutormitoring(oList);
                }
            } catch (UnsupportedOperationException | ClassCastException | IllegalArgumentException exception) {
                LOGGER.error("Failed on AutoMonitoring request!!!{}", exception.getMessage());
            } finally {
                // Resetting in finally means a thrown exception of any type never leaves the flag
                // set, which would otherwise make every later request be discarded.
                isAutoMonitoring = false;
            }
        } else {
            LOGGER.warn("AutoMonitoring is in progress so discard the request!!!");
        }
    }

    private void deleteCustomMonStatus(List<Integer> oList) {
        // One delete call per spec id in the list. An empty list makes no calls.
        for (int resSpec : oList) {
            AutoMonitorDBMgrImpl.getInstance().deleteFromCustomMonStatus(resSpec);
        }
    }

    /**
     * Returns false for a null or empty list, or when no status row exists for the first spec.
     * Otherwise it returns that row's custom-monitor flag converted with BooleanUtils.toBoolean.
     */
    private boolean checkForAutoMon(List<Integer> oList) {
        boolean checkforAutoMon = false;
        AutoMonitoringStatus statusInfo;
        if (oList != null && !oList.isEmpty()) {
            statusInfo = AutoMonitorDBMgrImpl.getInstance().getStatusInfo(oList.get(0));
            if (statusInfo == null) {
                checkforAutoMon = false;
            } else {
                checkforAutoMon = BooleanUtils.toBoolean(statusInfo.getIcustomMonitor());
            }
        } else {
            checkforAutoMon = false;
        }

        return checkforAutoMon;
    }

    /**
     * Synchronized on this, so it does not overlap other synchronized sections of the singleton.
     * The steps run in order: filter specs, reset the inventory map, truncate each spec's custom
     * table, then start the producer and consumer tasks that refill it.
     */
    public synchronized void doCustomAutoMonitoring(List<Integer> oResSpecIDList) {
        LOGGER.info("doCustomAutomonitoring: ");
        if (oResSpecIDList == null) {
            LOGGER.info("doCustomAutormitoring exit: ResSpecIDLisnt = null.");
            return;
        }
        // Removes specs whose previous session is still running or whose cleanup failed. Only the
        // survivors have their tables truncated.
        filterInprogressResSpec(oResSpecIDList);
        // Replaced with a plain HashMap, not a synchronized one, and the custom path leaves it
        // empty.
        resSpecInventoryData = new HashMap<Integer, PerfInventoryFilterResp>();

        truncateAutoMonInvTables(oResSpecIDList);
        populateAutoMonCustomTable(oResSpecIDList);
    }

    /**
     * Each spec has its own table whose name ends in the spec id; for example spec 2050 gives
     * tbl_customautomon_2050. The truncation runs before populateAutoMonCustomTable so that new
     * rows are not mixed with rows from the last run.
     */
    private void truncateAutoMonInvTables(List<Integer> oResSpecIDList) {
        LOGGER.warn("Started truncation custom monitor tables");
        for (int resSpecid : oResSpecIDList) {
            String strTableName = "tbl_customautomon_".concat(String.valueOf(resSpecid));
            AutoMonitorDBMgrImpl.getInstance().truncateTable(strTableName);
        }
        LOGGER.warn("Finished truncation custom monitor tables");
    }

    /**
     * The main, non-custom run. Every step after the null check runs inside one synchronized
     * block, so two runs on this instance cannot interleave their use of the shared maps.
     */
    private void doStartAutormitoring(List<Integer> oResSpecIDList) {
        LOGGER.info("doStartAutormitoring: ");

        if (oResSpecIDList == null) {
            LOGGER.info("doStartAutormitoring exit: ResSpecIDLisnt = null.");
            return;
        }
        // The helpers called inside also synchronize on this. Java monitors are reentrant, so the
        // nested locks do not block the thread that already holds them.
        synchronized (this) {
            filterInprogressResSpec(oResSpecIDList);
            resSpecInventoryData = new HashMap<Integer, PerfInventoryFilterResp>();
            // Must run before createMisaraInstanceAndTempDetails, because that step reads
            // resSpecInventoryData for each spec. A spec dropped here on user interrupt gets no
            // entry.
            getFilteredInventoryData(oResSpecIDList);
            // Builds the create and delete structures and loads templates for each spec, and
            // removes from the list any spec that was interrupted or failed. The loop that follows
            // therefore visits only specs that passed.
            createMisaraInstanceAndTempDetails(oResSpecIDList);
            for (Integer resSpecID : oResSpecIDList) {
                // True when at least one nested create or delete list has entries, and only then
                // is a request sent. A null map or all-empty lists route the spec to the
                // no-resources branch instead.
                if (isCreateDeleteMapNotEmpty(createResSpecIpResourceDetails.get(resSpecID),
                        deleteResSpecIpResourceDetails.get(resSpecID))) {
                    // The same create and delete maps that were tested are handed over. From here
                    // on the EMSRequestController holds references to them, and the shared map
                    // entries are replaced on the next run rather than cleared.
                    sendRequestToU2000(resSpecID, createResSpecIpResourceDetails.get(resSpecID),
                            deleteResSpecIpResourceDetails.get(resSpecID));
                } else {
                    // A spec with nothing to create or delete is recorded as a failed session, and
                    // both the no-resources and finished messages are logged. No controller is
                    // started for it.
                    ProgressStausController.getInstance().updateSessionStatisticsOnFailure(resSpecID);
                    OperationMessageUpdater.getInstance().addOperationLog(
                            GUIMessages.NO_RESOURCES, resSpecID);
                    OperationMessageUpdater.getInstance()
                            .addOperationLog(GUIMessages.MONITOING_FINISHED, resSpecID);
                }
            }
        }
    }

    /**
     * Configures the per-spec EMSRequestController and starts it. The in-progress flag is set
     * first, and both filterInprogressResSpec and the custom path skip a spec whose controller
     * reports it. After the maps, EMS list and templates are set, combineCreateDeleteMap is called
     * before execution so the task starts from the combined data.
     */
    private void sendRequestToU2000(Integer resSpecID,
            Map<Integer, Map<String, List<AutoMonitoringResInfo>>> createResSpecIpResDetail,
            Map<String, List<AutoMonitoringResInfo>> deleteResSpecIpResDetail) {
        EMSRequestController.getInstance(resSpecID).setOperationInProgress(true);
        EMSRequestController.getInstance(resSpecID).setCreateInstanceMap(createResSpecIpResDetail);
        EMSRequestController.getInstance(resSpecID).setDeleteInstanceMap(deleteResSpecIpResDetail);
        EMSRequestController.getInstance(resSpecID).setoEmsInfo(emsInfo);
        EMSRequestController.getInstance(resSpecID)
                .setTemplateIndicatorReq(templateInfoMap.get(resSpecID));
        EMSRequestController.getInstance(resSpecID).combineCreateDeleteMap();
        // A new single-thread executor is created for each send. shutdown lets the one queued task
        // run to completion but accepts no more tasks, so this method returns without waiting for
        // the send to finish.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(EMSRequestController.getInstance(resSpecID));
        executorService.shutdown();
    }

    /**
     * Loads the strategy period map once and runs the per-spec create, delete and template step in
     * non-custom mode. Specs that fail are collected and removed from the caller's list
     * afterwards.
     */
    private void createMisaraInstanceAndTempDetails(List<Integer> oResSpecIDList) {
        Set<Integer> filteredResourceSpecs = new HashSet<>();
        Map<Integer, Integer> strategyResSpecGransMap = DataUtil.getStrategyResSpecPeriodMap();
        for (int resSpecID : oResSpecIDList) {
            boolean processOk = isMisaraInstanceAndTemplateDetails(resSpecID,
                    strategyResSpecGransMap, false);
            if (!processOk) {
                filteredResourceSpecs.add(resSpecID);
            }
        }
        // Removal goes through the iterator after the loop, because removing from the list inside
        // the for-each loop above would throw ConcurrentModificationException.
        Iterator<Integer> iterator = oResSpecIDList.iterator();
        while (iterator.hasNext()) {
            Integer element = iterator.next();
            if (filteredResourceSpecs.contains(element)) {
                iterator.remove();
            }
        }
    }

    private void populateAutoMonCustomTable(List<Integer> oResSpecIDList) {
        LOGGER.warn("Started populating custom automonitoring tables");
        // One thread is made per list entry, and two tasks are queued for each spec. With n specs
        // the pool has n threads for 2n tasks. An empty list makes newFixedThreadPool throw
        // IllegalArgumentException, which autoMonitoring catches. The pool is shut down but not
        // awaited here, so the method returns while producers and consumers are still running.
        ExecutorService executorService = Executors.newFixedThreadPool(oResSpecIDList.size());
        for (int resSpecid : oResSpecIDList) {
            // Each spec gets its own bounded queue, shared only by that spec's producer and
            // consumer, so rows from different specs never mix.
            BlockingQueue<AutoMonitoringResInfo> rawDataQueue = new LinkedBlockingQueue<>(
                    Constants.QUEUE_CAPACITY.intValue());
            executorService.execute(new RawDataProducer(rawDataQueue, resSpecid));
            executorService.execute(new RawDataConsumer(rawDataQueue, resSpecid));
        }
        executorService.shutdown();
        LOGGER.warn("Finished getting inventory custom automonitoring tables");
    }

    /**
     * Returns false when either map is null, even if the other has entries. For the create map it
     * tests whether any member's EMS map has any key; for the delete map it tests whether any EMS
     * list has elements. For example, create {2050: {"3": [r]}} with delete {} gives true, while
     * create {2050: {}} with delete {"3": []} gives false.
     */
    private boolean isCreateDeleteMapNotEmpty(Map<Integer, Map<String, List<AutoMonitoringResInfo>>> createMap,
            Map<String, List<AutoMonitoringResInfo>> deleteMap) {
        boolean isNotMapEmpty = false;
        Set<Map.Entry<Integer, Map<String, List<AutoMonitoringResInfo>>>> createMapkeys = null;
        Set<Map.Entry<String, List<AutoMonitoringResInfo>>> deleteMapkeys = null;

        if (createMap != null && deleteMap != null) {
            createMapkeys = createMap.entrySet();
            deleteMapkeys = deleteMap.entrySet();
            // Both maps empty is the quick exit. The loops below run only when at least one map
            // has keys.
            if (createMapkeys.isEmpty() && deleteMapkeys.isEmpty()) {
                return isNotMapEmpty;
            } else {
                for (Map.Entry<Integer, Map<String, List<AutoMonitoringResInfo>>> oCreateMapkeys : createMapkeys) {
                    if (!createMap.get(oCreateMapkeys.getKey()).isEmpty()) {
                        isNotMapEmpty = true;
                        break;
                    }
                }
                for (Map.Entry<String, List<AutoMonitoringResInfo>> oDeleteMapkeys : deleteMapkeys) {
                    if (!deleteMap.get(oDeleteMapkeys.getKey()).isEmpty()) {
                        isNotMapEmpty = true;
                        break;
                    }
                }
            }
            return isNotMapEmpty;
        } else {
            return isNotMapEmpty;
        }
    }

    /**
     * Handles one spec in four stages: an interrupt check, a lookup of the spec's CREATED rows,
     * building the create and delete structures in non-custom mode, and loading templates. An
     * interrupt returns false without logging MONITOING_FAILED. A template failure logs it and
     * records failure statistics. The custom path passes true so that only the interrupt, lookup
     * and template stages run.
     */
    private boolean isMisaraInstanceAndTemplateDetails(int resSpecID,
            Map<Integer, Integer> strategyResSpecGransMap, boolean isCustomAutoMon) {
        // A pending interrupt is consumed here. The stopped message is logged, the session status
        // is set to 1, and the flag is reset, so the next run starts without it.
        if (getInstance().getInterruptOpeartionMap(resSpecID)) {
            getInstance().printUserInterruptOpeartion(resSpecID);
            ProgressStausController.getInstance()
                    .updateSessionStatisticsStatus(resSpecID, 1);
            getInstance().setInterruptOpeartionMap(resSpecID, false);
            return false;
        }
        String mainTableName = "tbl_automonitoring_" + resSpecID;
        List<AutoMonitoringResInfo> autoMonitoringStatus = AutoMonitorDBMgrImpl.getInstance()
                .getAMCreatedInstanceInfo(mainTableName, Constants.CREATED);
        // A null list is treated as a failed lookup. An empty list is accepted, and then nothing
        // is marked for delete.
        if (autoMonitoringStatus == null) {
            OperationMessageUpdater.getInstance()
                    .addOperationLog(GUIMessages.FAILED_TO_GET_MONI_INST_INFO, resSpecID);
            return false;
        }
        if (!isCustomAutoMon) {
            synchronized (this) {
                List<Long> monitoredUniqueIDs = new ArrayList<Long>();
                Map<Integer, List<CreateDetails>> aEndzEndRawData =
                        new HashMap<Integer, List<CreateDetails>>();
                // On the non-custom path getFilteredInventoryData has already dropped every spec
                // it could not fill, so the remaining specs have an entry here.
                PerfInventoryFilterResp oInventoryList = resSpecInventoryData.get(resSpecID);

                Map<Integer, List<AutoMonitoringResInfo>> createRawData =
                        generateCreateRawData(oInventoryList, aEndzEndRawData,
                                monitoredUniqueIDs, resSpecID);
                // Create must run before delete, because the create method calls
                // clearEMSRequestStructure, which replaces both the create and delete maps for the
                // spec. Running delete first would lose its entries, and the delete step needs the
                // fresh delete map to exist.
                generateEMSRequestStructureForCreate(resSpecID, createRawData, aEndzEndRawData);
                // monitoredUniqueIDs is filled during create generation. Any CREATED row whose id
                // was not recorded there becomes a delete entry.
                generateEMSRequestStructureForDelete(resSpecID, monitoredUniqueIDs, autoMonitoringStatus);
                // The inventory lists are emptied after use. Anything reading resSpecInventoryData
                // later for this spec sees empty added and link lists.
                resSpecInventoryData.get(resSpecID).getAddedInventoryData().clear();
                resSpecInventoryData.get(resSpecID).getLinkData().clear();
            }
        }
        boolean isProcessOK = true;
        boolean isOperationsOK = true;
        // A spec needs an entry in the strategy period map. For example, with the map {2050: 15},
        // spec 2050 loads templates for period 15, while spec 2070 fails without the
        // template-failure message but still gets MONITOING_FAILED.
        if (strategyResSpecGransMap.containsKey(resSpecID)) {
            int curretnPeriod = strategyResSpecGransMap.get(resSpecID);
            if (!mapToEMSTemplateInfo(resSpecID, curretnPeriod)) {
                isOperationsOK = false;
                isProcessOK = false;
                OperationMessageUpdater.getInstance()
                        .addOperationLog(GUIMessages.FAILED_TO_GET_TEMPLATE_INFO, resSpecID);
            }
        } else {
            isOperationsOK = false;
            isProcessOK = false;
        }
        if (!isOperationsOK) {
            OperationMessageUpdater.getInstance()
                    .addOperationLog(GUIMessages.MONITOING_FAILED, resSpecID);
            ProgressStausController.getInstance().updateSessionStatisticsOnFailure(resSpecID);
        }
        return isProcessOK;
    }

    /**
     * Computes the instances to delete and groups them by EMS id into the spec's delete map. That
     * map must already have been reset by the create step.
     */
    private void generateEMSRequestStructureForDelete(Integer resSpecID,
            List<Long> isMonitoredUniqueIDs, List<AutoMonitoringResInfo> autoMonitoringStatus) {
        List<AutoMonitoringResInfo> deleteRawData =
                generateDeleteRawData(isMonitoredUniqueIDs, autoMonitoringStatus);
        synchronized (this) {
            mapResourceDataWithEMSID(deleteRawData, deleteResSpecIpResourceDetails.get(resSpecID));
        }
    }

    /**
     * For each spec it logs the start, checks the interrupt flag, builds a Filter from the spec's
     * model definition and asks InventoryRequestController for the filtered inventory. The
     * response is stored in resSpecInventoryData. Interrupted specs are removed from the caller's
     * list after the loop.
     */
    private synchronized void getFilteredInventoryData(List<Integer> oResSpecIDList) {
        Set<Integer> filteredResourceSpecs = new HashSet<>();
        for (Integer resSpecID : oResSpecIDList) {
            LOGGER.debug("Started get Inventory data for: {}", resSpecID);
            OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.MONITOING_STARTED,
                    resSpecID);
            if (getInstance().getInterruptOpeartionMap(resSpecID)) {
                getInstance().printUserInterruptOpeartion(resSpecID);
                ProgressStausController.getInstance().updateSessionStatisticsStatus(resSpecID, 1);
                getInstance().setInterruptOpeartionMap(resSpecID, false);
                filteredResourceSpecs.add(resSpecID);
                continue;
            }

            OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.STARTED_GET_INVENTORY,
                    resSpecID);
            ResourceSpecs resSpecInfo =
                    ModelXMLReader.getInstance().getResourceSpecification(resSpecID);
            Filter filter = createFilterBasedOnProperty(resSpecInfo, resSpecID);

            PerfInventoryFilterResp perfInvFilterResp =
                    InventoryRequestController.getInstance().getFilteredInventoryResp(resSpecID,
                            filter);
            // Link rows add their property values to the matching added rows before the response
            // is stored, so later steps only need to read the added list.
            if (!perfInvFilterResp.getLinkData().isEmpty()) {
                populateLinkPropData(perfInvFilterResp);
            }
            OperationMessageUpdater.getInstance().addOperationLog(GUIMessages.FINISHED_GET_INVENTORY,
                    resSpecID);
            resSpecInventoryData.put(resSpecID, perfInvFilterResp);
        }
        Iterator<Integer> iterator = oResSpecIDList.iterator();
        while (iterator.hasNext()) {
            Integer element = iterator.next();
            if (filteredResourceSpecs.contains(element)) {
                iterator.remove();
            }
        }

    }

    /**
     * Filters the list in three passes. First it drops specs whose controller is still in
     * progress. Then it resets the interrupt flag of every spec left, so a stop set before the run
     * starts is discarded. Last, it clears previous-session data and drops specs whose cleanup
     * fails. Specs still in progress never reach the cleanup, so their session rows are left
     * alone.
     */
    private void filterInprogressResSpec(List<Integer> oResSpecIDList) {
        Set<Integer> filteredResourceSpecs = new HashSet<>();
        for (Integer resSpecID : oResSpecIDList) {
            if (EMSRequestController.getInstance(resSpecID).isOperationInProgress()) {
                LOGGER.error("monitoring Operation is in progress for previous session.");
                filteredResourceSpecs.add(resSpecID);
            }
        }

        Iterator<Integer> iterator = oResSpecIDList.iterator();
        while (iterator.hasNext()) {
            Integer element = iterator.next();
            if (filteredResourceSpecs.contains(element)) {
                iterator.remove();
            }
        }
        for (Integer resSpecID : oResSpecIDList) {
            getInstance().setInterruptOpeartionMap(resSpecID, false);
        }
        // The set is reused for the cleanup pass, so it is emptied first. Otherwise the
        // in-progress specs, already removed, would stay listed.
        filteredResourceSpecs.clear();
        for (Integer resSpecID : oResSpecIDList) {
            String mainTableName = "tbl_automonitoring_" + resSpecID;
            if (!clearPreviousSessionInfo(resSpecID, mainTableName)) {
                filteredResourceSpecs.add(resSpecID);
            }
        }
        Iterator<Integer> iterator1 = oResSpecIDList.iterator();
        while (iterator1.hasNext()) {
            Integer element = iterator1.next();
            if (filteredResourceSpecs.contains(element)) {
                iterator1.remove();
            }
        }
    }

    /**
     * For each link row, a probe holding only the link's uniqueid is looked up with indexOf in the
     * added list. The link's property values are appended to the matching row. This relies on
     * PerformanceInventory equality matching that probe, and link rows with no match are skipped.
     */
    public void populateLinkPropData(PerfInventoryFilterResp perfInvFilterResp) {
        LOGGER.info("populate Linked PropData");
        List<PerformanceInventory> oInvDataList = perfInvFilterResp.getAddedInventoryData();
        List<PerformanceInventory> oInvLinkDataList = perfInvFilterResp.getLinkData();
        PerformanceInventory oLinkTmp = null;
        PerformanceInventory oInvTmp = null;
        for (PerformanceInventory oLinkData : oInvLinkDataList) {
            oInvTmp = null;
            oLinkTmp = new PerformanceInventory();
            oLinkTmp.setUniqueid(oLinkData.getUniqueid());
            int pos = oInvDataList.indexOf(oLinkTmp);
            if (pos != -1) {
                oInvTmp = oInvDataList.get(pos);
            }
            if (null != oInvTmp) {
                oInvTmp.getPropValues().addAll(oLinkData.getPropValues());
            }
        }

    }

    /**
     * Runs four database cleanups in order: failure details, deleted rows in the given table,
     * session statistics, and operation messages. It stops at the first one that fails, logs a
     * message for that step and returns false, so true means all four succeeded.
     */
    public boolean clearPreviousSessionInfo(Integer resSpecID, String tableName) {
        LOGGER.info("Started request processing for:{} , Table name: {}", resSpecID, tableName);
        synchronized (this) {
            boolean isValid =
                    AutoMonitorDBMgrImpl.getInstance().clearFailureDetailsInfo(resSpecID);
            if (!isValid) {
                OperationMessageUpdater.getInstance()
                        .addOperationLog(GUIMessages.FAILED_TO_CLEAR_FAILURE_INFO, resSpecID);
                return false;
            }
            LOGGER.debug("Cleared failure details table info for :{}", resSpecID);
            isValid = AutoMonitorDBMgrImpl.getInstance()
                    .clearPreviousSessionDelInfo(tableName, Constants.DELETED);
            if (!isValid) {
                OperationMessageUpdater.getInstance().addOperationLog(
                        GUIMessages.FAILED_TO_CLEAR_DELETEED_INSTANCE_INFO, resSpecID);
                return false;
            }
            LOGGER.debug("Cleared previous session deleted info {}", resSpecID);
            isValid = AutoMonitorDBMgrImpl.getInstance()
                    .clearPreviousSessionStatisticsInfo(resSpecID);
            if (!isValid) {
                OperationMessageUpdater.getInstance()
                        .addOperationLog(GUIMessages.FAILED_TO_CLEAR_SESSION_INFO, resSpecID);
                return false;
            }
            LOGGER.debug("Cleared previous session statistics info {}", resSpecID);
            // A fresh running session is inserted only after the old statistics are cleared. If
            // clearing operation messages then fails, the running session row stays in place.
            ProgressStausController.getInstance().insertEmptySessionAsRunning(resSpecID);

            isValid = AutoMonitorDBMgrImpl.getInstance().clearOperationMessage(resSpecID);
            if (!isValid) {
                OperationMessageUpdater.getInstance().addOperationLog(
                        GUIMessages.FAILED_TO_CLEAR_OPERATION_MESSAGES, resSpecID);
                return false;
            }
            LOGGER.debug("Cleared previous session Opeartion message info {}", resSpecID);
            return true;
        }
    }

    /**
     * Loads templates only when the cache has no entry or an empty one. A null load fails the
     * spec. An empty list is stored and returns true, and since it is empty the next call loads it
     * again.
     */
    private boolean mapToEMSTemplateInfo(Integer resSpecID, int currentPeriod) {
        if (null == templateInfoMap.get(resSpecID) || templateInfoMap.get(resSpecID).isEmpty()) {
            List<AutoMonitoringTemplateInfo> autoMoniTempList = AutoMonitorDBMgrImpl.getInstance()
                    .loadTemplateInfoForResSpecID(resSpecID, currentPeriod);
            if (null == autoMoniTempList) {
                LOGGER.error("Failed to loadTemplateInfoForResSpecID for {}", resSpecID);
                return false;
            }
            templateInfoMap.put(resSpecID, autoMoniTempList);
        }
        return true;
    }

    /**
     * Synchronized so the reset and refill of the spec's create and delete entries happen as one
     * step. If canDynamicResSpecResIdMapping returns false, the create data is replaced with an
     * empty map, so the spec gets no create entries while its delete entries are still built.
     */
    private synchronized void generateEMSRequestStructureForCreate(Integer resSpecID,
            Map<Integer, List<AutoMonitoringResInfo>> createRawData,
            Map<Integer, List<CreateDetails>> aEndzEndRawData) {
        LOGGER.info("Started generating EMS Request Structure.");
        Map<Integer, List<AutoMonitoringResInfo>> createRawDataNew = createRawData;
        clearEMSRequestStructure(resSpecID, createResSpecIpResourceDetails,
                deleteResSpecIpResourceDetails);
        // The property names from getPropertyName and the aEnd and zEnd details go to the mapping
        // check together with the create data.
        boolean isValid = InventoryRequestController.getInstance().canDynamicResSpecResIdMapping(
                resSpecID,
                getPropertyName(resSpecID),
                createRawDataNew,
                aEndzEndRawData,
                null);
        if (!isValid) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Create Resource details in not valid after getDynamicResSpecResIdMapping,");
            }
            createRawDataNew = new HashMap<Integer, List<AutoMonitoringResInfo>>();
        }
        mapCreateResourceDataWithEMSID(createRawDataNew,
                createResSpecIpResourceDetails.get(resSpecID));
    }

    /**
     * Groups create entries by member spec, then by EMS id string. For example, {2050: [r1 on EMS
     * 3, r2 on EMS 3, r3 on EMS 4]} becomes {2050: {"3": [r1, r2], "4": [r3]}}. An empty input
     * returns at once, and otherwise the target map must not be null.
     */
    private void mapCreateResourceDataWithEMSID(
            Map<Integer, List<AutoMonitoringResInfo>> rawDataList,
            Map<Integer, Map<String, List<AutoMonitoringResInfo>>> resSpecResourceDetails) {
        LOGGER.info("map CreateResource Data With EMSID");
        if (rawDataList.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, List<AutoMonitoringResInfo>> resSpec : rawDataList.entrySet()) {
            if (null == resSpecResourceDetails.get(resSpec.getKey())) {
                resSpecResourceDetails.put(resSpec.getKey(),
                        new HashMap<String, List<AutoMonitoringResInfo>>());
            }

            for (AutoMonitoringResInfo rawData : rawDataList.get(resSpec.getKey())) {
                String emsID = Integer.toString(rawData.getEmsId());
                if (null == resSpecResourceDetails.get(resSpec.getKey()).get(emsID)) {
                    resSpecResourceDetails.get(resSpec.getKey()).put(emsID,
                            new ArrayList<AutoMonitoringResInfo>());
                }
                resSpecResourceDetails.get(resSpec.getKey()).get(emsID).add(rawData);
            }
        }
    }

    /**
     * Always returns dsrcResID and showName first and ismonitored last. aEndDevID, aEndDeviceID
     * and devID are added in that order, each only when the model has that property for the spec's
     * resource type. For example, a type that has only devID gives [dsrcResID, showName, devID,
     * ismonitored].
     */
    public List<String> getPropertyName(Integer resSpecID) {
        LOGGER.info("get property name");
        List<String> propertyName = new ArrayList<>();
        propertyName.add("dsrcResID");
        propertyName.add("showName");
        if (null != ModelMgrUtil.INSTANCE.getpropertyIDFromName("aEndDevID",
                ModelMgrUtil.INSTANCE.getResType(resSpecID))) {
            propertyName.add("aEndDevID");
        }
        if (null != ModelMgrUtil.INSTANCE.getpropertyIDFromName("aEndDeviceID",
                ModelMgrUtil.INSTANCE.getResType(resSpecID))) {
            propertyName.add("aEndDeviceID");
        }
        if (null != ModelMgrUtil.INSTANCE.getpropertyIDFromName("devID",
                ModelMgrUtil.INSTANCE.getResType(resSpecID))) {
            propertyName.add("devID");
        }
        propertyName.add("ismonitored");
        return propertyName;
    }

    /**
     * Same grouping as the create version but one level shallower. For example, deletes on EMS 3,
     * 3 and 4 become {"3": [a, b], "4": [c]}. Entries are appended, so existing lists in the
     * target grow.
     */
    private void mapResourceDataWithEMSID(List<AutoMonitoringResInfo> rawDataList,
            Map<String, List<AutoMonitoringResInfo>> resSpecResourceDetails) {
        if (rawDataList.isEmpty()) {
            return;
        }
        for (AutoMonitoringResInfo rawData : rawDataList) {
            String emsID = Integer.toString(rawData.getEmsId());
            if (null == resSpecResourceDetails.get(emsID)) {
                resSpecResourceDetails.put(emsID, new ArrayList<AutoMonitoringResInfo>());
            }
            resSpecResourceDetails.get(emsID).add(rawData);
        }
    }

    /**
     * Builds create entries for one spec. If the spec has a parent-member property mapping, the
     * composite path runs: build entries per mapping, narrow linked members by their parent, drop
     * member entries that are already monitored, then keep only member keys and 2050. Without a
     * mapping, the spec's own rows are sorted: monitored ones go to isMonitoredUniqueIDs and
     * unmonitored ones to the create list.
     */
    public Map<Integer, List<AutoMonitoringResInfo>> generateCreateRawData(
            PerfInventoryFilterResp indicatorTask,
            Map<Integer, List<CreateDetails>> aEndzEndRawData,
            List<Long> isMonitoredUniqueIDs, int resSpecID) {
        Map<Integer, List<PerformanceInventory>> oPerfInvDataMap =
                new HashMap<Integer, List<PerformanceInventory>>();
        oPerfInvDataMap.put(resSpecID, indicatorTask.getAddedInventoryData());
        // Comes from getResAndPropertyID, which returns a non-empty mapping only for 5008 and,
        // when configured, for 2050 and 2070.
        Map<Integer, Map<Integer, List<Integer>>> resNdProp = getResAndPropertyID(resSpecID);
        if (CollectionUtils.isNotEmpty(resNdProp.keySet())) {
            Map<Integer, List<AutoMonitoringResInfo>> createRawData = updateCreateRaw(oPerfInvDataMap, resNdProp, aEndzEndRawData, isMonitoredUniqueIDs,
                    resSpecID);
            if (isLinkData(resNdProp)) {
                handleLink(resNdProp, createRawData, oPerfInvDataMap, resSpecID);
            }
            Set<Integer> members2Create = getMemberData(resNdProp);
            for (Integer memberInCreate : members2Create) {
                // Member inventory that no earlier step loaded is fetched with an empty Filter, so
                // all of the member's rows are read.
                if (null == oPerfInvDataMap.get(memberInCreate)) {
                    Filter filter = new Filter();
                    PerfInventoryFilterResp perfInvFilterResp =
                            InventoryRequestController.getInstance().getFilteredInventoryResp(
                                    memberInCreate, filter);
                    oPerfInvDataMap.put(memberInCreate,
                            perfInvFilterResp.getAddedInventoryData());
                }
                // Rows counted as monitored are recorded and removed from the member's create
                // list, so only instances not yet monitored are created.
                if (null != oPerfInvDataMap.get(memberInCreate)) {
                    mapWithIsMonitoringStatus(isMonitoredUniqueIDs,
                            createRawData.get(memberInCreate), oPerfInvDataMap.get(memberInCreate));
                } else {
                    // When even the fetched inventory is null, the member's create and aEnd/zEnd
                    // entries are dropped, so no request is built for it.
                    LOGGER.info(">>> Failes to send Create Data for {}", memberInCreate);
                    createRawData.remove(memberInCreate);
                    aEndzEndRawData.remove(memberInCreate);
                }
            }
            removeInvalidRecord(createRawData, members2Create, aEndzEndRawData, resSpecID);
            // Only the local map is cleared. The inventory lists it referred to remain owned by
            // their responses.
            oPerfInvDataMap.clear();
            return createRawData;
        } else {
            Map<Integer, List<AutoMonitoringResInfo>> createRawData =
                    new HashMap<Integer, List<AutoMonitoringResInfo>>();
            List<Long> newUniqueIDs = generateCreateRawDataWithInvNdProp(resSpecID, createRawData,
                    aEndzEndRawData, oPerfInvDataMap.get(resSpecID),
                    null);
            isMonitoredUniqueIDs.addAll(newUniqueIDs);
            oPerfInvDataMap.clear();
            return createRawData;
        }
    }

    /**
     * For each parent spec in the mapping, its inventory is loaded with an empty Filter if needed.
     * A parent that maps to itself takes the special-case path, using the spec's own rows as
     * parents. Any other parent takes the normal path, which returns monitored ids only when that
     * parent's mapping is empty. Parent 2050 also adds the spec's own rows with no mapping, so its
     * monitored ids are recorded and its unmonitored rows go to the create list.
     */
    private Map<Integer, List<AutoMonitoringResInfo>> updateCreateRaw(
                                                                      Map<Integer, List<PerformanceInventory>> oPerfInvDataMap,
                                                                      Map<Integer, Map<Integer, List<Integer>>> resNdProp,
                                                                      Map<Integer, List<CreateDetails>> aEndzEndRawData,
                                                                      List<Long> isMonitoredUniqueIDs, int resSpecID) {
        Map<Integer, List<AutoMonitoringResInfo>> createRawData =
                new HashMap<Integer, List<AutoMonitoringResInfo>>();
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> resSpec : resNdProp.entrySet()) {
            if (null == oPerfInvDataMap.get(resSpec.getKey())) {
                Filter filter = new Filter();
                PerfInventoryFilterResp perfInvFilterResp =
                        InventoryRequestController.getInstance()
                                .getFilteredInventoryResp(resSpec.getKey(), filter);
                oPerfInvDataMap
                        .put(resSpec.getKey(), perfInvFilterResp.getAddedInventoryData());
            }
            if (null != oPerfInvDataMap.get(resSpec.getKey())
                    && null != resNdProp.get(resSpec.getKey()).get(resSpec.getKey())) {
                // Member rows come from the parent key's inventory and are matched against the
                // spec's own inventory, not the parent's.
                generateCreateRawDataWithInvNdPropSpecialCase(createRawData,
                        aEndzEndRawData,
                        oPerfInvDataMap.get(resSpecID),
                        oPerfInvDataMap.get(resSpec.getKey()),
                        resNdProp.get(resSpec.getKey()));
            } else if (null != oPerfInvDataMap.get(resSpec.getKey())) {
                List<Long> newUniqueIDs = generateCreateRawDataWithInvNdProp(resSpecID,
                        createRawData,
                        aEndzEndRawData,
                        oPerfInvDataMap.get(resSpec.getKey()), resNdProp.get(resSpec.getKey()));

                isMonitoredUniqueIDs.addAll(newUniqueIDs);
            }

            // Compared by unboxing the key to int, so this is a numeric test.
            if (resSpec.getKey() == 2050) {
                List<Long> newUniqueIDs = generateCreateRawDataWithInvNdProp(resSpecID,
                        createRawData,
                        aEndzEndRawData,
                        oPerfInvDataMap.get(resSpecID), null);

                isMonitoredUniqueIDs.addAll(newUniqueIDs);
            }
        }
        return createRawData;
    }

    /**
     * For every member spec it finds the parent, then keeps only the member entries whose ids are
     * referenced from the parent's create rows. A member with no surviving entries gets an empty
     * list, not a missing key.
     */
    private void handleLink(Map<Integer, Map<Integer, List<Integer>>> resNdProp,
                            Map<Integer, List<AutoMonitoringResInfo>> createRawData,
                            Map<Integer, List<PerformanceInventory>> oPerfInvDataMap,
                            int resSpecID) {
        Set<Integer> members2Create = getMemberData(resNdProp);
        for (Integer memberInCreate : members2Create) {
            int parentID = getParentID(memberInCreate, resNdProp, resSpecID);
            List<AutoMonitoringResInfo> memberDataActual = mapFilteredDataWithParent(
                    createRawData.get(parentID),
                    oPerfInvDataMap.get(parentID),
                    resNdProp.get(parentID),
                    createRawData.get(memberInCreate));
            if (!memberDataActual.isEmpty()) {
                createRawData.put(memberInCreate, memberDataActual);
            } else {
                createRawData.put(memberInCreate, new ArrayList<AutoMonitoringResInfo>());
            }
        }
    }

    /**
     * Drops every create key that is neither a member nor 2050, together with its aEnd/zEnd
     * details. Keys are collected first and removed afterwards, because removing through the map
     * while iterating its keySet view would throw ConcurrentModificationException.
     */
    private void removeInvalidRecord(Map<Integer, List<AutoMonitoringResInfo>> createRawData,
            Set<Integer> members2Create, Map<Integer, List<CreateDetails>> aEndzEndRawData, int resSpecID) {
        Set<Integer> createDataList = createRawData.keySet();
        List<Integer> createDataRemoveList = new ArrayList<Integer>();
        for (Integer createList : createDataList) {
            if (!members2Create.contains(createList) && createList.intValue() != 2050) {
                createDataRemoveList.add(createList);
                aEndzEndRawData.remove(createList);
                LOGGER.info("Removes the parent list from create raw data for {} member{}", resSpecID, createList);
            }
        }
        for (Integer createDataRemove : createDataRemoveList) {
            createRawData.remove(createDataRemove);
        }
    }

    /**
     * Returns an empty list if the parent rows, the member rows or the parent inventory are null
     * or empty. For example, if a parent row's mapped property holds "12,34", only the member
     * entries with ids 12 and 34 are kept.
     */
    private List<AutoMonitoringResInfo> mapFilteredDataWithParent(List<AutoMonitoringResInfo> parentData, List<PerformanceInventory> parentInventory,
                                                                  Map<Integer, List<Integer>> resNdProp,
                                                                  List<AutoMonitoringResInfo> createRawData) {

        List<AutoMonitoringResInfo> memberDataActual = new ArrayList<>();
        boolean hasParentAndCreateData =
                parentData != null && !parentData.isEmpty() && createRawData != null &&
                        !createRawData.isEmpty();
        if (hasParentAndCreateData && parentInventory != null) {
            // Keep only the member entries referenced by the parent's dependent properties
            Set<Long> filteredResID = new HashSet<>();
            for (AutoMonitoringResInfo filteredData : parentData) {
                PerformanceInventory oTempinv = new PerformanceInventory();
                oTempinv.setUniqueid(filteredData.getResInsId());
                // If the parent's create row has no inventory row, the position is -1 and
                // populateResID adds nothing for it.
                int pos = parentInventory.indexOf(oTempinv);
                populateResID(parentInventory, resNdProp, filteredResID, pos);
            }

            if (!filteredResID.isEmpty()) {
                for (AutoMonitoringResInfo availableResSpec : createRawData) {
                    Long resInsID = availableResSpec.getResInsId();
                    if (filteredResID.contains(resInsID)) {
                        memberDataActual.add(availableResSpec);
                    }
                }
            }
            return memberDataActual;
        }
        return memberDataActual;
    }

    /**
     * For each property id mapped for the parent, the matching property value on the parent row is
     * parsed as a comma-separated list of long ids. For example, a value of "77" adds 77, and
     * "12,34" adds 12 and 34. A non-numeric element throws NumberFormatException, and nothing here
     * catches it.
     */
    private void populateResID(List<PerformanceInventory> parentInventory,
            Map<Integer, List<Integer>> resNdProp,
            Set<Long> filteredResID, int pos) {
        if (pos != -1) {
            List<PropertyIDValue> oPropValues = parentInventory.get(pos).getPropValues();
            if (resNdProp != null && !resNdProp.isEmpty()) {
                for (Map.Entry<Integer, List<Integer>> resSpec : resNdProp.entrySet()) {
                    List<Integer> propertyIDs = resNdProp.get(resSpec.getKey());
                    for (Integer propertyID : propertyIDs) {
                        for (PropertyIDValue oProp : oPropValues) {
                            String strvalue = oProp.getPropValue();
                            if (propertyID == oProp.getPropID() && strvalue != null) {
                                for (String instID : strvalue.split(",")) {
                                    Long dependentInsID = Long.parseLong(instID);
                                    filteredResID.add(dependentInsID);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Scans every parent's members, and the last match found in HashMap order wins. A member that
     * only maps to itself, or is not found, gets resSpecID. For example, with {2030: {5004}, 2050:
     * {2030}}, member 5004 gives 2030 and member 2030 gives 2050.
     */
    private int getParentID(Integer member2Check, Map<Integer, Map<Integer, List<Integer>>> resNdProp, int resSpecID) {
        int parent = resSpecID;
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> parentResSpec : resNdProp.entrySet()) {
            for (int memberResSpec : resNdProp.get(parentResSpec.getKey()).keySet()) {
                if (member2Check == memberResSpec) {
                    if (parentResSpec.getKey().equals(member2Check)) {
                        parent = resSpecID;
                    } else {
                        parent = parentResSpec.getKey();
                    }
                }
            }
        }
        LOGGER.info("Composite with Mapping of parent is resNdProp list:{} member2Check is :{} parent is :{}",
                new Object[]{resNdProp, member2Check, Integer.valueOf(parent)});
        return parent;
    }

    /**
     * Does nothing when the member has no create entries. Otherwise each inventory row whose
     * property 1001 is not null and whose property 1005 is not 0 is recorded as monitored, and its
     * first create entry is removed. A row with no property 1005 counts as monitored. The removal
     * relies on AutoMonitoringResInfo equality matching a probe that carries only resInsId.
     */
    private void mapWithIsMonitoringStatus(List<Long> isMonitoredUniqueIDs,
                                           List<AutoMonitoringResInfo> createMemberRawData, List<PerformanceInventory> oPerfInvData) {
        if (CollectionUtils.isNotEmpty(createMemberRawData)) {
            for (PerformanceInventory operfIndicatorTask : oPerfInvData) {
                boolean isDataOK = true;
                boolean isMonitored = true;
                List<PropertyIDValue> oPropValues = operfIndicatorTask.getPropValues();
                AutoMonitoringResInfo autoMonitoriorObj = null;

                for (PropertyIDValue oProp : oPropValues) {
                    String strvalue = oProp.getPropValue();
                    if (oProp.getPropID() == 1001 && strvalue == null) {
                        isDataOK = false;
                        LOGGER.warn("Res ID cannot be null, removing from Create list : instanceID = {}",
                                operfIndicatorTask.getUniqueid());
                        break;
                    }
                    if (1005 == oProp.getPropID() && null != strvalue) {
                        // A non-numeric 1005 value throws NumberFormatException, and nothing in
                        // this method catches it.
                        if (Integer.parseInt(strvalue) == 0) {
                            isMonitored = false;
                        }
                    }
                }

                if (isDataOK) {
                    long instanceId = operfIndicatorTask.getUniqueid();
                    if (isMonitored) {
                        isMonitoredUniqueIDs.add(instanceId);
                        autoMonitoriorObj = new AutoMonitoringResInfo();
                        autoMonitoriorObj.setResInsId(instanceId);
                        int pos = createMemberRawData.indexOf(autoMonitoriorObj);
                        if (pos != -1) {
                            createMemberRawData.remove(pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each member row that passes the 1001 check and each parent mapping entry, the mapped
     * property values are parsed as ids. Matching aEnd or zEnd properties fill the CreateDetails,
     * and the member's own id is added under the mapping key whenever a referenced id exists in
     * the parent inventory. If a property holds several ids, the CreateDetails keeps only the last
     * one.
     */
    private void generateCreateRawDataWithInvNdPropSpecialCase(
            Map<Integer, List<AutoMonitoringResInfo>> createRawData,
            Map<Integer, List<CreateDetails>> aEndzEndRawData,
            List<PerformanceInventory> parentPerfInvData,
            List<PerformanceInventory> memPerfInvData,
            Map<Integer, List<Integer>> resNdProp) {
        for (PerformanceInventory perfIndicatorTask : memPerfInvData) {
            boolean isDataOK = true;
            List<PropertyIDValue> oPropValues = perfIndicatorTask.getPropValues();
            isDataOK = isDataOK(perfIndicatorTask, isDataOK, oPropValues,
                    "Res ID FDN can not be null, removing from Create list : instanceID = {}");
            // True when the mapping is non-null and has entries, despite the name. When it is
            // false, no row adds anything.
            boolean isResNdPropEmpty = resNdProp != null && !resNdProp.isEmpty();
            if (isDataOK && isResNdPropEmpty) {
                for (Map.Entry<Integer, List<Integer>> iResSpec : resNdProp.entrySet()) {
                    List<Integer> listPropertyIDs = resNdProp.get(iResSpec.getKey());
                    CreateDetails createDetails = new CreateDetails();
                    int aEndID = getaEndID(listPropertyIDs);
                    int zEndID = getzEndID(listPropertyIDs);
                    boolean isNeedToAdd = false;
                    for (Integer iPropertyID : listPropertyIDs) {
                        for (PropertyIDValue oProp : oPropValues) {
                            String strvalue = oProp.getPropValue();
                            if (iPropertyID == oProp.getPropID()
                                    && null != strvalue) {
                                // The value is parsed as a comma-separated list of long ids, and
                                // each id is handled in turn.
                                for (String instID : strvalue.split(",")) {
                                    // A non-numeric element throws NumberFormatException out of
                                    // the whole method.
                                    long instanceId = Long.parseLong(instID);
                                    if (iPropertyID == aEndID) {
                                        createDetails.setaEndId(instanceId);
                                        isNeedToAdd = true;
                                    }
                                    if (iPropertyID == zEndID) {
                                        createDetails.setzEndId(instanceId);
                                        isNeedToAdd = true;
                                    }
                                    PerformanceInventory perfInventory = new PerformanceInventory();
                                    perfInventory.setUniqueid(instanceId);
                                    int pos = parentPerfInvData.indexOf(perfInventory);
                                    // The create entry carries the member row's own id, not the
                                    // referenced id. It is added once per matching referenced id,
                                    // so duplicates are possible.
                                    populateRawData(createRawData, pos != -1, perfIndicatorTask.getUniqueid(), iResSpec.getKey());
                                }
                            }
                        }
                    }
                    // Only a mapping entry that matched an aEnd or zEnd property gets a
                    // CreateDetails record.
                    if (!isNeedToAdd) {
                        continue;
                    }
                    if (null == aEndzEndRawData.get(iResSpec.getKey())) {
                        aEndzEndRawData.put(iResSpec.getKey(), new ArrayList<>());
                    }
                    aEndzEndRawData.get(iResSpec.getKey()).add(createDetails);
                }
            }
        }
    }

    /**
     * Adds one entry carrying the given id under key, creating the list on first use, but only
     * when isBook is true.
     */
    private void populateRawData(Map<Integer, List<AutoMonitoringResInfo>> createRawData, boolean isBook, long uniqueid, Integer key) {
        LOGGER.info("populateRawData");
        if (isBook) {
            AutoMonitoringResInfo autoMonitoriorObj = new AutoMonitoringResInfo();
            autoMonitoriorObj.setResInsId(uniqueid);

            if (null == createRawData.get(key)) {
                createRawData.put(key, new ArrayList<>());
            }
            createRawData.get(key).add(autoMonitoriorObj);
        }
    }

    /**
     * Returns false as soon as any property 1001 has a null value. Otherwise it returns the flag
     * passed in unchanged.
     */
    private boolean isDataOK(PerformanceInventory perfIndicatorTask, boolean isDataOK,
                             List<PropertyIDValue> oPropValues, String message) {
        LOGGER.info("isDataOK");
        boolean isDataOKs = isDataOK;
        for (PropertyIDValue oProp : oPropValues) {
            String strvalue = oProp.getPropValue();
            if (oProp.getPropID() == 1001 && strvalue == null) {
                isDataOKs = false;
                LOGGER.warn(message, perfIndicatorTask.getUniqueid());
                break;
            }
        }
        return isDataOKs;
    }

    /**
     * True when some parent key is also a member of another parent. For example, {2050: {2030},
     * 2030: {5004}} gives true. A parent that maps only to itself does not count, so {2050:
     * {2050}} gives false.
     */
    private boolean isLinkData(Map<Integer, Map<Integer, List<Integer>>> resNdProp) {
        Set<Integer> members = new HashSet<>();
        Set<Integer> parents = new HashSet<>();
        boolean isLinkData = false;
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> parentResSpec : resNdProp.entrySet()) {
            parents.add(parentResSpec.getKey());
            for (int memberResSpec : resNdProp.get(parentResSpec.getKey()).keySet()) {
                if (parentResSpec.getKey() != memberResSpec) {
                    members.add(memberResSpec);
                }
            }
        }
        for (int pMembers : parents) {
            if (members.contains(pMembers)) {
                LOGGER.info("Composite with Link data req received {TRUE}: {}",
                        resNdProp);
                isLinkData = true;
            }
        }
        LOGGER.info("Composite with Mapping of resNdProp list:{} isLinkData is :{} ", resNdProp,
                isLinkData);
        return isLinkData;
    }

    /**
     * Collects every member key, then removes members that are also parents, but only when the
     * mapping is link data. For example, {2050: {2030}, 2030: {5004}} gives {5004}, while {2050:
     * {2050}} keeps {2050}.
     */
    private Set<Integer> getMemberData(Map<Integer, Map<Integer, List<Integer>>> resNdProp) {
        Set<Integer> members = new HashSet<>();
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> parentResSpec : resNdProp.entrySet()) {
            for (int memberResSpec : resNdProp.get(parentResSpec.getKey()).keySet()) {
                members.add(memberResSpec);
            }
        }
        for (int parentResSpec : resNdProp.keySet()) {
            if (members.contains(parentResSpec) && isLinkData(resNdProp)) {
                members.remove(parentResSpec);
            }
        }
        LOGGER.info("Composite with Mapping of resNdProp list:{} members is :{} ", resNdProp,
                members);
        return members;
    }

    /**
     * For each row it reads property 1001 for validity, property 1005 for the monitored state and
     * property 1104 for the domain. With a mapping, the row goes to dealResNdProp and the domain
     * is ignored. Without one, a monitored row in a supported domain goes into the returned ids,
     * an unmonitored supported one into the create list under resSpecID, and a row in an
     * unsupported domain into neither. For example, with domains [IP], a row with 1104 "IP" and
     * 1005 "0" is created.
     */
    private List<Long> generateCreateRawDataWithInvNdProp(
                                                          int resSpecID,
                                                          Map<Integer, List<AutoMonitoringResInfo>> createRawData,
                                                          Map<Integer, List<CreateDetails>> aEndzEndRawData,
                                                          List<PerformanceInventory> oPerfInvData,
                                                          Map<Integer, List<Integer>> resNdProp) {
        List<Long> newUniqueIDs = new ArrayList<>();
        List<String> domainSupported = getSupportedDomain(resSpecID);
        oPerfInvData.forEach(perfIndicatorTask -> {
            // A row with no property 1104 keeps the empty string, which matches only when the
            // configured list starts with all.
            String domainType = "";
            boolean isDataOK = true;
            boolean isMonitored = true;
            List<PropertyIDValue> oPropValues = perfIndicatorTask.getPropValues();

            // The break on a null 1001 stops the scan early. Properties after it are not read, but
            // the row is skipped anyway.
            for (PropertyIDValue oProp : oPropValues) {
                String strvalue = oProp.getPropValue();
                if (oProp.getPropID() == 1001 && strvalue == null) {
                    isDataOK = false;
                    LOGGER.warn("Res FDN property ID cannot be null, removing from Create list : instanceID = {}",
                            perfIndicatorTask.getUniqueid());
                    break;
                }
                if (oProp.getPropID() == 1005 && strvalue != null
                        && Integer.parseInt(strvalue) == 0) {
                    isMonitored = false;
                }
                if (1104 == oProp.getPropID()) {
                    domainType = strvalue;
                }
            }

            boolean isDomainSupported = checkDomainSupported(domainSupported, domainType);

            if (isDataOK) {
                long instanceId = perfIndicatorTask.getUniqueid();
                if (null != resNdProp && !resNdProp.isEmpty()) {
                    dealResNdProp(createRawData, aEndzEndRawData, resNdProp, oPropValues);
                } else {
                    if (isMonitored && isDomainSupported) {
                        newUniqueIDs.add(instanceId);
                    } else if (isDomainSupported) {
                        addRawDatas(resSpecID, createRawData, instanceId);
                    }

                }
            }
        });
        return newUniqueIDs;
    }

    /**
     * Adds a single entry with the given instance id under resSpecID, creating the list on first
     * use.
     */
    private void addRawDatas(int resSpecID, Map<Integer, List<AutoMonitoringResInfo>> createRawData, long instanceId) {
        LOGGER.info("addRawDatas, the resSpecID is {}", resSpecID);
        AutoMonitoringResInfo autoMonitorObj;
        autoMonitorObj = new AutoMonitoringResInfo();
        autoMonitorObj.setResInsId(instanceId);
        if (null == createRawData.get(resSpecID)) {
            createRawData.put(resSpecID, new ArrayList<AutoMonitoringResInfo>());
        }
        createRawData.get(resSpecID).add(autoMonitorObj);
    }

    /**
     * For each mapping entry, the row's mapped property values are read as referenced ids and
     * added to the create list under the mapping key. aEnd and zEnd properties also fill the
     * CreateDetails. For example, "12" adds entry 12. A value such as "12,34", or one beyond int
     * range, fails Integer.parseInt and is handed to dealException, which adds 12 and 34 but sets
     * no aEnd or zEnd.
     */
    private void dealResNdProp(Map<Integer, List<AutoMonitoringResInfo>> createRawData,
                               Map<Integer, List<CreateDetails>> aEndzEndRawData,
                               Map<Integer, List<Integer>> resNdProp,
                               List<PropertyIDValue> oPropValues) {
        for (Map.Entry<Integer, List<Integer>> resSpec : resNdProp.entrySet()) {
            List<Integer> propertyIDs = resNdProp.get(resSpec.getKey());
            AutoMonitoringResInfo autoMonitorObj;
            CreateDetails createDetails = new CreateDetails();
            int aEndID = getaEndID(propertyIDs);
            int zEndID = getzEndID(propertyIDs);
            boolean needToAdd = false;
            for (Integer propertyID : propertyIDs) {
                for (PropertyIDValue oProp : oPropValues) {
                    String strvalue = oProp.getPropValue();
                    if (propertyID == oProp.getPropID()
                            && null != strvalue) {
                        long instanceId;
                        try {
                            // Parsed as int and widened to long. A value needing a long always
                            // takes the exception path.
                            instanceId = Integer.parseInt(strvalue);
                            if (propertyID == aEndID) {
                                createDetails.setaEndId(instanceId);
                                needToAdd = true;
                            }
                            if (propertyID == zEndID) {
                                createDetails.setzEndId(instanceId);
                                needToAdd = true;
                            }
                        } catch (NumberFormatException exception) {
                            dealException(createRawData, resSpec, strvalue);
                            // Skips the single-entry add below, because dealException has already
                            // added the split ids.
                            continue;
                        }
                        autoMonitorObj = new AutoMonitoringResInfo();
                        autoMonitorObj.setResInsId(instanceId);
                        if (null == createRawData.get(resSpec.getKey())) {
                            createRawData.put(resSpec.getKey(),
                                    new ArrayList<AutoMonitoringResInfo>());
                        }
                        createRawData.get(resSpec.getKey()).add(autoMonitorObj);
                    }
                }
            }
            if (!needToAdd) {
                continue;
            }
            if (null == aEndzEndRawData.get(resSpec.getKey())) {
                aEndzEndRawData.put(resSpec.getKey(), new ArrayList<CreateDetails>());
            }
            aEndzEndRawData.get(resSpec.getKey()).add(createDetails);
        }
    }

    /**
     * Splits the value by comma and adds one create entry per element under the mapping key. A
     * non-numeric element throws NumberFormatException from inside the caller's catch block, and
     * it is not caught there.
     */
    private void dealException(Map<Integer, List<AutoMonitoringResInfo>> createRawData,
                               Map.Entry<Integer, List<Integer>> resSpec, String strvalue) {
        LOGGER.info("Instance ID for Parsing : {} , for ResSpec : {}", strvalue, resSpec.getKey());
        String[] instList = strvalue.split(",");
        for (String instID : instList) {
            long instanceId = Long.parseLong(instID);
            AutoMonitoringResInfo autoObj = new AutoMonitoringResInfo();
            autoObj.setResInsId(instanceId);
            if (null == createRawData.get(resSpec.getKey())) {
                createRawData.put(resSpec.getKey(),
                        new ArrayList<AutoMonitoringResInfo>());
            }
            createRawData.get(resSpec.getKey()).add(autoObj);
        }
    }

    /**
     * Returns true when the first configured domain is all, in any case. Otherwise the row's
     * domain string is trimmed, split by comma, and checked for an exact, case-sensitive match
     * with any configured entry. For example, config [IP, OTN] matches "OTN,SDH", but config [IP,
     * " OTN"] from the setting "IP, OTN" does not match "OTN".
     */
    private boolean checkDomainSupported(List<String> domainSupported, String domainType) {
        LOGGER.info("checkDomainSupported");
        // Reads index 0 without a size check. getSupportedDomain always returns at least one
        // element, because String.split always yields at least one.
        if (domainSupported.get(0).equalsIgnoreCase("all")) {
            return true;
        }
        boolean isSupported = false;
        if (domainType != null) {
            List<String> domainTypes = Arrays.asList(domainType.trim().split(","));
            for (String domain : domainSupported) {
                if (domainTypes.contains(domain)) {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }

    /**
     * Reads the setting named after the spec's solution, defaulting to all, and splits it by
     * comma. Only the whole string is trimmed, so spaces after commas stay in the entries.
     */
    public List<String> getSupportedDomain(int resSpecID) {
        String solutionName =
                ModelXMLReader.getInstance().getSolutionNameBasedOnResSpecID(resSpecID);
        String strDefaultSyncTime =
                SysConfigProperties.getInstance().getValue(solutionName, "all");
        List<String> domainTypes = Arrays.asList(strDefaultSyncTime.trim().split(","));
        LOGGER.info("Supported DOMAIN for resSpecID {}, solutionName{}, domainTypes {}.",
                new Object[]{Integer.valueOf(resSpecID), solutionName, domainTypes});
        return domainTypes;
    }

    /**
     * Spec 5008 gets the fixed mapping {5008: {5009: [1008]}}. Specs 2050 and 2070 are built from
     * the configured list, whose entries have the form parent:property:member; for example
     * "2050:1010:2030" becomes {2050: {2030: [1010]}}. Every other spec gets an empty map. An
     * empty setting gives a set holding one empty string, which populatePropertyMap skips.
     */
    private Map<Integer, Map<Integer, List<Integer>>> getResAndPropertyID(int resSpec) {
        Map<Integer, Map<Integer, List<Integer>>> propertyMap =
                new HashMap<Integer, Map<Integer, List<Integer>>>();
        Map<Integer, List<Integer>> propertyMaps = new HashMap<Integer, List<Integer>>();
        if (5008 == resSpec) {
            propertyMaps.put(5009, Arrays.asList(1008));
            propertyMap.put(5008, propertyMaps);
            return propertyMap;
        }
        Set<String> depMemberList = new HashSet<>(Arrays.asList(SysConfigProperties.getInstance()
                .getValue("AUTOMONITOR_RES_PARENT_MEMBER_MAP", "").split(",")));
        if ((resSpec == 2050 || resSpec == 2070) && !depMemberList.isEmpty()) {
            for (String property : depMemberList) {
                populatePropertyMap(propertyMap, property);
            }
        } else {
            return new HashMap<Integer, Map<Integer, List<Integer>>>();
        }
        boolean needToRemove = false;
        needToRemove = isNeedToRemove(propertyMap, needToRemove);
        // When parent 2030 maps both 5004 and 2080, member 2080 is removed from 2030.
        if (needToRemove) {
            propertyMap.get(2030).remove(2080);
        }
        LOGGER.info("getResAndPropertyID, the propertyMap is {}",
                JsonUtil.toJson(propertyMap));
        return propertyMap;
    }

    /**
     * Returns true when key 2030 has both members 5004 and 2080. Otherwise it returns the flag
     * passed in.
     */
    private boolean isNeedToRemove(Map<Integer, Map<Integer, List<Integer>>> propertyMap,
            boolean needToRemove) {
        boolean needToRemoves = needToRemove;
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> parent : propertyMap.entrySet()) {
            if (parent.getKey() == 2030) {
                Set<Integer> member = propertyMap.get(parent.getKey()).keySet();
                if (member.contains(5004) && member.contains(2080)) {
                    needToRemoves = true;
                }
            }
        }
        LOGGER.info("the needToRemoves is {}", needToRemoves);
        return needToRemoves;
    }

    /**
     * Entries that do not split into exactly three parts are ignored. Index 0 is the parent, index
     * 1 the property and index 2 the member. A non-numeric part is logged, and the entry is
     * skipped. Repeating an entry adds the property id again.
     */
    private void populatePropertyMap(Map<Integer, Map<Integer, List<Integer>>> propertyMap,
            String property) {
        try {
            String[] propertylst = property.split(":");
            if (propertylst.length == 3) {
                Integer parent =
                        (Integer.parseInt(propertylst[Constants.ZERO].trim()));
                Integer member = (Integer.parseInt(propertylst[2].trim()));
                Integer proprty =
                        (Integer.parseInt(propertylst[Constants.ONE].trim()));
                if (null == propertyMap.get(parent)) {
                    Map<Integer, List<Integer>> propertyMaps =
                            new HashMap<Integer, List<Integer>>();
                    propertyMap.put(parent, propertyMaps);
                }
                if (propertyMap.get(parent).get(member) == null) {
                    propertyMap.get(parent).put(member, new ArrayList<Integer>());
                }
                propertyMap.get(parent).get(member).add(proprty);
            }
        } catch (NumberFormatException exception) {
            LOGGER.error(
                    "NumberFormatException while parsing member list , property: {}", property);
        }
    }

    /**
     * Marks as DELETED every CREATED row whose id is not in the monitored list, and returns those
     * rows. The row objects passed in are changed. For example, created ids {1, 2, 3} with
     * monitored [1, 3] give one delete entry, for id 2.
     */
    private List<AutoMonitoringResInfo> generateDeleteRawData(List<Long> isMonitoredUniqueIDs,
            List<AutoMonitoringResInfo> autoMonitoringStatus) {
        LOGGER.info("generateDeleteRawData the isMonitoredUniqueIDs size is {}",
                isMonitoredUniqueIDs.size());
        long lUniqueID;
        List<AutoMonitoringResInfo> deleteRawData = new ArrayList<AutoMonitoringResInfo>();
        for (AutoMonitoringResInfo autoMoniResInfo : autoMonitoringStatus) {
            lUniqueID = autoMoniResInfo.getResInsId();
            if (!isMonitoredUniqueIDs.contains(lUniqueID)) {
                autoMoniResInfo.setOperationType(Constants.DELETED);
                deleteRawData.add(autoMoniResInfo);
            }
        }

        return deleteRawData;
    }

    /**
     * Puts new empty create and delete maps for the spec, replacing whatever was there. The
     * mapping helpers then have non-null targets to fill.
     */
    private void clearEMSRequestStructure(
            Integer resSpecID,
            Map<Integer, Map<Integer, Map<String, List<AutoMonitoringResInfo>>>> createDetailsMap,
            Map<Integer, Map<String, List<AutoMonitoringResInfo>>> deleteDetailsMap) {
        createDetailsMap.put(resSpecID,
                new HashMap<Integer, Map<String, List<AutoMonitoringResInfo>>>());
        deleteDetailsMap.put(resSpecID,
                new HashMap<String, List<AutoMonitoringResInfo>>());
    }

    /**
     * Every property goes through getFilterCondition, which adds its conditions to the list or to
     * the dependent list. Only properties with no dependent string add their condition id to the
     * criteria, joined with AND. For example, ids "1002" and "1003" give "1002  AND  1003", with
     * doubled spaces.
     */
    public Filter createFilterBasedOnProperty(ResourceSpecs resSpecInfo, int resSpedId) {
        Filter filter = new Filter();
        List<Condition> lstCondition = new ArrayList<>();
        boolean isSecondProperty = false;
        String conditionID = "";
        for (Properties property : resSpecInfo.getpropList()) {
            String condition = getFilterCondition(property, resSpedId, filter, lstCondition);
            String strDependent = property.getDependent();
            if ((strDependent == null || strDependent.isEmpty())) {
                if (isSecondProperty) {
                    conditionID = conditionID + " " + " AND " + " " + condition;
                } else {
                    conditionID = condition;
                    isSecondProperty = true;
                }
            }
        }
        filter.setCriteria(conditionID);
        filter.setConditionList(lstCondition);
        LOGGER.info("Filter Condition for ResSpecID {} , is : {}", resSpedId,
                filter.prepareCriteriaSQL());
        return filter;
    }

    /**
     * Adds a condition with id moni1005 for property 1005 equal to "0". Unless the domains include
     * all, it also adds one LIKE condition on property 1104 per domain, with ids domain1104_0,
     * domain1104_1 and so on. The value is the domain string itself, with no wildcard characters
     * added here. For example, existing criteria "1002" with domains [IP, OTN] gives "1002  AND
     * moni1005  AND  (domain1104_0  OR  domain1104_1)".
     */
    public Filter createFilterBasedOnPropertyisMonitor(Filter filter, int resSpec) {
        Condition condition = new Condition();
        List<Condition> lstCondition = filter.getConditionList();

        String conditionID = "moni1005";
        String domainConditionIDPrefix = "domain1104";
        String conditionIDDomain = null;
        condition.setId(conditionID);
        condition.setResSpecId(resSpec);
        condition.setPropertyId(1005);
        condition.setOperator(" = ");
        condition.setValue("0");
        condition.setLstValues(new ArrayList<>());

        List<String> domainSupported = getSupportedDomain(resSpec);
        if (!domainSupported.isEmpty() && !domainSupported.contains("all")) {
            for (int i = 0; i < domainSupported.size(); i++) {
                Condition conditionDomain = new Condition();
                conditionDomain.setId(domainConditionIDPrefix + "_" + i);
                conditionDomain.setResSpecId(resSpec);
                conditionDomain.setOperator(" LIKE ");
                conditionDomain.setPropertyId(1104);
                StringBuffer valueStr = new StringBuffer();
                valueStr.append(domainSupported.get(i));
                String condnStr = valueStr.toString();

                conditionDomain.setValue(condnStr);
                conditionDomain.setLstValues(new ArrayList<>());
                if (null != conditionIDDomain && !conditionIDDomain.isEmpty()) {
                    conditionIDDomain = conditionIDDomain + " " + " OR " + " " + domainConditionIDPrefix + "_" + i;
                } else {
                    conditionIDDomain = domainConditionIDPrefix + "_" + i;
                }
                lstCondition.add(conditionDomain);
            }
        }

        conditionID = getConditionID(filter, conditionID, conditionIDDomain);
        if (lstCondition == null) {
            lstCondition = new ArrayList<>();
        }
        lstCondition.add(condition);
        filter.setConditionList(lstCondition);
        filter.setCriteria(conditionID);
        return filter;
    }

    /**
     * Prefixes any existing criteria with AND, then appends the domain OR group in parentheses
     * when there is one. Without either, it returns conditionID unchanged.
     */
    private String getConditionID(Filter filter, String conditionID, String conditionIDDomain) {
        String conditionNewID = conditionID;
        if (filter.getCriteria() != null && !filter.getCriteria().isEmpty()) {
            conditionNewID = filter.getCriteria() + " " + " AND " + " " + conditionNewID;
            if (conditionIDDomain != null && !conditionIDDomain.isEmpty()) {
                conditionNewID = conditionNewID + " " + " AND " + " " + "(" + conditionIDDomain + ")";
            }
        } else {
            if (conditionIDDomain != null && !conditionIDDomain.isEmpty()) {
                conditionNewID = conditionNewID + " " + " AND " + " " + "(" + conditionIDDomain + ")";
            }
        }
        return conditionNewID;
    }

    /**
     * Builds a fresh Filter holding one condition, property 1005 equal to "1", with criteria
     * moni1005. The prefix branch only applies if a new Filter already carries criteria.
     */
    public Filter createFilterBasedOnisMonitor(int resSpec) {
        Condition condition = new Condition();
        String conditionID = "moni1005";
        condition.setId(conditionID);
        condition.setResSpecId(resSpec);
        condition.setPropertyId(1005);
        condition.setOperator(" = ");
        condition.setValue("1");
        condition.setLstValues(new ArrayList<>());

        Filter filter = new Filter();

        if (filter.getCriteria() != null && !filter.getCriteria().isEmpty()) {
            conditionID = filter.getCriteria() + " " + " AND " + " " + conditionID;
        }
        List<Condition> lstCondition = filter.getConditionList();
        if (lstCondition == null) {
            lstCondition = new ArrayList<>();
        }
        lstCondition.add(condition);
        filter.setConditionList(lstCondition);
        filter.setCriteria(conditionID);
        return filter;
    }

    /**
     * Quotes each domain with percent signs and separates them with commas; for example [IP, OTN]
     * gives '%IP%','%OTN%'. An empty list, or one containing all, gives an empty buffer.
     */
    public StringBuffer getDomainFilteredValue(List<String> domainSupported, int resSpec) {
        StringBuffer valueStr = new StringBuffer();
        if (!domainSupported.isEmpty() && !domainSupported.contains("all")) {
            for (int i = 0; i < domainSupported.size(); i++) {
                valueStr.append("'");
                valueStr.append("%");
                valueStr.append(domainSupported.get(i));
                valueStr.append("%");
                valueStr.append("'");
                if (i != domainSupported.size() - 1) {
                    valueStr.append(",");
                }
            }
        }
        return valueStr;
    }

    /**
     * Builds the Condition objects for one property and returns its condition id. A dependent
     * string such as "2030:1002,2050:1004" changes the spec id to 2050, taken from the last
     * entry's first part. Input type 2 gives an equality condition, type 3 an IN list, and type 1
     * LIKE or NOT LIKE conditions. Any other type adds an empty Condition and returns an empty id.
     */
    private String getFilterCondition(Properties property, int resSpecID, Filter filter,
            List<Condition> lstCondition) {
        Condition condition = new Condition();
        String strDependent = property.getDependent();
        if (null != strDependent && !strDependent.isEmpty()) {
            String[] strArr = strDependent.split(",");
            String[] strNewArr = strArr[strArr.length - 1].split(":");
            resSpecID = Integer.parseInt(strNewArr[0]);
        }
        int propertyID = property.getPropertyId();
        String conditionID = "";
        boolean canAddOperatorInCondition = false;
        boolean isConditionAdded = false;
        // Type 1 values are split on " OR " and then on " AND ". For example, values "Contains a
        // AND Contains b OR Not Contains c" on property 1002 give conditions 1002a, 1002b and
        // 1002c, joined as "1002a  AND  1002b  OR  1002c" with no grouping.
        if (1 == property.getInputType()
                && !property.getValues().equals("")) {
            boolean notContains = false;
            for (String option : property.getValues().split(" OR ")) {
                if (option.contains(" AND ")) {
                    for (String andOption : option.split(" AND ")) {
                        condition = new Condition();
                        String mOption = "";
                        notContains = false;
                        // "Not Contains" is tested before "Contains", because the shorter text is
                        // also found inside the longer one and would otherwise turn a NOT LIKE
                        // into a LIKE. A piece with neither word gets an empty option.
                        if (andOption.contains("Not Contains")) {
                            notContains = true;
                            mOption = andOption.split("Not Contains", -1)[1].trim();
                        } else if (andOption.contains("Contains")) {
                            notContains = false;
                            mOption = andOption.split("Contains", -1)[1].trim();
                        }
                        if (canAddOperatorInCondition) {
                            conditionID = conditionID + " " + " AND " + " " + Integer.toString(propertyID)
                                    + mOption;
                        } else {
                            conditionID = Integer.toString(propertyID) + mOption;
                            canAddOperatorInCondition = true;
                        }
                        setConditions(condition, propertyID, mOption, resSpecID, notContains);
                        setDependencies(strDependent, condition, filter, lstCondition);
                    }

                } else {
                    condition = new Condition();
                    String mOption = "";
                    notContains = false;

                    if (option.contains("Not Contains")) {
                        notContains = true;
                        mOption = option.split("Not Contains", -1)[1].trim();
                    } else if (option.contains("Contains")) {
                        notContains = false;
                        mOption = option.split("Contains", -1)[1].trim();
                    }

                    if (canAddOperatorInCondition) {
                        conditionID = conditionID + " " + " OR " + " " + Integer.toString(propertyID) + mOption;
                    } else {
                        conditionID = Integer.toString(propertyID) + mOption;
                        canAddOperatorInCondition = true;
                    }
                    setConditions(condition, propertyID, mOption, resSpecID, notContains);
                    setDependencies(strDependent, condition, filter, lstCondition);
                }

            }

        } else if (2 == property.getInputType()) {
            conditionID = Integer.toString(propertyID);
            condition.setId(conditionID);
            condition.setResSpecId(resSpecID);
            condition.setPropertyId(propertyID);
            condition.setOperator(" = ");
            condition.setValue(property.getValues());
            condition.setLstValues(new ArrayList<>());
        } else if (3 == property.getInputType()) {
            {
                // Type 3 values are split by comma. For a property named speed, M adds six zeros
                // and G adds nine, so "10M" becomes "10000000" and "1G" becomes "1000000000". The
                // condition id uses only the first value, and untrimmed values keep their spaces
                // unless they are speed values with a unit.
                List<String> oValues = new ArrayList<>(DEFAULT_ARRAY_SIZE);
                String valueM = "000000";
                String valueG = "000000000";
                for (String option : property.getValues().split(",")) {
                    String mOption = option;
                    if ("speed".equalsIgnoreCase(property.getPropertyName())) {
                        if (mOption.contains("M")) {
                            mOption = (mOption.split("M")[0]).trim();
                            mOption = mOption + valueM;
                        } else if (mOption.contains("G")) {
                            mOption = (mOption.split("G")[0]).trim();
                            mOption = mOption + valueG;
                        }
                    }

                    if (!canAddOperatorInCondition) {
                        conditionID = Integer.toString(propertyID) + mOption;
                        canAddOperatorInCondition = true;
                    }

                    oValues.add(mOption);
                }
                condition.setId(conditionID);
                condition.setResSpecId(resSpecID);
                condition.setPropertyId(propertyID);
                condition.setOperator(" IN ");
                condition.setLstValues(oValues);
            }
        }

        // isConditionAdded is never set to true. For input type 1, the last condition built is
        // therefore added a second time here, after setDependencies has already added it.
        if (null != strDependent && !strDependent.isEmpty() && !isConditionAdded) {
            // Dependent conditions carry their dependent string and go to the filter's dependent
            // list. All others go to the main condition list.
            condition.setDependent(strDependent);
            filter.getDependentList().add(condition);
        } else if (!isConditionAdded) {
            lstCondition.add(condition);
        }
        return conditionID;

    }

    /**
     * The id joins the property id and the option text, for example 1002 with "ab" gives "1002ab".
     * The operator is NOT LIKE when notContains is set, otherwise LIKE.
     */
    private void setConditions(Condition condition, int propertyID, String mOption, int resSpecID, boolean notContains) {

        condition.setId(Integer.toString(propertyID) + mOption);
        condition.setResSpecId(resSpecID);
        condition.setPropertyId(propertyID);
        if (notContains) {
            condition.setOperator(" NOT LIKE ");
        } else {
            condition.setOperator(" LIKE ");
        }
        condition.setValue(mOption);
        condition.setLstValues(new ArrayList<String>());
    }

    /**
     * Routes a condition the same way as the tail of getFilterCondition: to the dependent list
     * when a dependent string is present, otherwise to lstCondition.
     */
    private void setDependencies(String strDependent, Condition condition, Filter filter, List<Condition> lstCondition) {
        if (null != strDependent && !strDependent.isEmpty()) {
            condition.setDependent(strDependent);
            filter.getDependentList().add(condition);
        } else {
            lstCondition.add(condition);
        }
    }

    /**
     * Reads the full EMS list over REST and parses the JSON into ServiceItem objects. On
     * ServiceException or ClassCastException it logs and returns an empty list, so callers must
     * treat an empty result as possible.
     */
    public List<ServiceItem> getEmsList() {
        List<ServiceItem> oList = new ArrayList<>();
        RestfulParametes restfulParametes = new RestfulParametes();
        LOGGER.info("getEms4All: ");
        synchronized (this) {
            try {
                RestfulResponse restRsp = RestfulProxy
                        .get("/rest/misara/svc-sysconfig/v1/ems/alldetail", restfulParametes);
                LOGGER.info("getEms4All from service: {}", restRsp.getResponseContent());
                oList = JsonUtil
                        .jsonToList(restRsp.getResponseContent(), ServiceItem.class);
            } catch (ServiceException | ClassCastException exception) {
                LOGGER.error("exception for getting EMS info list...");
                LOGGER.error(exception.getMessage());
            }
            return oList;
        }

    }

    /**
     * Appends the id to the request path and parses the response into a DsrcMapping. It returns
     * null after a ServiceException.
     */
    public DsrcMapping getDsrcByName(Integer emdID) {
        DsrcMapping dsrcMapping = null;
        RestfulParametes restfulParametes = new RestfulParametes();
        LOGGER.info("getDsrcByName: ");
        synchronized (this) {
            try {
                RestfulResponse restRsp = RestfulProxy.get("/rest/perfinvolapanlyservice/v1/dsrc/name/" + emdID,
                        restfulParametes);
                LOGGER.info("getDsrcByName from service: {}", restRsp.getResponseContent());
                dsrcMapping = JsonUtil.fromJson(restRsp.getResponseContent(),
                        DsrcMapping.class);
            } catch (ServiceException exception) {
                LOGGER.error("Service exception for getDsrcByName...");
                LOGGER.error(exception.getMessage());
            }
            return dsrcMapping;
        }

    }

    /**
     * Returns the IP list string of the EMS with this id and caches it. emsInfo is fetched only
     * when it is null or empty. An unknown id returns null and is not cached, so every later call
     * scans the list again.
     */
    public String getEmsNameByID(int emsID) {
        if (null == emsIDEmsIpMap.get(emsID)) {
            if (null == emsInfo || emsInfo.isEmpty()) {
                emsInfo = getEmsList();
            }
            if (!emsInfo.isEmpty()) {
                for (ServiceItem emsBody : emsInfo) {
                    if (emsBody.getEmsID() == emsID) {
                        emsIDEmsIpMap.put(emsID, emsBody.getEmsIPList());
                        break;
                    }
                }
            } else {
                LOGGER.error("oEmsInfo is null");
            }
        }
        return emsIDEmsIpMap.get(emsID);
    }

    /**
     * Adds every inventory row under resSpecID except those whose property 1001 has a null value.
     * It does no monitored-state or domain check, and rows with no properties are included.
     */
    public Map<Integer, List<AutoMonitoringResInfo>> generateTotalRawData(
            PerfInventoryFilterResp perfInvFilterResp, int resSpecID) {
        Map<Integer, List<AutoMonitoringResInfo>> createRawData =
                new HashMap<Integer, List<AutoMonitoringResInfo>>();
        List<PerformanceInventory> oPerfInvData = perfInvFilterResp.getAddedInventoryData();
        for (PerformanceInventory perfIndicatorTask : oPerfInvData) {
            boolean isDataOK = true;
            List<PropertyIDValue> oPropValues = perfIndicatorTask.getPropValues();
            AutoMonitoringResInfo autoMonitoriorObj = null;

            if (oPropValues != null && !oPropValues.isEmpty()) {
                for (PropertyIDValue oProp : oPropValues) {
                    String strvalue = oProp.getPropValue();
                    if (oProp.getPropID() == 1001 && strvalue == null) {
                        isDataOK = false;
                        LOGGER.warn(
                                "Res ID cannot be null, in case of removing the Create list : instanceID = {}",
                                perfIndicatorTask.getUniqueid());
                        break;
                    }
                }

            }
            if (isDataOK) {
                long instanceId = perfIndicatorTask.getUniqueid();
                autoMonitoriorObj = new AutoMonitoringResInfo();
                autoMonitoriorObj.setResInsId(instanceId);
                if (null == createRawData.get(resSpecID)) {
                    createRawData.put(resSpecID, new ArrayList<AutoMonitoringResInfo>());
                }
                createRawData.get(resSpecID).add(autoMonitoriorObj);
            }
        }
        return createRawData;
    }

    /**
     * Like generateTotalRawData, but also drops rows whose property 1005 is null or "0". A row
     * with no property 1005 at all is kept.
     */
    public Map<Integer, List<AutoMonitoringResInfo>> generateTotalRawDataForMonInst(
            PerfInventoryFilterResp perfInvFilterResp, int resSpecID) {
        Map<Integer, List<AutoMonitoringResInfo>> createRawDataResInfo =
                new HashMap<Integer, List<AutoMonitoringResInfo>>();
        List<PerformanceInventory> oPerfInventoryData = perfInvFilterResp.getAddedInventoryData();

        for (PerformanceInventory oPerfIndicatorTaskInventory : oPerfInventoryData) {
            boolean isDataOK = true;
            List<PropertyIDValue> oPropIDValues = oPerfIndicatorTaskInventory.getPropValues();
            AutoMonitoringResInfo autoMonitoriorObj = null;

            if (oPropIDValues != null && !oPropIDValues.isEmpty()) {
                for (PropertyIDValue oProp : oPropIDValues) {
                    String strValue = oProp.getPropValue();
                    if (oProp.getPropID() == 1001 && strValue == null) {
                        isDataOK = false;
                        LOGGER.warn("Res ID property value cannot be null, {}:",
                                oPerfIndicatorTaskInventory.getUniqueid());
                        break;
                    }

                    if (oProp.getPropID() == 1005
                            && (strValue == null || "0".equals(strValue))) {
                        isDataOK = false;
                        LOGGER.warn("monitoring is zero : {}",
                                oPerfIndicatorTaskInventory.getUniqueid());
                        break;
                    }
                }

            }
            if (isDataOK) {
                long instanceId = oPerfIndicatorTaskInventory.getUniqueid();
                autoMonitoriorObj = new AutoMonitoringResInfo();
                autoMonitoriorObj.setResInsId(instanceId);
                if (null == createRawDataResInfo.get(resSpecID)) {
                    createRawDataResInfo.put(resSpecID, new ArrayList<AutoMonitoringResInfo>());
                }
                createRawDataResInfo.get(resSpecID).add(autoMonitoriorObj);
            }
        }
        return createRawDataResInfo;
    }

    /**
     * Adds every row's uniqueid with no checks. The result always has the resSpecID key, holding
     * an empty list when the inventory is null or empty.
     */
    public Map<Integer, List<AutoMonitoringResInfo>> generateCreateRawDataForAddedInv(
            int resSpecID, PerfInventoryFilterResp perfInvFilterResp) {
        LOGGER.info("Entering into generateCreateRawDataForAddedInv");
        Map<Integer, List<AutoMonitoringResInfo>> filtered =
                new HashMap<Integer, List<AutoMonitoringResInfo>>();
        List<PerformanceInventory> lstPerformanceInventory =
                perfInvFilterResp.getAddedInventoryData();
        Long uniqueID;
        List<AutoMonitoringResInfo> lstAutoMonitoringResInfo =
                new ArrayList<AutoMonitoringResInfo>();
        if (lstPerformanceInventory != null) {
            for (PerformanceInventory oPerformanceInventory : lstPerformanceInventory) {
                AutoMonitoringResInfo oAutoMonitoringResInfo = new AutoMonitoringResInfo();
                uniqueID = oPerformanceInventory.getUniqueid();
                oAutoMonitoringResInfo.setResInsId(uniqueID);
                lstAutoMonitoringResInfo.add(oAutoMonitoringResInfo);
            }

        }
        filtered.put(resSpecID, lstAutoMonitoringResInfo);
        LOGGER.info("Exiting generateCreateRawDataForAddedInv");
        return filtered;
    }

    /**
     * For each spec the database reports as in progress, it clears in-progress instance rows for
     * the current session and runs clearPreviousSessionInfo. It then sets the session status to 1,
     * the same value used for a user stop, and does so whatever clearPreviousSessionInfo returns.
     */
    public void clearInProgressInformationOnStartUP() {
        List<Integer> inProgressRes = AutoMonitorDBMgrImpl.getInstance().getInprogressResSpec();
        for (Integer resSpec : inProgressRes) {
            LOGGER.info("clear In-Progress Information On StartUP for resSpecID : {} STARTED", resSpec);
            String mainTableName = "tbl_automonitoring_" + resSpec;
            int sessionID = AutoMonitorDBMgrImpl.getInstance().getSessionIDOfResource(resSpec);
            AutoMonitorDBMgrImpl.getInstance().clearInprogressInstanceInformation(mainTableName, sessionID);
            getInstance().clearPreviousSessionInfo(resSpec, mainTableName);
            ProgressStausController.getInstance().updateSessionStatisticsStatus(resSpec, 1);
            LOGGER.info("clear In-Progress Information On StartUP for resSpecID : {} is SUCCESS", resSpec);
        }
    }

    /**
     * Shares the busy flag with autoMonitoring, so a custom request is discarded while either kind
     * of run is active, and the reverse also holds.
     */
    public void processCustomAutoMonRequest(List<CustomAutoMonRequestInfo> customAutoMonRequestInfos) {
        if (!isAutoMonitoring) {
            isAutoMonitoring = true;
            try {
                startCustomMonInstanceCreation(customAutoMonRequestInfos);
            } catch (UnsupportedOperationException | ClassCastException | IllegalArgumentException exception) {
                LOGGER.error("Failed on CustomAutoMon request!!!{}", exception.getMessage());
            } finally {
                isAutoMonitoring = false;
            }
        } else {
            LOGGER.warn("AutoMonitoring is in progress so discard the request!!!");
        }
    }

    /**
     * createRawData and deleteRawData are built afresh for each request, so each spec's request
     * holds only its own create and delete entries.
     */
    private void startCustomMonInstanceCreation(List<CustomAutoMonRequestInfo> customAutoMonRequestInfos) {
        LOGGER.warn("Started processsing the custom automonitoring request");
        Iterator<CustomAutoMonRequestInfo> customAutoMonIter = customAutoMonRequestInfos.iterator();
        Map<Integer, Integer> strategyResSpecGransMap = DataUtil.getStrategyResSpecPeriodMap();
        while (customAutoMonIter.hasNext()) {
            Map<Integer, List<AutoMonitoringResInfo>> createRawData = new HashMap<>();
            List<AutoMonitoringResInfo> deleteRawData = new ArrayList<>();
            // Reads exactly one request from the iterator per loop pass. Its custom status row is
            // deleted and a start message is logged before the in-progress check below.
            int resSpecid = populateCreateRawData(customAutoMonIter, createRawData,
                    deleteRawData);
            if (EMSRequestController.getInstance(resSpecid).isOperationInProgress()) {
                LOGGER.error("monitoring Operation is in progress for previous session.");
                continue;
            }
            // The call is made to load the template cache and to apply the interrupt and failure
            // bookkeeping. No request is sent when it reports an interrupt or a failed template
            // lookup.
            if (!isMisaraInstanceAndTemplateDetails(resSpecid, strategyResSpecGransMap, true)) {
                continue;
            }
            // Local maps are used instead of the shared fields, so a custom request never
            // overwrites the structures of a normal run for the same spec.
            Map<Integer, Map<Integer, Map<String, List<AutoMonitoringResInfo>>>> custCreateResSpeIpResourceDetails =
                    new HashMap<Integer, Map<Integer, Map<String, List<AutoMonitoringResInfo>>>>();
            Map<Integer, Map<String, List<AutoMonitoringResInfo>>> custDeleteResSpecIpResourceDetails =
                    new HashMap<Integer, Map<String, List<AutoMonitoringResInfo>>>();
            clearEMSRequestStructure(resSpecid, custCreateResSpeIpResourceDetails,
                    custDeleteResSpecIpResourceDetails);
            mapCreateResourceDataWithEMSID(createRawData,
                    custCreateResSpeIpResourceDetails.get(resSpecid));
            mapResourceDataWithEMSID(deleteRawData,
                    custDeleteResSpecIpResourceDetails.get(resSpecid));
            Map<Integer, Map<String, List<AutoMonitoringResInfo>>> createRequest =
                    custCreateResSpeIpResourceDetails.get(resSpecid);
            Map<String, List<AutoMonitoringResInfo>> deleteRequest =
                    custDeleteResSpecIpResourceDetails.get(resSpecid);
            if (createRequest != null) {
                LOGGER.warn(" No of create requests sending to u2000 = {}", createRequest.size());
            }
            if (deleteRequest != null) {
                LOGGER.warn(" No of delete requests sending to u2000 = {}", deleteRequest.size());
            }
            if (isCreateDeleteMapNotEmpty(createRequest, deleteRequest)) {
                // The EMS list is refetched before each send, so every controller gets the list as
                // it stands at that moment.
                emsInfo = getEmsList();
                sendRequestToU2000(resSpecid, createRequest, deleteRequest);
            } else {
                ProgressStausController.getInstance().updateSessionStatisticsOnFailure(resSpecid);
                OperationMessageUpdater.getInstance().addOperationLog(
                        GUIMessages.NO_RESOURCES, resSpecid);
                OperationMessageUpdater.getInstance()
                        .addOperationLog(GUIMessages.MONITOING_FINISHED, resSpecid);

            }
            LOGGER.warn("Finished processsing the custom automonitoring request");
        }

    }

    /**
     * A create-all flag loads every not-yet-monitored row matching the create filter. The filter
     * reaches the database lookup as an AutoMonitoringResInfo through a JSON round trip. If added
     * ids are also given, their list replaces the create-all list, because both use put on the
     * same key. Delete lists from both sources add up.
     */
    private int populateCreateRawData(Iterator<CustomAutoMonRequestInfo> customAutoMonIter,
            Map<Integer, List<AutoMonitoringResInfo>> createRawData, List<AutoMonitoringResInfo> deleteRawData) {

        CustomAutoMonRequestInfo customAutoMonRequest = customAutoMonIter.next();
        int resSpecid = customAutoMonRequest.getresSpecID();
        OperationMessageUpdater.getInstance().addOperationLog(
                GUIMessages.STARTED_INSTANCE_CREATION, resSpecid);
        AutoMonitorDBMgrImpl.getInstance().deleteFromCustomMonStatus(resSpecid);
        if (customAutoMonRequest.getisCreateAll()) {
            AutoMonitoringResInfo filterParsed = JsonUtil.fromJson(
                    JsonUtil.toJson(customAutoMonRequest.getCreateFilter()),
                    AutoMonitoringResInfo.class);
            List<AutoMonitoringResInfo> createAllResListForCustomAutoMon = AutoMonitorDBMgrImpl
                    .getInstance().getResListForCusAutoMon(resSpecid, Constants.IS_NOT_MONITERED,
                            filterParsed);
            createRawData.put(resSpecid, createAllResListForCustomAutoMon);
        }
        if (customAutoMonRequest.getisDeleteAll()) {
            AutoMonitoringResInfo filterParsed = JsonUtil.fromJson(
                    JsonUtil.toJson(customAutoMonRequest.getDeleteFilter()),
                    AutoMonitoringResInfo.class);
            List<AutoMonitoringResInfo> deleteAllResListForCustomAutoMon = AutoMonitorDBMgrImpl
                    .getInstance().getResListForCusAutoMon(resSpecid, Constants.IS_MONITERED,
                            filterParsed);
            deleteRawData.addAll(deleteAllResListForCustomAutoMon);

        }
        List<Integer> addInvData = customAutoMonRequest.getAddedInvData();
        if (addInvData != null && !addInvData.isEmpty()) {
            List<AutoMonitoringResInfo> createResListForCustomAutoMon = AutoMonitorDBMgrImpl
                    .getInstance().getResListForCusAutoMonfromResinsID(resSpecid,
                            Constants.IS_NOT_MONITERED, addInvData);
            createRawData.put(resSpecid, createResListForCustomAutoMon);
        }
        List<Integer> deleteInvData = customAutoMonRequest.getDeletedInvData();
        if (deleteInvData != null && !deleteInvData.isEmpty()) {
            List<AutoMonitoringResInfo> deleteResListForCustomAutoMon = AutoMonitorDBMgrImpl
                    .getInstance().getResListForCusAutoMonfromResinsID(resSpecid,
                            Constants.IS_MONITERED, deleteInvData);
            deleteRawData.addAll(deleteResListForCustomAutoMon);
        }

        return resSpecid;

    }

    /**
     * Returns the first property id found in Constants.A_ENDS, or -1 when none is. The -1 lets the
     * id comparisons in the callers match nothing.
     */
    private int getaEndID(List<Integer> propertyIDs) {
        for (Integer propID : propertyIDs) {
            if (Constants.A_ENDS.contains(propID)) {
                return propID;
            }
        }
        return -1;
    }

    /**
     * Same search against Constants.Z_ENDS, also returning -1 when no id is found.
     */
    private int getzEndID(List<Integer> propertyIDs) {
        for (Integer propID : propertyIDs) {
            if (Constants.Z_ENDS.contains(propID)) {
                return propID;
            }
        }
        return -1;
    }

}
