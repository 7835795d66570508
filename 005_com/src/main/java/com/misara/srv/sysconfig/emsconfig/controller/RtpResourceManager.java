/*
 * Keeps an in-memory list of resources that have realtime tasks in a gateway and brings it in line
 * with a newer list on each sync pass. handleRTPSyncTask takes the new list from its argument, or
 * from the inventory REST service when the argument is empty. It compares that list with the
 * stored one and sends a create request for new entries, then a delete request for missing ones,
 * through GatewayMessanger. Each gateway response decides which entries are added to or removed
 * from the stored list. Resources whose creation fails are turned into per-indicator records that
 * carry a fixed value. The stored list is shared by all these steps and is only touched while its
 * own monitor is held, while a static flag marks a pass that is in progress.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.calculation.sdk.perfdata.bean.ListWindowOfResIndValue;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceID;
import com.misara.cbb.calculation.sdk.perfdata.bean.ResourceIndicatorValues;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.calculation.adaptor.collector.model.IndicatorInfo;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.http.GatewayMessanger;
import com.misara.srv.sysconfig.emsconfig.model.GatewayResponse;
import com.misara.srv.sysconfig.emsconfig.model.OperationStatus;
import com.misara.srv.sysconfig.emsconfig.model.ResourceDetails;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public final class RtpResourceManager {

    private static final Logger LOGGER = OssLogFactory.getLogger(RtpResourceManager.class);

    /**
     * Read with a GET and no query parameters; the body is expected to be a JSON array of
     * ResourceDetails.
     */
    private static final String INVENTORY_URL = "/rest/misara/svc-realtime/v1/resource/";

    /**
     * Created eagerly when the class loads; because the constructor is private, this is the only
     * instance.
     */
    private static RtpResourceManager myInstance = new RtpResourceManager();

    /**
     * Set and cleared only inside handleRTPSyncTask while the instance lock is held, and cleared
     * in a finally block so a failed pass cannot leave it set.
     */
    private static boolean bOperationInProgress = false;

    /**
     * Resources believed to have tasks in the gateway. The list is synchronized, but every
     * compound use in this class (iteration, contains checks, removeAll followed by addAll) is
     * also wrapped in synchronized (resourceDetails), because those sequences are not atomic on
     * their own.
     */
    final List<ResourceDetails> resourceDetails = Collections.synchronizedList(new ArrayList<ResourceDetails>());

    // Create a private constructor to restrict its creation
    private RtpResourceManager() {
    }

    // Provide a static method to get the instance of class
    public static RtpResourceManager getinstance() {
        return myInstance;
    }

    // Marks the rtp task as started
    private static void startOperation() {
        bOperationInProgress = true;
    }

    // After the rtp task finished set the flag to false
    private static void stopOperation() {
        bOperationInProgress = false;
    }

    // To get the status of bOperationInProgress flag
    private static boolean isOperationInProgress() {
        return bOperationInProgress;
    }

    /**
     * Runs one reconciliation pass. With current [A, B] and new [B, C], C is sent for creation and
     * A for deletion, and the stored list is updated only from what the gateway reports.
     */
    public void handleRTPSyncTask(List<ResourceDetails> resDetails) {
        // Passes run one at a time: a second caller blocks here until the running pass leaves this
        // block.
        synchronized (this) {
            if (isOperationInProgress()) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Previous timer task is not finished yet!!!");
                }
                return;
            }

            startOperation();
            try {
                // An empty or null argument means "fetch the full current set from the inventory
                // service". If that fetch fails it yields null, and the pass is skipped.
                List<ResourceDetails> tempResourceDetails = CollectionUtils.isEmpty(resDetails) ? getResourceDetails()
                        : resDetails;
                if (tempResourceDetails == null) {
                    if (LOGGER.isWarnEnabled()) {
                        LOGGER.warn("Inventory data is not available, skip this pass");
                    }
                    return;
                }
                LOGGER.info(">>Ongoing RTP sessions in RTPManager is :{}", tempResourceDetails.size());

                // Both differences are computed against the stored list before any gateway call,
                // so the results of the create step cannot change which resources are picked for
                // deletion.
                List<ResourceDetails> addedResourceDetails = prepareAddedResources(tempResourceDetails);
                List<ResourceDetails> deletedResourceDetails = prepareDeletedResources(tempResourceDetails);

                // Creates go out before deletes, and each send updates the stored list under its
                // own monitor.
                doSendCreateRequestToGateway(addedResourceDetails);
                doSendDeleteRequestToGateway(deletedResourceDetails);
            } finally {
                // Cleared even if a send throws, so later passes can run.
                stopOperation();
            }
        }
    }

    /**
     * prepareAddedResources returns null when nothing is new, and that case takes the else branch
     * here.
     */
    private void doSendCreateRequestToGateway(List<ResourceDetails> addedResourceDetails) {
        if (CollectionUtils.isNotEmpty(addedResourceDetails)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Starting add resources: {}", resourceDetailsToString(addedResourceDetails));
            }
            sendCreateRequestToGateway(addedResourceDetails);
        } else {
            if(LOGGER.isInfoEnabled()) {
                LOGGER.info("Added rtp resource is null or empty");
            }
        }
    }

    private void doSendDeleteRequestToGateway(List<ResourceDetails> deletedResourceDetails) {
        if (CollectionUtils.isNotEmpty(deletedResourceDetails)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Starting delete resources: {}", resourceDetailsToString(deletedResourceDetails));
            }
            sendDeleteRequestToGateway(deletedResourceDetails);
        } else {
            if(LOGGER.isInfoEnabled()) {
                LOGGER.info("Deleted rtp resource is null or empty");
            }
        }
    }

    /**
     * Reads the full resource list from the inventory service. It returns null when the call
     * fails or the response is not OK.
     */
    private List<ResourceDetails> getResourceDetails() {

        RestfulParametes restfulParametes = new RestfulParametes();
        RestfulResponse response = null;
        List<ResourceDetails> tempResourceDetails = null;

        try {
            // Any ServiceException from the call is caught below and logged, leaving the result
            // null.
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(INVENTORY_URL, restfulParametes);
            // Only an OK response is parsed; in every other case the method returns null, which
            // makes the caller skip the pass.
            if (OperationMessageUpdater.isRestfulRspOK(INVENTORY_URL, response)) {
                tempResourceDetails = JsonUtil
                        .jsonToList(response.getResponseContent(), ResourceDetails.class);
            }
        } catch (ServiceException e) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Get inventory data failed", e);
            }
        }

        return tempResourceDetails;
    }

    /**
     * Returns stored entries that are absent from newList, as a new list that is never null.
     * Membership uses ResourceDetails.equals through List.contains.
     */
    private List<ResourceDetails> prepareDeletedResources(List<ResourceDetails> newList) {
        List<ResourceDetails> deletedList = new ArrayList<ResourceDetails>();
        synchronized (resourceDetails) {

            // An empty new list means every stored entry goes. This can happen when the inventory
            // service returns an empty array rather than failing.
            if (CollectionUtils.isEmpty(newList)) {
                if (CollectionUtils.isNotEmpty(resourceDetails)) {
                    if (LOGGER.isWarnEnabled()) {
                        LOGGER.warn("New list is empty, but current resource list is not empty, so we need delete all current resource list");
                    }
                    deletedList.addAll(resourceDetails);
                } else {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("New list and current list is empty, return directly");
                    }
                }
                return deletedList;
            }

            for (ResourceDetails resDetails : resourceDetails) {
                if (!newList.contains(resDetails)) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Delete a resource: {}", JsonUtil.toJson(resDetails));
                    }
                    deletedList.add(resDetails);
                }
            }
        }
        return deletedList;
    }

    /**
     * Returns new entries that are not yet stored, or null rather than an empty list when there
     * are none, so callers must treat null as "nothing added".
     */
    private List<ResourceDetails> prepareAddedResources(List<ResourceDetails> newList) {
        List<ResourceDetails> addedList = null;
        synchronized (resourceDetails) {
            for (ResourceDetails resDetails : newList) {
                if (!resourceDetails.contains(resDetails)) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Received a new resource: {}", JsonUtil.toJson(resDetails));
                    }
                    if (addedList == null) {
                        addedList = new ArrayList<ResourceDetails>();
                    }
                    addedList.add(resDetails);
                }
            }
        }
        return addedList;
    }

    /**
     * This method is used to send create request to the Gateway.
     */
    public void sendCreateRequestToGateway(List<ResourceDetails> newList) {
        OperationRequestHandler createRequest = new OperationRequestHandler();
        // A false result from prepareCreateRequest ends the send; nothing is stored and no failure
        // records are built.
        if (!createRequest.prepareCreateRequest(newList)) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Create request is empty..operation aborted!!!");
            }
            return;
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("CREATE REQUEST RECEIVED");
        }
        GatewayResponse gateWayResponse = null;
        GatewayMessanger gateway = new GatewayMessanger();
        gateWayResponse = gateway.sendOperationRequestToGateway(createRequest);
        // With no response at all, nothing is stored and every requested resource is reported as
        // failed.
        if (null != gateWayResponse) {
            handleCreateResponse(gateWayResponse, newList);
        } else {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Create response is null...No modification done to the existing map");
            }
            sendErrorPacketToDataCache(newList);
        }
    }

    /**
     * Applies a create response. SUCCESS stores every requested resource. With any other code and
     * a status list, only resources that still have at least one ems type that did not fail are
     * stored. Without a status list, everything is reported as failed.
     */
    private void handleCreateResponse(GatewayResponse gateWayResponse, List<ResourceDetails> newList) {
        if (null == gateWayResponse) {
            return;
        }

        if (Constants.SUCCESS.equals(gateWayResponse.getErrorCode())) {
            // (All-create-request-success), add to data structure and continue
            synchronized (resourceDetails) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("All resources are create success: {}", JsonUtil.toJson(newList));
                }
                resourceDetails.addAll(newList);
            }
        } else {
            // Some requests failed, handled only when the gateway reported an operation status list
            if (null != gateWayResponse.getOperationStatusLst()) {
                // This call prunes newList in place, so the addAll below stores only resources
                // that kept at least one ems type.
                List<ResourceIndicatorValues> failedErrResDeailList = getFailedErrorResDetail(gateWayResponse, newList);
                // A null result means everything failed and was already reported inside
                // getFailedErrorResDetail, so nothing is stored.
                if (failedErrResDeailList != null && !newList.isEmpty()) {
                    synchronized (resourceDetails) {
                        resourceDetails.addAll(newList);
                    }
                }
                LOGGER.info("All resources are create success: {}", JsonUtil.toJson(newList));
                if (failedErrResDeailList != null) {
                    flushLocalRTPDataCacheToService(failedErrResDeailList);
                }
            } else {
                // (All-create-request-failed) in gateway and Needs to be reported
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Partially create requests failed in Gateway!");
                }
                sendErrorPacketToDataCache(newList);
            }
        }
    }

    // Get only the failed entries
    private List<ResourceIndicatorValues> getFailedErrorResDetail(GatewayResponse gateWayResponse,
            List<ResourceDetails> newResourceList) {
        // An empty status list counts as total failure: every requested resource is reported and
        // null is returned to tell the caller to store nothing.
        if (gateWayResponse.getOperationStatusLst().isEmpty()) {
            // (All-create-request-failed) in gateway and Needs to be reported
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Everything failed in gateway!!");
            }
            sendErrorPacketToDataCache(newResourceList);
            return null;
        }

        // Removes fully failed resources from newResourceList and returns a failure record for
        // each of them.
        List<ResourceIndicatorValues> failedErrResDeailList = doGetFailedErrorResDetail(gateWayResponse,
                newResourceList);
        if (!newResourceList.isEmpty()) {
            synchronized (resourceDetails) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("A part of resources are update and monitored success: {}",
                            JsonUtil.toJson(newResourceList));
                }
                // removeAll followed by addAll swaps any stored entries that are equal to the
                // survivors for the pruned survivor objects, without duplicating them.
                resourceDetails.removeAll(newResourceList);
                resourceDetails.addAll(newResourceList);
            }
        }
        return failedErrResDeailList;
    }

    /**
     * Walks the requested resources, drops the ems types the gateway listed as failed, and removes
     * a resource from the caller's list once none of its ems types are left. For each removed
     * resource, one record is built with every indicator set to the same fixed value.
     */
    private List<ResourceIndicatorValues> doGetFailedErrorResDetail(GatewayResponse gateWayResponse,
            List<ResourceDetails> newResourceList) {
        List<ResourceIndicatorValues> failedErrResDeailList = new ArrayList<ResourceIndicatorValues>();
        // One OperationStatus is reused as the lookup key. This works because all three key fields
        // are set again before each contains check.
        OperationStatus operationStatus = new OperationStatus();
        Iterator<ResourceDetails> iterator = newResourceList.iterator();
        while (iterator.hasNext()) {
            ResourceDetails tempResourceDetails = iterator.next();
            // A resource with no ems type list is not checked at all, so it stays in the list and
            // is treated as successful.
            if (tempResourceDetails.getEmsResourceTypes() == null) {
                continue;
            }

            Iterator<String> resTypeIterator = tempResourceDetails.getEmsResourceTypes().iterator();
            setOperationStatus(gateWayResponse, operationStatus, tempResourceDetails, resTypeIterator);
            // The emptiness check reads the list through the getter again, so it sees the removals
            // made by setOperationStatus only if the getter returns the same list that the
            // iterator removed from.
            if (tempResourceDetails.getEmsResourceTypes().isEmpty()) {
                String erroMessage = tempResourceDetails.getEmsResId() + "," + tempResourceDetails.getType() + ","
                        + tempResourceDetails.getPeriod();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("RTP task updation failed for parent resource :{}", erroMessage);
                }
                // Removing through the iterator changes the caller's list while it is being
                // walked, without a ConcurrentModificationException.
                iterator.remove();

                List<String> oIndicatorList = tempResourceDetails.getIndicators();
                List<IndicatorInfo> oIndicatorInfoList = new ArrayList<IndicatorInfo>(oIndicatorList.size());
                for (String indictorId : oIndicatorList) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric indicator
                    // id. That aborts the whole pass, and the finally block in handleRTPSyncTask
                    // then clears the in-progress flag.
                    oIndicatorInfoList.add(new IndicatorInfo(Integer.parseInt(indictorId), "-1879048193"));
                }

                ResourceIndicatorValues resIndiValuesInfo = packFailedReqData(tempResourceDetails.getType(),
                        tempResourceDetails.getResId(), tempResourceDetails.getPeriod(), System.currentTimeMillis(),
                        oIndicatorInfoList);
                failedErrResDeailList.add(resIndiValuesInfo);
            } else {
                int successMembers = tempResourceDetails.getEmsResourceTypes().size();
                String erroMessage = tempResourceDetails.getEmsResId() + "," + tempResourceDetails.getType() + ","
                        + tempResourceDetails.getPeriod();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("RTP task updation success for parent resource :{}, Success: {}", erroMessage,
                            successMembers);
                }
            }
        }
        return failedErrResDeailList;
    }

    /**
     * Removes each ems type whose (emsResId, period, type) key appears in the gateway's status
     * list, which lists failures. For example, with types [x, y] and a status entry for x, only
     * [y] is left.
     */
    private void setOperationStatus(GatewayResponse gateWayResponse, OperationStatus operationStatus,
            ResourceDetails tempResourceDetails, Iterator<String> resTypeIterator) {
        while (resTypeIterator.hasNext()) {
            String emsResType = resTypeIterator.next();
            operationStatus.setEmsResId(tempResourceDetails.getEmsResId());
            operationStatus.setPeriod(tempResourceDetails.getPeriod());
            operationStatus.setEmresstype(emsResType);
            // List.contains compares with OperationStatus.equals, so a match depends on how that
            // method compares the three fields.
            if (gateWayResponse.getOperationStatusLst().contains(operationStatus)) {
                String erroMessage = operationStatus.getEmsResId() + "," + operationStatus.getEmresstype() + ","
                        + operationStatus.getPeriod();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("RTP task updation failed for ems resource :{}", erroMessage);
                }
                resTypeIterator.remove();
            }
        }
    }

    /**
     * This method is used to send delete request to the Gateway.
     */
    public void sendDeleteRequestToGateway(List<ResourceDetails> deleteList) {
        OperationRequestHandler deleteRequest = new OperationRequestHandler();
        GatewayResponse gateWayResponse = null;
        // A false result from prepareDeleteRequest ends the delete with no change to the stored
        // list.
        if (!deleteRequest.prepareDeleteRequest(deleteList)) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Create request is empty..operation aborted!!!");
            }
            return;
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("DELETE REQUEST RECEIVED");
        }
        GatewayMessanger gateway = new GatewayMessanger();
        gateWayResponse = gateway.sendOperationRequestToGateway(deleteRequest);
        if (gateWayResponse != null) {
            handleDeleteResponse(gateWayResponse, deleteList);
        } else {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Delete response is null...No modification done to the existing map");
            }
        }
    }

    private void handleDeleteResponse(GatewayResponse gateWayResponse, List<ResourceDetails> deleteList) {
        // A status list is required even for SUCCESS. Without one, nothing is removed from memory.
        if (null != gateWayResponse && null != gateWayResponse.getOperationStatusLst()) {
            if (Constants.SUCCESS.equals(gateWayResponse.getErrorCode())) {
                // Everything is delete success, remove from memory
                synchronized (resourceDetails) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("All resources are delete success: {}", JsonUtil.toJson(deleteList));
                    }
                    resourceDetails.removeAll(deleteList);
                }
            } else {
                // Prunes deleteList down to resources with at least one ems type whose deletion
                // was not reported as failed, so only those are removed from memory below.
                deleteFailedItem(gateWayResponse, deleteList);
                // A part is delete success, remove them from memory
                if (Constants.ZERO != deleteList.size()) {
                    synchronized (resourceDetails) {
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("A part of resources are delete success: {}", JsonUtil.toJson(deleteList));
                        }
                        resourceDetails.removeAll(deleteList);
                    }
                }
            }
        } else {
            // Everything failed
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Everything failed in gateway!!");
            }
        }
    }

    /**
     * Expects every resource to have a non-null ems type list. For a resource with types [x, y]
     * and a failure for (id, period, x), [y] is left and the resource counts as deleted. If both
     * types fail, the resource leaves deleteList and so stays stored.
     */
    private void deleteFailedItem(GatewayResponse gateWayResponse, List<ResourceDetails> deleteList) {
        OperationStatus operationStatus = new OperationStatus();
        Iterator<ResourceDetails> iterator = deleteList.iterator();
        while (iterator.hasNext()) {
            ResourceDetails tempResourceDetails = iterator.next();
            Iterator<String> resTypeIterator = tempResourceDetails.getEmsResourceTypes().iterator();
            while (resTypeIterator.hasNext()) {
                operationStatus.setEmsResId(tempResourceDetails.getEmsResId());
                operationStatus.setPeriod(tempResourceDetails.getPeriod());
                operationStatus.setEmresstype(resTypeIterator.next());
                if (gateWayResponse.getOperationStatusLst().contains(operationStatus)) {
                    String erroMessage = operationStatus.getEmsResId() + "," + operationStatus.getEmresstype() + ","
                            + operationStatus.getPeriod();
                    if (LOGGER.isWarnEnabled()) {
                        LOGGER.warn("RTP task deletion failed for ems resource :{}", erroMessage);
                    }
                    resTypeIterator.remove();
                }
            }
            // A resource with no ems types left had every deletion fail; removing it from
            // deleteList keeps it in the stored list.
            if (tempResourceDetails.getEmsResourceTypes().isEmpty()) {
                String erroMessage = tempResourceDetails.getEmsResId() + "," + tempResourceDetails.getType() + ","
                        + tempResourceDetails.getPeriod();
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("RTP task deletion failed for parent resource :{}", erroMessage);
                }
                iterator.remove();
            } else {
                String erroMessage = tempResourceDetails.getEmsResId() + "," + tempResourceDetails.getType() + ","
                        + tempResourceDetails.getPeriod();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("RTP task deletion success for parent resource :{}", erroMessage);
                }
            }
        }
    }

    /**
     * Reports every given resource as failed. Each gets one record whose indicators all carry the
     * same fixed value, stamped with the current time, and the records are then passed to
     * flushLocalRTPDataCacheToService.
     */
    private void sendErrorPacketToDataCache(List<ResourceDetails> reqResDetails) {
        List<ResourceIndicatorValues> failedErrResDeailList = new ArrayList<ResourceIndicatorValues>(
                reqResDetails.size());
        for (ResourceDetails tempResourceDetails : reqResDetails) {
            List<String> indicatorList = tempResourceDetails.getIndicators();
            List<IndicatorInfo> listIndicatorInfo = new ArrayList<IndicatorInfo>(indicatorList.size());
            for (String indictorId : indicatorList) {
                listIndicatorInfo.add(new IndicatorInfo(Integer.parseInt(indictorId), "-1879048193"));
            }
            ResourceIndicatorValues resIndiValues = packFailedReqData(tempResourceDetails.getType(),
                    tempResourceDetails.getResId(), tempResourceDetails.getPeriod(), System.currentTimeMillis(),
                    listIndicatorInfo);
            failedErrResDeailList.add(resIndiValues);
        }
        flushLocalRTPDataCacheToService(failedErrResDeailList);
    }

    /**
     * Converts the string type and resource id into the numeric ids the record needs. Either parse
     * throws NumberFormatException on non-numeric text.
     */
    private ResourceIndicatorValues packFailedReqData(String resourceSpecID, String resourceID, Integer period,
            long collectTime, List<IndicatorInfo> indicatorList) {
        int resrcSpecID = Integer.parseInt(resourceSpecID);
        long resrcID = Long.parseLong(resourceID);
        return buildCacheFormat(resrcSpecID, resrcID, period, collectTime, indicatorList);

    }

    /**
     * The Integer period passed in is unboxed to int here, so a null period throws
     * NullPointerException.
     */
    private ResourceIndicatorValues buildCacheFormat(int resourceSpecID, long resourceID, int period, long collectTime,
            List<IndicatorInfo> indicatorList) {
        int indicatorSize = indicatorList.size();
        int[] indicators = new int[indicatorSize];
        double[] indicatorValues = new double[indicatorSize];
        // indicators[i] and indicatorValues[i] describe the same entry, so both arrays must stay
        // in the order of indicatorList.
        for (int index = 0; index < indicatorSize; index++) {
            IndicatorInfo data = indicatorList.get(index);
            String strIndiValue = data.getValue();
            indicators[index] = data.getIndicatorID();
            // Double.parseDouble throws NumberFormatException if a value string is not numeric.
            indicatorValues[index] = Double.parseDouble(strIndiValue);
        }

        ResourceID resourceObj = new ResourceID(resourceSpecID, resourceID, period, collectTime);
        return new ResourceIndicatorValues(resourceObj, indicators, indicatorValues);
    }

    /**
     * Wraps the failed entries into a list window and clears the given list.
     * 
     * @param failedErrResDeailList failed resource indicator values
     */
    private void flushLocalRTPDataCacheToService(List<ResourceIndicatorValues> failedErrResDeailList) {
        // An empty list is a no-op. Otherwise the list is set as the window data and then cleared,
        // so the caller's list is empty when this returns.
        if (!failedErrResDeailList.isEmpty()) {
            ListWindowOfResIndValue failedErrResDetail = new ListWindowOfResIndValue();
            failedErrResDetail.getListWindow().setData(failedErrResDeailList);
            failedErrResDeailList.clear();
        }

    }

    /**
     * Formats resources for logging, for example [{ResId:1, Type:2, Period:5,
     * indicators:[10,11]},{ResId:3, Type:2, Period:5, indicators:[]}].
     */
    private String resourceDetailsToString(List<ResourceDetails> newList) {
        StringBuilder str = new StringBuilder();
        str.append('[');
        Iterator<ResourceDetails> itrResDetails = newList.iterator();
        while (itrResDetails.hasNext()) {
            ResourceDetails resDetails = itrResDetails.next();
            str.append("{ResId:").append(resDetails.getResId()).append(", Type:").append(resDetails.getType())
                    .append(", Period:").append(resDetails.getPeriod()).append(", indicators:[");
            // getIndicators must not return null here, or the iterator call throws.
            Iterator<String> itrIndicators = resDetails.getIndicators().iterator();
            while (itrIndicators.hasNext()) {
                str.append(itrIndicators.next());
                // Commas go only between items, never after the last one, both for indicators and
                // for resources.
                if (itrIndicators.hasNext()) {
                    str.append(',');
                }
            }
            str.append("]}");
            if (itrResDetails.hasNext()) {
                str.append(',');
            }
        }
        str.append(']');
        return str.toString();
    }
}
