/*
 * Handles create and delete requests for one-minute IEM monitor tasks and the status polls that
 * follow them. A config request expands each requested instance into the instances its indicators
 * depend on, using inventory queries. It records resource rows and reference counts, forwards the
 * filtered request to the perf config service and, on success, stores per-session state under the
 * returned session ID. A later status call for that session uses the stored models to delete or
 * adjust rows for resources reported as failed, then passes the response to the error handler for
 * conversion. Both public entry points lock the handler instance because the scratch maps
 * existingIEMDataMap and updateInsResMap are filled and cleared within one call.
 */
package com.misara.srv.iemoneminute;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.iemoneminute.IEMErrorHandler;
import com.huawei.misara.util.IEMTaskHandlerUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.model.MonitorInstance;
import com.misara.cbb.monitorinstance.model.MonitorInstanceError;
import com.misara.cbb.monitorinstance.model.MonitorInstanceRequest;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.cbb.monitorinstance.model.MonitorInstanceSession;
import com.misara.cbb.sysconfig.model.sdk.Indicator;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;
import com.misara.srv.calculation.calculator.sdk.dependency.DependentIndicator;
import com.misara.srv.calculation.calculator.sdk.resolver.Resolver;
import com.misara.srv.calculation.calculator.sdk.resolver.ResolverInterfaceImpl;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;
import com.misara.srv.iemoneminute.model.IEMTaskResourceModel;
import com.misara.srv.iemoneminute.model.PerfInventoryResponse;
import com.misara.srv.iemoneminute.util.IEMDBOperationUtil;
import com.misara.srv.iemoneminute.util.IEMTaskSessionControl;
import com.misara.srv.perfinventory.util.InventoryInterfaceTool;
import com.misara.srv.perfinventory.util.LogUtil;
import com.misara.srv.perfinventory.util.LongJingModelTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * iem one minute handler
 *
 */
@Service
public class IEMTaskHandler {

    private static final Logger LOGGER = OssLogFactory.getLogger(IEMTaskHandler.class);

    // dsrc id used for inventory queries
    private static final String DEFAULT_DSRC = "2";

    // dsrc id set on every resource of an IEM request
    private static final String DEFAULT_DSRC_ID = "16384";

    /**
     * Property key used three ways: as a property to read from inventory records, as the filter
     * field of inventory queries, and to read each record's unique id, which is parsed as a long.
     */
    private static final String UUID_STRING = "uuid";


    /**
     * Property keys (resSpecID:propertyID) discarded for IEM
     */
    private static final String[] IEM_PROPERTY_DISCARD_ARRAY = new String[]{"2020:1014", "2030:1011"};

    /**
     * Resource IDs of replaced instances whose unique id is not the parent of any derived child;
     * publishNoChiledResource assigns a fresh set on each request instead of clearing it, because
     * the set object is stored per session in the error handler and clearing it would alter sets
     * already stored for earlier sessions.
     */
    private volatile Set<String> noChildResSet = new HashSet<>();

    /**
     * Models of every resource in a create request the config service accepted, keyed by session
     * ID; the status step removes an entry only when its database update returned 0, so a failed
     * update leaves it for a later poll.
     */
    private final Map<String, Set<IEMTaskResourceModel>> iemCreateResModel = new ConcurrentHashMap<>();

    /**
     * Same as iemCreateResModel but for accepted delete requests; these models drive the row
     * deletions that happen at status time.
     */
    private final Map<String, Set<IEMTaskResourceModel>> iemDeleteResModel = new ConcurrentHashMap<>();

    /**
     * Scratch map from resource ID to a model for resources that already have a database row. Such
     * resources are removed from the outgoing request and only have their count adjusted;
     * populateResListForUpdate fills the map during filtering, and it is cleared at the end of
     * each request.
     */
    private final Map<String, IEMTaskResourceModel> updateInsResMap = new ConcurrentHashMap<>();

    /**
     * Per-session copy of updateInsResMap taken after a delete request succeeds, because the live
     * map is cleared right after the send; updateInDBForDelete restores it when that session's
     * status arrives.
     */
    private final Map<String, Map<String, IEMTaskResourceModel>> deleteUpdateResMap = new ConcurrentHashMap<>();

    /**
     * Resource spec IDs touched by each session, removed together with the session's model set
     * once the database step succeeds.
     */
    private final Map<String, List<Integer>> resTypeInfoMap = new ConcurrentHashMap<>();

    /**
     * Rows already stored for the resources of the current request, keyed by resource ID; filled
     * by fillExistingTaskResources, read by the count and filter steps, and cleared before the
     * lock is released.
     */
    private final Map<String, IEMTaskResourceModel> existingIEMDataMap = new ConcurrentHashMap<>();

    /**
     * Holds the per-session caches (no-child sets, resource mappings, request cache) that
     * convertIEMResponse uses when a finished status is converted.
     */
    private final IEMErrorHandler iemErrorHandler = new IEMErrorHandler();

    /**
     * Method to get IEM create, delete, update request
     *
     * @param operateType operate type
     * @param request     request
     * @return response
     * @throws ServiceException exception
     */
    public MonitorInstanceResponse iemTaskInstanceConfig(int operateType, MonitorInstanceRequest request)
            throws ServiceException {
        List<MonitorInstance> instances = request.getResInfoList();
        // An empty resource list gets an immediate finished response with error code 1, without
        // taking the lock, touching the database or calling the config service.
        if (CollectionUtils.isEmpty(instances)) {
            LOGGER.error("resource info list is empty, response failed directly.");
            MonitorInstanceResponse instanceResponse = new MonitorInstanceResponse();
            instanceResponse.setFinished(true);
            instanceResponse.setErrorCode(1);
            return instanceResponse;
        }
        LOGGER.warn("InvInstanceConfigOpr from event monitor service, and operate type is: {}", operateType);

        // The dsrc ID is overwritten before anything else reads the resources, so the cache map
        // and the copied parent list below both see the new value; derived children later receive
        // it through fillResourceInfo copying from their parent.
        fillDsrcIdForIemRequset(request);
        // instances replaced by their dependent instances
        List<MonitorInstance> resTypeInfoToDeleteList = new ArrayList<>();
        // copy of the original parent instances
        List<MonitorInstance> parentResInfoList = new ArrayList<>(request.getResInfoList());
        LOGGER.warn("parent res info list size: {}", parentResInfoList.size());

        // The cache is built from the request's list before getParentIDMapAndDeleteInstances swaps
        // replaced instances out of that same list object, so it describes the instances as the
        // caller sent them.
        Map<String, MonitorInstanceResource> resMap = iemErrorHandler.buildCacheMap(instances);
        MonitorInstanceResponse instanceResponse = handleIEMTaskInstanceConfigReq(operateType, request, resMap,
                resTypeInfoToDeleteList, parentResInfoList);
        return instanceResponse;
    }

    /**
     * Runs all steps under the instance lock, in this order: expand dependencies, load existing
     * rows, compute the totals, write or filter, send, then store session state. Counts and
     * filtering both read existingIEMDataMap, so loading must come first. Returns null for an
     * operate type other than 1 through 4.
     */
    private MonitorInstanceResponse handleIEMTaskInstanceConfigReq(int operateType, MonitorInstanceRequest request,
            Map<String, MonitorInstanceResource> resMap, List<MonitorInstance> resTypeInfoToDeleteList,
            List<MonitorInstance> parentResInfoList) throws ServiceException {
        MonitorInstanceResponse instanceResponse = null;

        synchronized (this) {
            // populate request attributes
            Map<String, Long> parentIDMapping = getParentIDMapAndDeleteInstances(request, resTypeInfoToDeleteList);
            // After expansion, the request list holds derived instances in place of the replaced
            // ones. Merging it with the untouched parent copy yields every original and derived
            // instance once, deduplicated by MonitorInstance equality.
            List<MonitorInstance> requestMonitorInstances = request.getResInfoList();
            Set<MonitorInstance> mergedList = mergeList(requestMonitorInstances, parentResInfoList);

            // Must run before getTotalResources, getResInfoList and filterResources, which all
            // look up existing rows by resource ID.
            fillExistingTaskResources(mergedList);

            // Computed before filtering removes already-stored resources from the instances, so
            // the error handler's mapping covers every resource in the request, not only the ones
            // sent.
            Set<IEMTaskResourceModel> totalResource = getTotalResources(mergedList, parentIDMapping);

            // Operate types 1 and 4 take the create path, and 2 and 3 the delete path, matching
            // the branches in filterResources.
            if (1 == operateType || 4 == operateType) {
                // create operate type
                Set<IEMTaskResourceModel> resourceModels = getResInfoList(mergedList, parentIDMapping);
                // Rows are written before filtering prunes the instances, so every merged resource
                // is recorded; one that already exists carries its stored count plus one, for
                // example a stored count of 2 is written as 3.
                IEMDBOperationUtil.updateInstanceConfigInfo(resourceModels, noChildResSet);

                // Removes resources that already have rows from the outgoing request and queues
                // them in updateInsResMap, so the config service only receives resources not yet
                // monitored.
                filterMonitoredResources(request, parentResInfoList, operateType);

                instanceResponse = sendReqToEmsConfig("/rest/misara/svc-perfconfig/v1/instance/create", request);

                // Session state is stored only when the config service accepts the request; the
                // status call later finds its work by this same session ID, and without these
                // entries it only logs an error.
                if (0 == instanceResponse.getErrorCode()) {
                    String sessionID = instanceResponse.getSessionID();
                    // The stored models come from the filtered request plus the original parents;
                    // a resource still queued in updateInsResMap takes its count from the queued
                    // model.
                    Set<Integer> resSpecIDList = getRescIDSetAndUpdateModelMap(sessionID, request.getResInfoList(),
                            parentIDMapping, parentResInfoList, iemCreateResModel);
                    resTypeInfoMap.put(sessionID, new ArrayList<>(resSpecIDList));
                    IEMTaskSessionControl.getInstance().updateSessionMappingRes(sessionID, resTypeInfoToDeleteList);
                    iemErrorHandler.getNoChildComplexResMap().put(sessionID, noChildResSet);
                    iemErrorHandler.initMapping(sessionID, totalResource);
                    iemErrorHandler.getIemRequestCache().put(sessionID, resMap);
                }
                // Cleared on both success and failure, so queued updates never carry over into the
                // next request.
                updateInsResMap.clear();
            } else if (2 == operateType || 3 == operateType) {
                // delete operate type
                filterMonitoredResources(request, parentResInfoList, operateType);

                // Unlike create, nothing is written to the database here; rows are deleted at
                // status time once the failed resources are known.
                instanceResponse = sendReqToEmsConfig("/rest/misara/svc-perfconfig/v1/instance/delete", request);

                // On success the delete path stores the same session state as create, except the
                // resource mapping in IEMTaskSessionControl, plus the deleteUpdateResMap snapshot.
                if (0 == instanceResponse.getErrorCode()) {
                    String sessionID = instanceResponse.getSessionID();
                    Set<Integer> resSpecIDList = getRescIDSetAndUpdateModelMap(sessionID, request.getResInfoList(),
                            parentIDMapping, parentResInfoList, iemDeleteResModel);
                    resTypeInfoMap.put(sessionID, new ArrayList<>(resSpecIDList));
                    iemErrorHandler.getNoChildComplexResMap().put(sessionID, noChildResSet);
                    iemErrorHandler.initMapping(sessionID, totalResource);
                    iemErrorHandler.getIemRequestCache().put(sessionID, resMap);
                    // A copy is stored because updateInsResMap is cleared two lines later but is
                    // needed again at status time.
                    deleteUpdateResMap.put(sessionID, new HashMap<>(updateInsResMap));
                }
                updateInsResMap.clear();
            } else {
                LOGGER.error("Unknow operateType!!! operateType : {}", operateType);
            }
            // Cleared so the next request reloads rows from the database instead of reusing stale
            // ones.
            existingIEMDataMap.clear();
        }

        return instanceResponse;
    }

    /**
     * Sets the fixed dsrc ID on every resource of every instance; every instance's resource list
     * must be non-null, as the loop does not check for null.
     */
    private void fillDsrcIdForIemRequset(MonitorInstanceRequest iemRequest) {
        LOGGER.warn("Filling dsrcId for IEM request");
        List<MonitorInstance> resInfoList = iemRequest.getResInfoList();
        for (MonitorInstance monitorInstance : resInfoList) {
            List<MonitorInstanceResource> resList = monitorInstance.getResList();
            for (MonitorInstanceResource monitorInstanceResource : resList) {
                monitorInstanceResource.setDsrcID(DEFAULT_DSRC_ID);
            }
        }
    }

    /**
     * Builds one model per resource of the merged instances, with the parent id from
     * parentIDMapping. A resource with an existing row gets that row's count plus one, so a stored
     * count of 1 becomes 2; with no row, the count stays at the model's default.
     */
    private Set<IEMTaskResourceModel> getTotalResources(Set<MonitorInstance> instanceList,
            Map<String, Long> parentIDMapping) {
        Set<IEMTaskResourceModel> modelSet = new HashSet<>();
        for (MonitorInstance instance : instanceList) {
            for (MonitorInstanceResource resource : instance.getResList()) {
                IEMTaskResourceModel model = setMonitorInstanceRes(resource, instance, parentIDMapping);
                IEMTaskResourceModel existTask = existingIEMDataMap.get(resource.getResID());
                if (null != existTask) {
                    model.setResCount(existTask.getResCount() + 1);
                }
                modelSet.add(model);
            }
        }
        LOGGER.warn("IEM model set size is: {}", modelSet.size());
        return modelSet;
    }

    /**
     * Get IEM create, delete, update status, session id is the same as id in instance response
     *
     * @param sessionID session id
     * @return response
     * @throws ServiceException exception
     */
    public MonitorInstanceResponse iemTaskInstanceConfigStatus(long sessionID) throws ServiceException {
        LOGGER.warn("received a config status request");
        MonitorInstanceResponse instanceResponse;
        synchronized (this) {
            // get iem task status
            instanceResponse = IEMTaskHandlerUtil.getMonitorInstanceResponse(sessionID);

            // A null response is returned as it is. An unfinished one is returned before any
            // database work so the caller can poll again. Only a finished response triggers the
            // database update and per-session cleanup.
            if (null != instanceResponse) {
                LOGGER.warn("Config status response: {}", LogUtil.reduceLogLength(instanceResponse.toString()));
                if (instanceResponse.isFinished()) {
                    updateInstanceConfigDataInDB(instanceResponse);
                } else {
                    return instanceResponse;
                }
            }
        }

        return instanceResponse;
    }

    /**
     * Applies the outcome of a finished session to the database and rewrites the response. The
     * session ID picks either the create or the delete model set; failed resources are worked out
     * from the error details. A create session deletes or decrements rows for failures, while a
     * delete session deletes the rows that did not fail. The per-session maps are removed only
     * when the database step returned 0.
     */
    private void updateInstanceConfigDataInDB(MonitorInstanceResponse instanceResponse) {
        LOGGER.warn("update instance config");

        String strSessionID = instanceResponse.getSessionID();
        if (StringUtils.isEmpty(strSessionID)) {
            LOGGER.error("session id is null, return directory");
            return;
        }

        // Starts at 1 so that, if the session is in neither map, nothing is removed; the create
        // and delete branches overwrite it with their database outcome.
        int result = 1;
        List<MonitorInstanceSession> sessionList = instanceResponse.getSessionInfo();
        // Besides collecting failed resource IDs, this prunes each session's error details in
        // place: entries without a resource ID or with code 0 are dropped, and code 5 entries are
        // kept but reset to 0.
        Set<String> failedList = getFailInstanceList(sessionList);
        Map<String, Long> failedResParentIDMap = new HashMap<>();
        if (iemCreateResModel.containsKey(strSessionID)) {
            // collect failed resources and their parent ids
            // remove or update failed resources in DB
            Set<IEMTaskResourceModel> failedResList =
                    populateInsertValues(failedList, failedResParentIDMap, iemCreateResModel.get(strSessionID));
            // Failed models with a count of 1 are deleted; others are updated with their adjusted
            // count.
            result = updateFailedResources(failedResList);

            // add failed instance to the response
            if (!failedResParentIDMap.isEmpty()) {
                // Errors of derived children whose parent ID is still in the failed map are
                // re-reported under the parent resource, grouped by the parent's resource spec;
                // the child entries are removed from their own session lists.
                Map<Integer, MonitorInstanceSession> failedResDetailsMap =
                        getFailedResources(failedResParentIDMap, sessionList, strSessionID);
                if (MapUtils.isNotEmpty(failedResDetailsMap)) {
                    // The new per-spec sessions are appended to the same list that was pruned
                    // above, before the error handler converts the response.
                    sessionList.addAll(failedResDetailsMap.values());
                }
            }

            // Conversion runs after the session list has been edited, so it sees the re-grouped
            // errors.
            iemErrorHandler.convertIEMResponse(instanceResponse);

            // The session's create models and spec IDs are dropped only after a successful
            // database update; on failure they stay so a later poll of the same session can retry.
            if (0 == result) {
                iemCreateResModel.remove(strSessionID);
                resTypeInfoMap.remove(strSessionID);
            }
            existingIEMDataMap.clear();
        } else if (iemDeleteResModel.containsKey(strSessionID)) {
            // collect failed resources and their parent ids
            // delete the resources that did not fail from the DB
            Set<IEMTaskResourceModel> failedResList =
                    populateInsertValues(failedList, failedResParentIDMap, iemDeleteResModel.get(strSessionID));
            // Deletes every session model that did not fail, then applies the count updates queued
            // when the delete request was made.
            result = updateInDBForDelete(strSessionID, failedResList);

            iemErrorHandler.convertIEMResponse(instanceResponse);

            if (0 == result) {
                iemDeleteResModel.remove(strSessionID);
                resTypeInfoMap.remove(strSessionID);
            }
        } else {
            // The response is returned without database changes; its error code is still set to 0
            // below when no resource failed.
            LOGGER.error("timeId {} not found in map for updation in DB", strSessionID);
        }
        // if none failed, error code is zero
        if (failedList.isEmpty()) {
            instanceResponse.setErrorCode(0);
        }
    }

    /**
     * Collects failed resource IDs from every session of the response; each session's error list
     * is modified in place by the two helper calls.
     */
    private Set<String> getFailInstanceList(List<MonitorInstanceSession> sessionList) {
        Set<String> failedList = new HashSet<>();
        for (MonitorInstanceSession session : sessionList) {
            List<MonitorInstanceError> errorDetails = session.getErrorDetails();
            removeUselessInstance(errorDetails);
            failedList.addAll(updateAndGetFailedInstances(errorDetails));
        }
        return failedList;
    }

    /**
     * Returns one new session per parent resource spec, holding errors rewritten to name the
     * parent resource. Only nonzero errors whose resource ID has an entry in failedResParentIDMap
     * are moved, and only when the session control holds a parent resource for that session and
     * parent ID; other errors stay in their original list.
     */
    private Map<Integer, MonitorInstanceSession> getFailedResources(Map<String, Long> failedResParentIDMap,
            List<MonitorInstanceSession> sessionList, String strSessionID) {
        Map<Integer, MonitorInstanceSession> failedResDetailsMap = new HashMap<>();
        for (MonitorInstanceSession session : sessionList) {
            List<MonitorInstanceError> errorList = session.getErrorDetails();
            List<MonitorInstanceError> removeErrorDetails = new ArrayList<>();
            for (MonitorInstanceError instanceError : errorList) {
                if (0 != instanceError.getErrorCode()) {
                    Long parentID = failedResParentIDMap.get(instanceError.getResID());
                    // no parent id recorded for this resource, skip it
                    if (null == parentID) {
                        LOGGER.warn("parent id does not exist for resource id: {}, continue",
                                instanceError.getResID());
                        continue;
                    }
                    // The parent resource is looked up by session ID and parent unique id, which
                    // the create path registered through updateSessionMappingRes.
                    MonitorInstanceResource monitorRes = IEMTaskSessionControl.getInstance()
                            .getMonitorResource(strSessionID, parentID);
                    if (null != monitorRes) {
                        addToFailedResMap(instanceError, monitorRes, failedResDetailsMap);
                        removeErrorDetails.add(instanceError);
                    }
                }
            }
            // remove the errors from the response
            errorList.removeAll(removeErrorDetails);
        }
        return failedResDetailsMap;
    }

    /**
     * Leaves only entries that name a resource and carry a nonzero code; code 5 entries survive
     * here so the next step can count them as successes.
     */
    private void removeUselessInstance(List<MonitorInstanceError> errorDetails) {
        LOGGER.warn("remove useless instance");
        Iterator<MonitorInstanceError> iterator = errorDetails.iterator();
        while (iterator.hasNext()) {
            MonitorInstanceError error = iterator.next();
            if (null == error.getResID() || error.getErrorCode() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the resource IDs of entries whose code is not 5; code 5 entries are rewritten to 0
     * in place. For errors A with code 3 and B with code 5, the result is {A}, and B stays in the
     * list with code 0.
     */
    private Set<String> updateAndGetFailedInstances(List<MonitorInstanceError> errorDetails) {
        LOGGER.warn("update and get failed instances");
        Set<String> failedList = new HashSet<>();
        if (CollectionUtils.isEmpty(errorDetails)) {
            LOGGER.warn("list is empty");
            return failedList;
        }
        for (MonitorInstanceError error : errorDetails) {
            // error code 5 is treated as success
            if (5 != error.getErrorCode()) {
                failedList.add(error.getResID());
            } else {
                // The entry stays in the error list with code 0, so later steps that look only at
                // nonzero codes ignore it.
                error.setErrorCode(0);
            }
        }
        return failedList;
    }

    /**
     * Decides which stored models to roll back for a create session. Only models with a count of
     * exactly 1 are examined first: failed ones are collected with their parent id, and successful
     * ones with a nonzero unique id are noted with theirs. Failures whose parent also has a
     * successful child are then dropped from the parent map. For each remaining failure with a
     * nonzero parent id, the parent's model is added too. failedResParentIDMap is an output that
     * getFailedResources reads afterwards.
     */
    private Set<IEMTaskResourceModel> populateInsertValues(Set<String> failedList,
            Map<String, Long> failedResParentIDMap, Set<IEMTaskResourceModel> modelList) {
        LOGGER.warn("populate failed resource model");
        Set<IEMTaskResourceModel> failedResList = new HashSet<>();
        Map<String, Long> successResMap = new HashMap<>();
        // compute failed resource parent id mapping
        for (IEMTaskResourceModel model : modelList) {
            // only resources with a resource count of one
            if (1 != model.getResCount()) {
                continue;
            }
            // A model counts as failed when its resource ID appears in the failed set gathered
            // from the error details.
            if (!failedList.contains(model.getResID())) {
                // A successful model with unique id 0 is left out of successResMap, so it cannot
                // keep a failed sibling's parent alive.
                if (0L == model.getUniqueID()) {
                    continue;
                }
                successResMap.put(model.getResID(), model.getParentID());
            } else {
                failedResParentIDMap.put(model.getResID(), model.getParentID());
                failedResList.add(model);
            }
        }

        // drop entries of failed resources sharing a parent with a successful one
        computeFailedResMap(successResMap, failedResParentIDMap);

        // populate failed list
        for (Map.Entry<String, Long> entry : failedResParentIDMap.entrySet()) {
            // A parent id of 0 means no parent was recorded for the resource, so there is no
            // parent model to look for.
            if (0L == entry.getValue()) {
                continue;
            }
            // Parents are found by matching a model's unique id against the failed child's parent
            // id. For example, parent P with unique id 100 and children A and B, both failed, adds
            // P to the result. If B had succeeded, A's entry would have been removed above and P
            // kept.
            for (IEMTaskResourceModel model : modelList) {
                if (model.getUniqueID() == entry.getValue()) {
                    // The parent's count is decremented in place on the stored model, so a count
                    // of 3 becomes 2 and is later updated. A count of 1 stays 1, so
                    // updateFailedResources deletes the parent row.
                    if (1 < model.getResCount()) {
                        model.setResCount(model.getResCount() - 1);
                    }
                    failedResList.add(model);
                }
            }
        }
        return failedResList;
    }

    /**
     * Removes each failed entry whose parent id equals that of a successful resource, so a parent
     * with at least one surviving child is not rolled back or reported as failed. Successful
     * entries with a null or 0 parent id never match.
     */
    private void computeFailedResMap(Map<String, Long> successResMap, Map<String, Long> failedResParentIDMap) {
        LOGGER.warn("compute failed res map");
        List<String> failedList = new ArrayList<>();
        for (Map.Entry<String, Long> failedEntry : failedResParentIDMap.entrySet()) {
            for (Map.Entry<String, Long> sucEntry : successResMap.entrySet()) {
                if ((0L != sucEntry.getValue()) && (null != sucEntry.getValue()) && sucEntry.getValue()
                        .equals(failedEntry.getValue())) {
                    failedList.add(failedEntry.getKey());
                }
            }
        }
        // Keys are gathered first and removed afterwards, because removing from the HashMap while
        // iterating its entry set would throw ConcurrentModificationException.
        for (String key : failedList) {
            failedResParentIDMap.remove(key);
        }
    }

    /**
     * Restores the count updates queued when the delete was requested, deletes every session model
     * that did not fail, then updates the queued models with decremented counts. Returns 1 if any
     * listed database exception occurs and 0 otherwise; updateInsResMap is empty afterwards in
     * both cases.
     */
    private int updateInDBForDelete(String strSessionID, Set<IEMTaskResourceModel> failedResList) {
        LOGGER.warn("delete failed model from database");
        Set<IEMTaskResourceModel> delResInfoList = getNeedDeleteModel(strSessionID, failedResList);
        int result = 0;
        // The snapshot is removed, not read, so it is applied at most once per session even if the
        // status is polled again.
        Map<String, IEMTaskResourceModel> queuedUpdates = deleteUpdateResMap.remove(strSessionID);
        if (null != queuedUpdates) {
            updateInsResMap.putAll(queuedUpdates);
        }

        try {
            IEMDBOperationUtil.deleteModel(delResInfoList);
            IEMDBOperationUtil.updateModel(getUpdateResList());
            updateInsResMap.clear();
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {
            LOGGER.error("exception occurs while operate database, please check", e);
            result = 1;
        } finally {
            // The finally block clears the restored updates even when the database call throws, so
            // they cannot leak into the next request.
            updateInsResMap.clear();
        }

        return result;
    }

    /**
     * Method to update failed resources
     *
     * @param failedResList failed resource list
     * @return result
     */
    public static int updateFailedResources(Set<IEMTaskResourceModel> failedResList) {
        // Rows with a count of 1 are deleted, and every other count is updated. Returns 0 without
        // a database call for a null or empty set, and 1 if either database call throws a listed
        // exception; an exception from the delete skips the update.
        LOGGER.warn("update failed resources from database");
        int result = 0;
        if (CollectionUtils.isEmpty(failedResList)) {
            LOGGER.warn("Failed list is empty, will return directory");
            return result;
        }
        Set<IEMTaskResourceModel> deleteList = new HashSet<>();
        Set<IEMTaskResourceModel> updateList = new HashSet<>();
        for (IEMTaskResourceModel failRes : failedResList) {
            if (1 == failRes.getResCount()) {
                deleteList.add(failRes);
            } else {
                updateList.add(failRes);
            }
        }
        try {
            IEMDBOperationUtil.deleteModel(deleteList);
            IEMDBOperationUtil.updateModel(updateList);
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {
            result = 1;
            LOGGER.error("Exception occurs while operate database, please check", e);
        }
        return result;
    }

    /**
     * Turns the queued updates into models for the database, decrementing counts above 1 in place.
     * A count of 3 is written as 2, while a count of 1 or the default is written unchanged.
     */
    private Set<IEMTaskResourceModel> getUpdateResList() {
        LOGGER.warn("update resource model's resource count");
        Set<Entry<String, IEMTaskResourceModel>> entrySet = updateInsResMap.entrySet();
        Set<IEMTaskResourceModel> updateResList = new HashSet<>(entrySet.size());
        for (Entry<String, IEMTaskResourceModel> entry : entrySet) {
            IEMTaskResourceModel model = entry.getValue();
            if (model.getResCount() > 1) {
                model.setResCount(model.getResCount() - 1);
            }
            updateResList.add(model);
        }
        return updateResList;
    }

    /**
     * Selects the session's models that have a non-empty resource ID, a count of at least 1 and a
     * unique id not shared with any failed model. Failures are matched by unique id, not resource
     * ID, so two models sharing a unique id are kept or dropped together.
     */
    private Set<IEMTaskResourceModel> getNeedDeleteModel(String strSessionID,
            Set<IEMTaskResourceModel> failedResList) {
        LOGGER.warn("get need delete models");
        Set<IEMTaskResourceModel> modelList = iemDeleteResModel.get(strSessionID);
        Set<IEMTaskResourceModel> delResInfoList = new HashSet<>();
        List<Long> failedUniqueIdList =
                failedResList.stream().map(IEMTaskResourceModel::getUniqueID).collect(Collectors.toList());
        for (IEMTaskResourceModel model : modelList) {
            if ((null == model.getResID()) || (model.getResID().isEmpty())) {
                continue;
            }
            // failed resources are not deleted
            if (failedUniqueIdList.contains(model.getUniqueID())) {
                continue;
            } else if (model.getResCount() >= 1) {
                delResInfoList.add(model);
            }
        }
        LOGGER.info("Delete list size is: {}", delResInfoList.size());
        return delResInfoList;
    }

    /**
     * Groups rewritten errors by the parent's resource spec ID, creating the session for a spec on
     * first use. The new error keeps the child's code and reason but takes its NE IP, NE name,
     * resource ID and resource name from the parent resource.
     */
    private void addToFailedResMap(MonitorInstanceError instanceError, MonitorInstanceResource monitorRes,
            Map<Integer, MonitorInstanceSession> failedResDetailsMap) {
        LOGGER.warn("add error instances to failed instance map");
        int resSpecID = monitorRes.getResSpecID();
        MonitorInstanceSession monitorSession = failedResDetailsMap.get(resSpecID);
        if (null == monitorSession) {
            monitorSession = new MonitorInstanceSession();
            monitorSession.setResTypeID(resSpecID);
            failedResDetailsMap.put(resSpecID, monitorSession);
        }

        MonitorInstanceError newErrorRes = new MonitorInstanceError();
        newErrorRes.setErrorCode(instanceError.getErrorCode());
        newErrorRes.setErrReason(instanceError.getErrReason());
        newErrorRes.setNeIP(monitorRes.getNeIP());
        newErrorRes.setNeName(monitorRes.getNeName());
        newErrorRes.setResID(monitorRes.getResID());
        newErrorRes.setResName(monitorRes.getResName());
        monitorSession.addErrorResource(newErrorRes);
    }

    /**
     * Expands the request in place and returns the child-resource-ID to parent-unique-id mapping.
     * Replaced instances are appended to resTypeInfoToDeleteList for the caller. An empty request
     * yields an empty map and no changes.
     */
    private Map<String, Long> getParentIDMapAndDeleteInstances(MonitorInstanceRequest request,
            List<MonitorInstance> resTypeInfoToDeleteList) throws ServiceException {
        LOGGER.warn("get parent id map and delete instances");
        Map<String, Long> parentIDMapping = new HashMap<>();
        List<MonitorInstance> monitorInstanceList = request.getResInfoList();
        if (CollectionUtils.isEmpty(monitorInstanceList)) {
            LOGGER.warn("request's resource info list is empty, will return an empty map");
            return parentIDMapping;
        }

        // Derived instances are collected separately and swapped in only after the loop, because
        // changing monitorInstanceList while it is being iterated would throw
        // ConcurrentModificationException.
        List<MonitorInstance> resTypeInfoToBeAddList =
                fillParentIdMapAndFillResTypeInfoList(resTypeInfoToDeleteList, parentIDMapping, monitorInstanceList);
        // remove instances which should be deleted
        monitorInstanceList.removeAll(resTypeInfoToDeleteList);
        // add instances need be added
        monitorInstanceList.addAll(resTypeInfoToBeAddList);

        // Runs after the mapping is complete, so containsValue sees every child's parent id when
        // deciding which replaced resources have no children.
        publishNoChiledResource(resTypeInfoToDeleteList, parentIDMapping);
        LOGGER.warn("Exit populateRequestResources instance.....");
        return parentIDMapping;
    }

    /**
     * For each instance with resources, resolves its indicators into dependency entries of the
     * form innerSpec:property:outerSpec. For an entry such as 10:3:20, the property named by spec
     * 10's property 3 is read for the instance's resources, those values select records of spec
     * 20, and each spec 20 record is tied back to a parent resource. When spec 20 has dependent
     * indicators, a new instance for spec 20 is built, and the original instance is marked for
     * removal once per such entry.
     */
    private List<MonitorInstance> fillParentIdMapAndFillResTypeInfoList(
            List<MonitorInstance> resTypeInfoToDeleteList, Map<String, Long> parentIDMapping,
            List<MonitorInstance> monitorInstanceList) throws ServiceException {
        // Spec and property name tables are read once per call and shared by every query in the
        // loop.
        Map<Integer, String> specIDSpecNameMap = LongJingModelTool.getInstance().getSpecIDSpecNameMap();
        Map<Integer, Map<Integer, String>> specIDPropIDPropNameMap =
                LongJingModelTool.getInstance().getSpecIDProIDProNameMap();
        List<MonitorInstance> resTypeInfoToBeAddList = new ArrayList<>();
        List<String> outerPropertyList = getOuterPropertyList();
        for (MonitorInstance instance : monitorInstanceList) {
            List<MonitorInstanceResource> parentInstanceResourceList = instance.getResList();
            if (CollectionUtils.isEmpty(parentInstanceResourceList)) {
                continue;
            }
            Map<Integer, Set<Integer>> dependentIndicators = new HashMap<>();

            // get current indicator instance resource data list
            // resSpecID:propertyID:resSpecID
            Set<String> resDataList = getResDataList(instance, dependentIndicators);
            // merge current indicator with parent indicator
            mergerParentDependantIndicator(instance, dependentIndicators, instance.getResTypeID());

            // An instance without dependency entries stays in the request unchanged, but its
            // indicator list may already have been extended by the merge above.
            if (resDataList.isEmpty()) {
                continue;
            }

            // If every dependent indicator belongs to the instance's own spec, there is nothing to
            // expand into, so the instance is kept as it is.
            if (!isPresentDependentIndicator(dependentIndicators, instance.getResTypeID())) {
                continue;
            }

            for (String strDepend : resDataList) {
                // Each entry is split into inner spec ID, property ID and outer spec ID; all three
                // must parse as integers.
                String[] pieces = strDepend.split(":");
                // get inner property name
                Map<Integer, String> propIDPropNameMap = specIDPropIDPropNameMap.get(Integer.parseInt(pieces[0]));

                // Returns the property values read from the inner spec for the instance's
                // resources, or null when none were found.
                Set<String> innerQueryResultResInsIdSet =
                        firstInvQuery(specIDSpecNameMap, parentInstanceResourceList, Integer.parseInt(pieces[0]),
                                propIDPropNameMap, Integer.parseInt(pieces[1]));

                // No inner values means the outer query would have no filter, so this dependency
                // entry is skipped.
                if (innerQueryResultResInsIdSet == null) {
                    continue;
                }

                // get outer data
                String outerSpecName = specIDSpecNameMap.get(Integer.parseInt(pieces[2]));
                // The inner property values are used as UUIDs of outer spec records.
                Map<String, Map<String, String>> outerData =
                        getOuterData(outerPropertyList, innerQueryResultResInsIdSet, outerSpecName);

                // get all resourceSpecId instance resource
                Set<String> outerUuid = new HashSet<>(outerData.size());
                // Also fills outerUuid, which the next query uses to map each outer record back to
                // a parent.
                List<MonitorInstanceResource> instanceResourcesList =
                        getMonitorInstanceResources(Integer.parseInt(pieces[2]), outerData, outerUuid);
                if (instanceResourcesList.isEmpty()) {
                    continue;
                }

                // Maps each outer record's unique id to the unique id of the parent-spec record
                // whose property points at it.
                Map<Long, Long> mapMemParentUniqueID =
                        getMemParentUniqueIDMap(specIDSpecNameMap, specIDPropIDPropNameMap, instance.getResTypeID(),
                                Integer.parseInt(pieces[1]), outerUuid);

                // Keeps only children whose mapped parent is among this instance's resources, and
                // records each child's parent in parentIDMapping.
                List<MonitorInstanceResource> memResListAgg =
                        getMemResListAgg(parentIDMapping, parentInstanceResourceList, instanceResourcesList,
                                mapMemParentUniqueID);

                if (memResListAgg.isEmpty()) {
                    continue;
                }

                // populate the indicator list
                if (null != dependentIndicators.get(Integer.parseInt(pieces[2]))) {
                    // The new instance replaces the original in the request; the original's
                    // resources remain reachable through parentResInfoList.
                    MonitorInstance monResInfo = new MonitorInstance();
                    setMonResInfoDetails(dependentIndicators, Integer.parseInt(pieces[2]), memResListAgg, monResInfo);
                    resTypeInfoToBeAddList.add(monResInfo);
                    resTypeInfoToDeleteList.add(instance);
                }
            }
        }
        return resTypeInfoToBeAddList;
    }

    /**
     * Resolves the inner property and spec names, queries the inner spec for the parent resources'
     * unique ids, and returns the non-null-record property values or null when there are none.
     */
    private Set<String> firstInvQuery(Map<Integer, String> specIDSpecNameMap,
            List<MonitorInstanceResource> parentInstanceResourceList, int innerSpecID,
            Map<Integer, String> propIDPropNameMap, int innerPropertyID) throws ServiceException {
        // get inner property name
        String innerPropertyName = propIDPropNameMap.get(innerPropertyID);
        String innerSpecName = specIDSpecNameMap.get(innerSpecID);

        LOGGER.warn("spec name is: {}, inner property id is: {}, inner property name is: {}", innerSpecName,
                innerPropertyID,
                innerPropertyName);

        // inner spec query
        Map<String, Map<String, String>> innerData =
                getInnerData(parentInstanceResourceList, innerPropertyName, innerSpecName);

        // get inner query result
        return getInnerQueryResultResInsIdSet(innerPropertyName, innerData);
    }

    /**
     * Builds a derived instance for the outer spec with the given child resources and that spec's
     * dependent indicators joined by commas. The caller checks that the spec has an indicator set,
     * since the join would fail on null.
     */
    private void setMonResInfoDetails(Map<Integer, Set<Integer>> dependentIndicators, int outerResSpecID,
            List<MonitorInstanceResource> memResListAgg, MonitorInstance monResInfo) {
        monResInfo.setResTypeID(outerResSpecID);
        // Every derived instance gets period 60, whatever the period of the instance it replaces.
        monResInfo.setPeriod(60L);
        monResInfo.setResList(memResListAgg);
        monResInfo.setIndicatorIDList(prepareIndicatorString(dependentIndicators.get(outerResSpecID)));
    }

    /**
     * Attaches each child to the parent resource whose unique id the map gives for it. Children
     * with no mapped parent, or whose parent is not in this instance, are dropped. A child mapped
     * by several instances keeps the parent id written last.
     */
    private List<MonitorInstanceResource> getMemResListAgg(Map<String, Long> parentIDMapping,
            List<MonitorInstanceResource> parentInstanceResourceList,
            List<MonitorInstanceResource> instanceResourcesList, Map<Long, Long> mapMemParentUniqueID) {
        List<MonitorInstanceResource> memResListAgg = new ArrayList<>();
        for (MonitorInstanceResource resource : instanceResourcesList) {
            MonitorInstanceResource parentResInfo =
                    findParentResInfo(mapMemParentUniqueID.get(resource.getUniqueId()), parentInstanceResourceList);
            if (null != parentResInfo) {
                // This entry is what later gives the child's model its parent id and lets a
                // failure be traced back to the parent.
                parentIDMapping.put(resource.getResID(), parentResInfo.getUniqueId());
                fillResourceInfo(resource, parentResInfo);
                memResListAgg.add(resource);
            }
        }
        return memResListAgg;
    }

    /**
     * Queries the instance's own spec for its uuid and the linking property, filtered to records
     * whose property value is one of the outer UUIDs. Each record with a non-empty property
     * becomes an entry from the outer unique id (the property value) to that record's own unique
     * id. Both values must parse as longs.
     */
    private Map<Long, Long> getMemParentUniqueIDMap(Map<Integer, String> specIDSpecNameMap,
            Map<Integer, Map<Integer, String>> specIDPropIDPropNameMap, int resTypeID, int innerPropertyID,
            Set<String> outerUuid) throws ServiceException {
        String propertyName = specIDPropIDPropNameMap.get(resTypeID).get(innerPropertyID);
        List<String> propertyList = new ArrayList<>(2);
        propertyList.add(UUID_STRING);
        propertyList.add(propertyName);
        String specName = specIDSpecNameMap.get(resTypeID);
        List<String> dsrcIDList = new ArrayList<>(1);
        dsrcIDList.add(DEFAULT_DSRC);

        // Responses with a nonzero error code are logged and skipped; data from the rest is
        // merged, and a record key repeated across responses keeps the later value.
        List<PerfInventoryResponse> perfInventoryResponse =
                InventoryInterfaceTool.impl4InvQueryInterface(specName, JsonUtil.toJson(propertyList),
                        JsonUtil.toJson(dsrcIDList), propertyName, new ArrayList<>(outerUuid));

        Map<String, Map<String, String>> data = new HashMap<>();
        for (PerfInventoryResponse response : perfInventoryResponse) {
            if (0 != response.getErrorCode()) {
                LOGGER.error("failed to call inventory interface, error message is: {}", response.getErrorMsg());
                continue;
            }
            data.putAll(response.getData());
        }
        Map<Long, Long> mapMemParentUniqueID = new HashMap<>(data.size());

        for (Entry<String, Map<String, String>> entry : data.entrySet()) {
            Map<String, String> value = entry.getValue();
            String propertyValue = value.get(propertyName);
            if (!StringUtil.isEmpty(propertyValue)) {
                mapMemParentUniqueID.put(Long.parseLong(propertyValue), Long.parseLong(value.get(UUID_STRING)));
            }
        }
        LOGGER.info("Parent unique id map size: {}", mapMemParentUniqueID.size());
        return mapMemParentUniqueID;
    }

    /**
     * Turns each outer record into a resource of the outer spec, using the four properties from
     * getOuterPropertyList. Each record's uuid becomes both the unique id and the uuid field, and
     * is added to outerUuid for the parent lookup.
     */
    private List<MonitorInstanceResource> getMonitorInstanceResources(int outerResSpecID,
            Map<String, Map<String, String>> outerData, Set<String> outerUuid) {
        List<MonitorInstanceResource> instanceResourcesList = new ArrayList<>(outerData.size());
        for (Map<String, String> entity : outerData.values()) {
            outerUuid.add(entity.get(UUID_STRING));
            MonitorInstanceResource instanceResource = new MonitorInstanceResource();
            instanceResource.setUniqueId(Long.parseLong(entity.get(UUID_STRING)));
            instanceResource.setResID(entity.get("dsrcResID"));
            instanceResource.setResName(entity.get("showName"));
            instanceResource.setDsrcID(entity.get("dsrcID"));
            instanceResource.setUuid(entity.get(UUID_STRING));
            instanceResource.setResSpecID(outerResSpecID);
            // The resource type is the outer spec ID written as text.
            instanceResource.setResType(String.valueOf(outerResSpecID));
            instanceResourcesList.add(instanceResource);
        }
        LOGGER.warn("The instanceResourcesList size : {}",instanceResourcesList.size());
        return instanceResourcesList;
    }

    /**
     * Reads the four outer properties for records of the outer spec whose uuid is one of the inner
     * property values, merging the data of every response whose error code is 0.
     */
    private Map<String, Map<String, String>> getOuterData(List<String> outerPropertyList,
            Set<String> innerQueryResultResInsIdSet, String outerSpecName) throws ServiceException {
        List<String> dsrcIDList = new ArrayList<>(1);
        dsrcIDList.add(DEFAULT_DSRC);
        List<PerfInventoryResponse> outerResponse =
                InventoryInterfaceTool.impl4InvQueryInterface(outerSpecName, JsonUtil.toJson(outerPropertyList),
                        JsonUtil.toJson(dsrcIDList), UUID_STRING, new ArrayList<>(innerQueryResultResInsIdSet));
        Map<String, Map<String, String>> outerData = new HashMap<>();
        for (PerfInventoryResponse response : outerResponse) {
            if (0 != response.getErrorCode()) {
                LOGGER.error("failed to call inventory interface, error message is: {}", response.getErrorMsg());
                continue;
            }
            outerData.putAll(response.getData());
        }
        return outerData;
    }

    /**
     * Collects the inner property value of each non-null record. A record missing the property
     * contributes a null element, which HashSet allows.
     */
    private Set<String> getInnerQueryResultResInsIdSet(String innerPropertyName,
            Map<String, Map<String, String>> innerData) {
        Set<String> innerQueryResultResInsIdSet = new HashSet<>(innerData.size());
        for (Entry<String, Map<String, String>> entry : innerData.entrySet()) {
            String key = entry.getKey();
            Map<String, String> value = entry.getValue();
            if (null != value) {
                String propertyValue = value.get(innerPropertyName);
                LOGGER.info("key is: {}, and inner property: {}'s value is: {}", key, innerPropertyName, propertyValue);
                innerQueryResultResInsIdSet.add(propertyValue);
            }
        }
        // Null instead of an empty set signals the caller to skip this dependency entry.
        if (innerQueryResultResInsIdSet.isEmpty()) {
            LOGGER.warn("Resource instance indicator list is empty, continue");
            return null;
        }
        return innerQueryResultResInsIdSet;
    }

    /**
     * Queries the inner spec for the single inner property, filtered by the parent resources'
     * unique ids as strings; the set removes duplicate ids. Only responses with error code 0
     * contribute data.
     */
    private Map<String, Map<String, String>> getInnerData(List<MonitorInstanceResource> parentInstanceResourceList,
            String innerPropertyName, String innerSpecName) throws ServiceException {
        List<String> dsrcIDList = new ArrayList<>(1);
        dsrcIDList.add(DEFAULT_DSRC);
        Set<String> uuidSet = new HashSet<>();
        for (MonitorInstanceResource resource : parentInstanceResourceList) {
            uuidSet.add(String.valueOf(resource.getUniqueId()));
        }
        List<String> innerPropertyList = new ArrayList<>(1);
        innerPropertyList.add(innerPropertyName);
        List<PerfInventoryResponse> innerResponse =
                InventoryInterfaceTool.impl4InvQueryInterface(innerSpecName, JsonUtil.toJson(innerPropertyList),
                        JsonUtil.toJson(dsrcIDList), UUID_STRING, new ArrayList<>(uuidSet));
        Map<String, Map<String, String>> innerData = new HashMap<>();
        for (PerfInventoryResponse response : innerResponse) {
            if (0 != response.getErrorCode()) {
                LOGGER.error("failed to call inventory interface, error message is: {}", response.getErrorMsg());
                continue;
            }
            innerData.putAll(response.getData());
        }
        return innerData;
    }

    /**
     * Splits the instance's indicator list on commas and resolves each indicator's dependencies
     * recursively, filling dependentIndicators as a side effect. Each entry must parse as an
     * integer, so an empty indicator list throws NumberFormatException.
     */
    private Set<String> getResDataList(MonitorInstance instance, Map<Integer, Set<Integer>> dependentIndicators) {
        String indicatorStr = instance.getIndicatorIDList();
        String[] indicatorArray = indicatorStr.split(",");
        Set<String> resDataList = new HashSet<>();
        for (String indicator : indicatorArray) {
            Set<String> dataList = new HashSet<>();
            loadIndicatorResDependency(instance.getResTypeID(), Integer.parseInt(indicator), dataList,
                    dependentIndicators, true);
            resDataList.addAll(dataList);
        }
        return resDataList;
    }

    /**
     * These four keys are the ones getMonitorInstanceResources reads from each outer record.
     */
    private List<String> getOuterPropertyList() {
        int initialCapacity = 4;
        List<String> outerPropertyList = new ArrayList<>(initialCapacity);
        outerPropertyList.add("dsrcResID");
        outerPropertyList.add("showName");
        outerPropertyList.add("dsrcID");
        outerPropertyList.add(UUID_STRING);
        return outerPropertyList;
    }

    /**
     * Rebuilds noChildResSet from the replaced instances: a resource is kept when no child maps to
     * its unique id. For replaced resources X (unique id 1) and Y (unique id 2) with only 1 among
     * the mapped parent ids, the set holds Y's resource ID. The callers already hold the same
     * lock, which Java re-enters.
     */
    private synchronized void publishNoChiledResource(List<MonitorInstance> resTypeInfoToDeleteList,
            Map<String, Long> parentIDMapping) {
        noChildResSet = new HashSet<>();
        resTypeInfoToDeleteList.forEach(resTypeInfo -> resTypeInfo.getResList().stream()
                // keep resources whose unique id is not the parent of any child
                .filter(res -> !parentIDMapping.containsValue(res.getUniqueId()))
                .forEach(res -> noChildResSet.add(res.getResID())));
    }

    /**
     * Loads stored rows for the merged instances and parses each column from its text form into a
     * model keyed by resource ID; a later row with the same resource ID replaces an earlier one. A
     * listed database exception is logged, and the rows loaded so far are used.
     */
    private void fillExistingTaskResources(Set<MonitorInstance> monitorInstances) {
        if (CollectionUtils.isEmpty(monitorInstances)) {
            LOGGER.warn("monitor instance set is null or empty, return director");
            return;
        }
        LOGGER.warn("get existing iem task from database, monitor instance size: {}", monitorInstances.size());
        try {
            List<Map<String, Object>> selectedModels = IEMDBOperationUtil.selectModel(monitorInstances);
            for (Map<String, Object> model : selectedModels) {
                // The stored indicator list is comma-separated, and each entry must parse as an
                // integer.
                String indicatorStr = Objects.toString(model.get("indilist"));
                String[] indicatorArray = indicatorStr.split(",");
                List<Integer> indicatorList = new ArrayList<>(indicatorArray.length);
                for (String indicator : indicatorArray) {
                    indicatorList.add(Integer.parseInt(indicator));
                }
                IEMTaskResourceModel resourceModel = new IEMTaskResourceModel();
                resourceModel.setIndiList(indicatorList);
                resourceModel.setUniqueID(Long.parseLong(Objects.toString(model.get("uniqueid"))));
                resourceModel.setParentID(Long.parseLong(Objects.toString(model.get("parentid"))));
                resourceModel.setResTypeID(Integer.parseInt(Objects.toString(model.get("restypeid"))));
                resourceModel.setResID(Objects.toString(model.get("resid")));
                resourceModel.setPeriod(Integer.parseInt(Objects.toString(model.get("period"))));
                resourceModel.setResCount(Integer.parseInt(Objects.toString(model.get("rescount"))));
                existingIEMDataMap.put(resourceModel.getResID(), resourceModel);
            }

        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {
            LOGGER.error("exception occurs while operate database, please check", e);
        }
    }

    /**
     * Finds the indicator with this ID in the spec and resolves its formulas. Each dependency on
     * another indicator is recorded as spec:indicator, and each property link as
     * spec:property:spec in dataList. The method then recurses into every dependent indicator, so
     * dependencies of dependencies are collected too. A spec without indicators, or an indicator
     * without formulas or resolvers, adds nothing. In this class isIEM is true on every call.
     */
    private void loadIndicatorResDependency(int resSpecID, int indicatorID, Set<String> dataList,
            Map<Integer, Set<Integer>> dependentIndicators, boolean isIEM) {
        Map<Integer, ResourceSpecification> specIDSpecificationMap =
                LongJingModelTool.getInstance().getSpecIDSpecificationMap();

        ResourceSpecification resourceSpecification = specIDSpecificationMap.get(resSpecID);
        if (null == resourceSpecification || CollectionUtils.isEmpty(resourceSpecification.getIndicatorSpecification())) {
            LOGGER.warn("resource specification is null for res spec id: {}", resSpecID);
            return;
        }

        List<Indicator> indicatorList = resourceSpecification.getIndicatorSpecification();
        ResolverInterfaceImpl resInterface = new ResolverInterfaceImpl();
        List<String> dependentIndicatorList = new ArrayList<>();

        // Only the first indicator with a matching ID and a non-empty formula list is resolved;
        // the break below ends the loop after it.
        for (Indicator indicator : indicatorList) {
            List<String> formulaList = indicator.getIndicatorFormula();
            if (indicatorID != indicator.getID() || CollectionUtils.isEmpty(formulaList)) {
                continue;
            }
            int indicatorSpecId = indicator.getID();

            List<Resolver> resolverList = resInterface.getResolver(resSpecID, indicatorSpecId, formulaList, 0);
            if (CollectionUtils.isEmpty(resolverList)) {
                break;
            }

            for (Resolver resolver : resolverList) {
                populateDependency(indicatorID, resolver, dependentIndicatorList, dataList, isIEM);
            }

            // Each dependent entry is added to the map before the recursive call, so the map holds
            // every indicator reached at any depth, keyed by its spec.
            for (String dependentIndicator : dependentIndicatorList) {
                String[] strArr = dependentIndicator.split(":");
                int dependentResSpecID = Integer.parseInt(strArr[0]);
                int dependentIndicatorID = Integer.parseInt(strArr[1]);
                addToDependentIndicatorMap(dependentIndicators, dependentResSpecID, dependentIndicatorID);
                loadIndicatorResDependency(dependentResSpecID, dependentIndicatorID, dataList, dependentIndicators,
                        isIEM);
            }
            break;
        }
    }

    /**
     * Uses a HashSet, so instances equal by MonitorInstance equality appear once and the original
     * order is not kept; null or empty lists are skipped.
     */
    @SafeVarargs
    private final Set<MonitorInstance> mergeList(List<MonitorInstance>... lists) {
        Set<MonitorInstance> resultSet = new HashSet<>();
        for (List<MonitorInstance> list : lists) {
            if (!CollectionUtils.isEmpty(list)) {
                resultSet.addAll(list);
            }
        }
        return resultSet;
    }

    /**
     * Same model construction as getTotalResources, but returns an empty set when the mapping is
     * null or there are no instances.
     */
    private Set<IEMTaskResourceModel> getResInfoList(Set<MonitorInstance> instanceList,
            Map<String, Long> parentIDMapping) {
        LOGGER.warn("get iem task resource models");
        Set<IEMTaskResourceModel> modelSet = new HashSet<>();
        if (null == parentIDMapping || CollectionUtils.isEmpty(instanceList)) {
            LOGGER.warn("parent id mapping or instance list is empty, will return an empty set");
            return modelSet;
        }
        LOGGER.warn("monitor instance list size is: {}", instanceList.size());
        for (MonitorInstance instance : instanceList) {
            for (MonitorInstanceResource resource : instance.getResList()) {
                IEMTaskResourceModel model = setMonitorInstanceRes(resource, instance, parentIDMapping);
                IEMTaskResourceModel existTask = existingIEMDataMap.get(resource.getResID());
                if (null != existTask) {
                    model.setResCount(existTask.getResCount() + 1);
                }
                modelSet.add(model);
            }
        }
        LOGGER.warn("IEM model set size is: {}", modelSet.size());
        return modelSet;
    }

    /**
     * First filters the request's current instances and records whether any resources remain. It
     * then strips resources already queued for a count update from the original parents and
     * filters those too. The two lists can share instance objects, so pruning one can also prune
     * the other.
     */
    private void filterMonitoredResources(MonitorInstanceRequest request, List<MonitorInstance> monitorInstanceList,
            int operateType) {
        // filter parent instance
        filterResources(request.getResInfoList(), operateType);
        // Lets the config service see that every resource was filtered out, for example when all
        // resources already had rows in a create.
        request.setResEmpty(isResourceListEmpty(request));

        // filter all instances
        if (CollectionUtils.isEmpty(monitorInstanceList)) {
            LOGGER.warn("Instance list is empty, return directory");
            return;
        }

        for (MonitorInstance instance : monitorInstanceList) {
            Iterator<MonitorInstanceResource> iterator = instance.getResList().iterator();
            while (iterator.hasNext()) {
                MonitorInstanceResource resource = iterator.next();
                String resID = resource.getResID();
                // Resources queued during the first pass are removed here without going through
                // filterResources again, so they are not queued a second time.
                if (!StringUtils.isEmpty(resID) && null != updateInsResMap.get(resID)) {
                    iterator.remove();
                }
            }
        }
        filterResources(monitorInstanceList, operateType);
    }

    /**
     * Wraps the utility so both branches send through one call site; the URL selects create or
     * delete.
     */
    private MonitorInstanceResponse sendReqToEmsConfig(String url, MonitorInstanceRequest request) {
        return IEMTaskHandlerUtil.sendReqToEmsConfig(url, request);
    }

    /**
     * Builds the model set stored for a session from the filtered request and the original
     * parents, and returns the resource spec IDs seen. A resource still in updateInsResMap takes
     * the queued model's count. The LinkedHashSet keeps the instances' iteration order.
     */
    private Set<Integer> getRescIDSetAndUpdateModelMap(String strSessionID,
            List<MonitorInstance> monitorInstanceList, Map<String, Long> parentIDMapping,
            List<MonitorInstance> parentResInfoList, Map<String, Set<IEMTaskResourceModel>> iemTaskResourceModel) {
        LOGGER.warn("get resource spec id set and update model map");
        Set<Integer> resSpecIDSet = new HashSet<>();
        if (null == iemTaskResourceModel) {
            LOGGER.error("iem task model is null, return directory");
            return resSpecIDSet;
        }
        Set<IEMTaskResourceModel> modelSet = new LinkedHashSet<>();

        Set<MonitorInstance> mergedInstanceList = mergeList(monitorInstanceList, parentResInfoList);

        for (MonitorInstance instance : mergedInstanceList) {
            for (MonitorInstanceResource resource : instance.getResList()) {
                resSpecIDSet.add(resource.getResSpecID());
                IEMTaskResourceModel resourceModel = setMonitorInstanceRes(resource, instance, parentIDMapping);
                String resID = resource.getResID();
                if (!StringUtils.isEmpty(resID)) {
                    IEMTaskResourceModel tmpModel = updateInsResMap.get(resID);
                    if (null != tmpModel) {
                        resourceModel.setResCount(tmpModel.getResCount());
                    }
                }
                modelSet.add(resourceModel);
            }
        }
        LOGGER.warn("model set size is: {}", modelSet.size());
        iemTaskResourceModel.put(strSessionID, modelSet);

        return resSpecIDSet;
    }

    /**
     * Adds the dependent indicators found for the instance's own spec in front of its current
     * indicators. For example, {7} and "1,2" give "7,1,2". Duplicates are not removed, so {1} and
     * "1,2" give "1,1,2".
     */
    private void mergerParentDependantIndicator(MonitorInstance instance,
            Map<Integer, Set<Integer>> dependentIndicators, int parentResSpecID) {
        Set<Integer> parentIndicators = dependentIndicators.get(parentResSpecID);
        if (CollectionUtils.isEmpty(parentIndicators)) {
            // no dependent indicators on the parent spec, nothing to merge
            return;
        }
        List<String> mergedIndicatorList = new ArrayList<>();
        for (Integer parentIndicator : parentIndicators) {
            mergedIndicatorList.add(String.valueOf(parentIndicator));
        }
        String instanceCurrentIndicator = instance.getIndicatorIDList();
        if (!StringUtil.isEmpty(instanceCurrentIndicator)) {
            String[] currentIndicatorArray = instanceCurrentIndicator.split(",");
            mergedIndicatorList.addAll(Arrays.asList(currentIndicatorArray));
        }
        // The instance itself is updated, so later model building and filtering see the merged
        // list.
        instance.setIndicatorIDList(StringUtils.join(mergedIndicatorList, ","));
    }

    private boolean isPresentDependentIndicator(Map<Integer, Set<Integer>> dependentIndicators, int parentResSpecID) {
        // if dependentIndicators map contains indicators which are different with parent resources,
        // it means parent resource depends on other resources.
        // otherwise, parent resource depends on itself.
        boolean isDependentPresent = false;
        for (Entry<Integer, Set<Integer>> entry : dependentIndicators.entrySet()) {
            // The Integer key is unboxed, so this compares spec IDs by value.
            if (entry.getKey() != parentResSpecID) {
                isDependentPresent = true;
                break;
            }
        }
        LOGGER.warn("is present dependent indicator: {}", isDependentPresent);
        return isDependentPresent;
    }

    /**
     * Linear search returning the first resource with this unique id, or null when the id is null
     * or not found.
     */
    private MonitorInstanceResource findParentResInfo(Long uniqueID, List<MonitorInstanceResource> resourcesList) {
        LOGGER.info("unique id is: {}", uniqueID);
        if (null == uniqueID) {
            LOGGER.warn("unique id is null, will return a null object, please mention it");
            return null;
        }
        MonitorInstanceResource parentResInfo = null;
        for (MonitorInstanceResource resource : resourcesList) {
            if (uniqueID.equals(resource.getUniqueId())) {
                LOGGER.info("find a resource for unique id: {}", uniqueID);
                parentResInfo = resource;
                break;
            }
        }
        return parentResInfo;
    }

    /**
     * Copies NE-level fields from the parent onto a derived child. This includes the dsrc ID,
     * which replaces the value read from the outer record with the parent's value set by
     * fillDsrcIdForIemRequset.
     */
    private void fillResourceInfo(MonitorInstanceResource monitorResource, MonitorInstanceResource parentResource) {
        monitorResource.setDestNeUniqueID(parentResource.getDestNeUniqueID());
        monitorResource.setDsrcID(parentResource.getDsrcID());
        monitorResource.setIfIndex(parentResource.getIfIndex());
        monitorResource.setLstproperties(parentResource.getLstproperties());
        monitorResource.setMonitored(parentResource.isMonitored());
        monitorResource.setNeId(parentResource.getNeId());
        monitorResource.setNeIP(parentResource.getNeIP());
        monitorResource.setNeName(parentResource.getNeName());
        monitorResource.setNeType(parentResource.getNeType());
        monitorResource.setNeTypeId(parentResource.getNeTypeId());
        monitorResource.setNeUniqueID(parentResource.getNeUniqueID());
        monitorResource.setResRemark(parentResource.getResRemark());
    }

    /**
     * Joins the set with commas and no trailing comma, in the set's iteration order; an empty set
     * gives an empty string.
     */
    private String prepareIndicatorString(Set<Integer> indicatorSet) {
        StringBuilder indicatorBuilder = new StringBuilder();
        boolean isFirst = true;
        for (Integer indicator : indicatorSet) {
            if (!isFirst) {
                indicatorBuilder.append(",");
            }
            indicatorBuilder.append(indicator);
            isFirst = false;
        }
        String indicatorStr = indicatorBuilder.toString();
        LOGGER.warn("indicator is: {}", indicatorStr);
        return indicatorStr;
    }

    /**
     * Builds a database model for one resource, taking the period and indicator list from its
     * instance. The parent id is set only when parentIDMapping has an entry, so top-level
     * resources keep the model's default.
     */
    private IEMTaskResourceModel setMonitorInstanceRes(MonitorInstanceResource resource, MonitorInstance instance,
            Map<String, Long> parentIDMapping) {
        IEMTaskResourceModel model = new IEMTaskResourceModel();
        model.setUniqueID(resource.getUniqueId());
        model.setResTypeID(resource.getResSpecID());
        model.setResID(resource.getResID());
        // The instance period is narrowed to int for the model.
        model.setPeriod((int) instance.getPeriod());
        String indicators = instance.getIndicatorIDList();
        if (StringUtil.isEmpty(indicators)) {
            LOGGER.warn("indicators is empty for instance: {}", instance.getResTypeID());
        } else {
            String[] indicatorStringArray = indicators.split(",");
            List<Integer> indicatorList = new ArrayList<>(indicatorStringArray.length);
            for (String item : indicatorStringArray) {
                indicatorList.add(Integer.parseInt(item));
            }
            model.setIndiList(indicatorList);
        }

        Long parentID = parentIDMapping.get(resource.getResID());
        if (null != parentID) {
            model.setParentID(parentID);
        }
        return model;
    }

    /**
     * Removes duplicates within the list, keyed by spec ID, unique id and sorted indicators, so
     * the same resource under two equal instances is sent once. Create requests also drop every
     * resource that already has a row and queue it for a count update. Delete requests do that
     * only when the stored count is above 1, so a resource's last reference is still sent for
     * removal.
     */
    private void filterResources(List<MonitorInstance> instanceList, int operateType) {
        LOGGER.warn("filter instance by operate type");
        if (CollectionUtils.isEmpty(instanceList)) {
            LOGGER.warn("Monitor instance list is empty...");
            return;
        }
        List<String> resourceKeyList = new ArrayList<>();
        for (MonitorInstance instance : instanceList) {
            List<MonitorInstanceResource> resourceList = instance.getResList();
            if (CollectionUtils.isEmpty(resourceList)) {
                LOGGER.warn("resource list is empty for res type id: {}", instance.getResTypeID());
                continue;
            }
            Iterator<MonitorInstanceResource> iterator = resourceList.iterator();
            // Built once per instance because every resource of the instance shares the same
            // indicators.
            StringBuilder indicatorString = getIndicatorString(instance);
            while (iterator.hasNext()) {
                MonitorInstanceResource resource = iterator.next();
                IEMTaskResourceModel existTask = existingIEMDataMap.get(resource.getResID());
                StringBuilder primaryKey = new StringBuilder();
                primaryKey.append(instance.getResTypeID())
                        .append(',')
                        .append(resource.getUniqueId())
                        .append(',')
                        .append(indicatorString.toString());

                // A List lookup is linear, so the check grows with the number of resources already
                // kept.
                if (resourceKeyList.contains(primaryKey.toString())) {
                    iterator.remove();
                    LOGGER.warn("remove repeat resource: {}", resource.getResID());
                    continue;
                }
                resourceKeyList.add(primaryKey.toString());

                if (null == existTask) {
                    LOGGER.warn("exist task is null for res id: {}", resource.getResID());
                } else if (1 == operateType || 4 == operateType) {
                    // ----------- create task ---------------//
                    iterator.remove();
                    // get iem task need be updated
                    populateResListForUpdate(resource);
                } else if (2 == operateType || 3 == operateType) {
                    // ------------ delete task ---------------//
                    if (existTask.getResCount() > 1) {
                        // With a count above 1 the resource is still used elsewhere, so only its
                        // count is decremented. A count of 1 leaves the resource in the request so
                        // the config service deletes it.
                        iterator.remove();
                        // get iem task need be updated
                        populateResListForUpdate(resource);
                    }
                } else {
                    LOGGER.error("Invalid operate type: {}", operateType);
                }
            }
        }
    }

    /**
     * Sorts the indicator IDs as strings and appends a comma after each. String order puts "10"
     * before "9", so "9,10" and "10,9" both give "10,9,", which lets equal sets compare equal.
     */
    private StringBuilder getIndicatorString(MonitorInstance instance) {
        String[] splits = instance.getIndicatorIDList().split(",");
        Arrays.sort(splits);
        StringBuilder indicatorString = new StringBuilder();
        for (String split : splits) {
            indicatorString.append(split).append(',');
        }
        return indicatorString;
    }

    /**
     * Records every depended-on (spec, indicator) pair whose indicator ID differs from the current
     * one as spec:indicator. When the dependency has a resolver property, it also records
     * propertySpec:property:dependedSpec unless canAddProperty rejects it. Both lists stay free of
     * duplicates.
     */
    private void populateDependency(int indicatorID, Resolver resolver, List<String> indicatorList,
            Set<String> dataList, boolean isIEM) {
        List<DependentIndicator> dependentIndicators = resolver.getDependentIndicators();

        for (DependentIndicator dependentIndicator : dependentIndicators) {
            List<Tuple<Integer, Integer>> dependedTupleList = dependentIndicator.getResourceSpecIdAndIndicatorId();
            Tuple<Integer, Integer> propResSpecTuple = dependentIndicator.getResolverResourceSpecIdAndPropertyId();

            for (Tuple<Integer, Integer> tuple : dependedTupleList) {
                // The check compares only the indicator ID, so a pair with the same indicator ID
                // on another spec is skipped as well.
                if (indicatorID != tuple.v2) {
                    String strIndicatorData = tuple.v1 + ":" + tuple.v2;
                    if (!indicatorList.contains(strIndicatorData)) {
                        indicatorList.add(strIndicatorData);
                    }

                    if (null != propResSpecTuple) {
                        String strPropData = propResSpecTuple.v1 + ":" + propResSpecTuple.v2 + ":" + tuple.v1;
                        if (!dataList.contains(strPropData) && canAddProperty(strPropData, isIEM)) {
                            dataList.add(strPropData);
                        }
                    }
                }
            }
        }
    }

    private boolean canAddProperty(String strPropKey, boolean isIEM) {
        boolean canAdd = true;
        if (!isIEM) {
            return canAdd;
        }

        // The key is discarded when it contains any listed entry as a substring, not only when it
        // equals one.
        for (String property : IEM_PROPERTY_DISCARD_ARRAY) {
            if (strPropKey.contains(property)) {
                canAdd = false;
                break;
            }
        }
        LOGGER.info("Can add is: {} for property: {}", canAdd, strPropKey);
        return canAdd;
    }

    private void populateResListForUpdate(MonitorInstanceResource resource) {
        IEMTaskResourceModel iemTaskResModel = new IEMTaskResourceModel();
        iemTaskResModel.setUniqueID(resource.getUniqueId());
        iemTaskResModel.setResID(resource.getResID());
        IEMTaskResourceModel existTask = existingIEMDataMap.get(resource.getResID());

        // The count is copied only when the stored count is above 1; otherwise the queued model
        // keeps its default, and getUpdateResList writes it unchanged.
        if (null != existTask && existTask.getResCount() > 1) {
            iemTaskResModel.setResCount(existTask.getResCount());
        }
        updateInsResMap.put(resource.getResID(), iemTaskResModel);
    }

    /**
     * True when every instance has a null or empty resource list, and also when the instance list
     * itself is empty.
     */
    private boolean isResourceListEmpty(MonitorInstanceRequest request) {
        boolean isResListEmpty = true;
        for (MonitorInstance instance : request.getResInfoList()) {
            List<MonitorInstanceResource> resources = instance.getResList();
            if (!CollectionUtils.isEmpty(resources)) {
                isResListEmpty = false;
                break;
            }
        }
        LOGGER.warn("Is resource list empty: {}", isResListEmpty);
        return isResListEmpty;
    }

    /**
     * Creates the indicator set for a spec on first use, so each spec ID maps to one shared set.
     */
    private void addToDependentIndicatorMap(Map<Integer, Set<Integer>> dependentIndicators, int resSpecID,
            int indicatorID) {
        Set<Integer> indicatorIDSet = dependentIndicators.get(resSpecID);
        if (null == indicatorIDSet) {
            indicatorIDSet = new HashSet<>();
            dependentIndicators.put(resSpecID, indicatorIDSet);
        }
        indicatorIDSet.add(indicatorID);
    }
}
