/*
 * Turns lists of resource details into gateway requests for three operations: create, delete and
 * flush. Each public prepare method groups the input ids by resource type and builds a
 * UniqueidToResIdManager loaded with mappings for those ids. It stops if the manager holds no
 * inventory. Otherwise it walks the resources and appends one GatewayRequest per EMS resource type
 * to operationRequestList. A resource whose types, indicators or EMS id cannot be resolved is
 * logged and skipped, and the rest of the batch goes on.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.UpgradeResSpecMgr;
import com.misara.srv.sysconfig.emsconfig.model.GatewayRequest;
import com.misara.srv.sysconfig.emsconfig.model.ResourceDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class OperationRequestHandler {

    /**
     * Create requests put this value into both the operation type and the emsid field.
     */
    private static final String EMS_ID = "1";
    private static final Logger LOGGER = OssLogFactory.getLogger(RtpResourceManager.class);
    /**
     * Every prepare call on the same handler appends here, and nothing in this class clears the
     * list. Calling several prepares on one instance therefore accumulates requests, and each
     * boolean result reflects the combined size.
     */
    List<GatewayRequest> operationRequestList = new ArrayList<GatewayRequest>();


    /**
     * Returns the live shared list, which holds the delete and flush requests too, not only create
     * requests.
     */
    public List<GatewayRequest> getCreateRequestList() {
        return operationRequestList;
    }

    /**
     * Returns true only when at least one request is in the list after the build. It returns false
     * early on empty input or when no inventory was loaded.
     */
    public boolean prepareCreateRequest(List<ResourceDetails> addedResourceDetails) {
        Map<String, Set<String>> adddedResUniqueIdsMap = getUniqueIdsMap(addedResourceDetails);
        // An empty resource list gives an empty map, so it ends here.
        if (Constants.ZERO == adddedResUniqueIdsMap.size()) {
            LOGGER.warn("Cannot find ems resource id for utrafic resid..operation aborted!!!");
            return false;
        }
        UniqueidToResIdManager uniqueIdManager = initUniqueIdManager(adddedResUniqueIdsMap);
        Map<String, Map<String, String>> resTypeIdmaps = uniqueIdManager.getResourceKeys(adddedResUniqueIdsMap);
        // This is only a warning. Processing continues, and each request's name then falls back to
        // its EMS resource id.
        if (resTypeIdmaps.isEmpty()) {
            LOGGER.warn("No resource key values fetched");
        }

        if (!uniqueIdManager.containsInventory()) {
            LOGGER.warn("Inventory details not available for starting rtp");
            return false;
        }
        doPreCreateRequest(addedResourceDetails, uniqueIdManager, resTypeIdmaps);

        return Constants.ZERO != operationRequestList.size();
    }

    /**
     * For each resource it resolves the EMS types minus the ignore list, the EMS indicators and
     * the EMS id, then emits one create request per remaining type.
     */
    private void doPreCreateRequest(List<ResourceDetails> addedResourceDetails,
            UniqueidToResIdManager uniqueIdManager, Map<String, Map<String, String>> resTypeIdmaps) {
        // fetch the ignore list
        List<String> ignoreResSpecs = UpgradeResSpecMgr.getInstance().findUpgradeResSpecsAsString();

        for (ResourceDetails resource : addedResourceDetails) {

            // get all resource types
            List<String> allEmsResTypeLst =
                    ResSpecToResourceTypeManager.getinstance().getEMSResType(resource.getType());
            if (null == allEmsResTypeLst) {
                LOGGER.warn("Failed to get the ems resource types for :{}", resource.getResId());
                continue;
            }
            // exclude the ignored resource types for rtp
            List<String> emsResTypeLst = allEmsResTypeLst.stream().filter(emsResType -> {
                // Example: EMS types [A, B] with B on the upgrade list leaves [A], so only one
                // request is built for that resource.
                if (!ignoreResSpecs.contains(emsResType)) {
                    return true;
                }
                LOGGER.warn("Ignored resType for RTP :{}", emsResType);
                return false;
            }).collect(Collectors.toList());


            List<String> emsIndicatorLst = ResSpecToIndicatorManager.getinstance()
                    .getEMSIndicators(resource.getType(), resource.getIndicators());
            if (null == emsIndicatorLst) {
                LOGGER.warn("Failed to get the ems indicators for :{}", resource.getResId());
                continue;
            }

            String emsResId = uniqueIdManager.getEMSResourceId(resource.getType(), resource.getResId());
            if (null == emsResId) {
                LOGGER.warn("Failed to map the misara resource id:{}", resource.getResId());
                continue;
            }

            // The resource is updated even when filtering left no types, in which case it yields
            // no requests.
            resource.setEmsResId(emsResId);
            resource.setEmsResourceTypes(emsResTypeLst);
            for (String emsResType : emsResTypeLst) {
                // Defaults to the EMS id. When the resource's type has an entry in resTypeIdmaps,
                // the name is looked up by resId instead. If that lookup misses it returns null,
                // and the pair is skipped for every EMS type.
                String emsResName = emsResId;
                if (resTypeIdmaps.containsKey(resource.getType())) {
                    emsResName = resTypeIdmaps.get(resource.getType()).get(resource.getResId());
                }
                if (emsResName == null) {
                    LOGGER.error("The emsResName is null , will not send to Provision, ResId {}", resource.getResId());
                    continue;
                }
                GatewayRequest request = getGatewayRequest(resource, emsIndicatorLst, emsResId, emsResType, emsResName);
                operationRequestList.add(request);
            }
        }
    }

    private GatewayRequest getGatewayRequest(ResourceDetails resource, List<String> emsIndicatorLst, String emsResId,
            String emsResType, String emsResName) {
        GatewayRequest request = new GatewayRequest();
        request.setEmresstype(emsResType);
        request.setOperationType(EMS_ID);
        request.setPeriod(resource.getPeriod());
        request.setEmsResId(emsResId);
        request.setEmsResName(emsResName);
        request.setEmsindicators(emsIndicatorLst);
        request.setEmsid(EMS_ID);
        request.setMibIndex("");
        request.setNeId(0);
        // resId must parse as a decimal long. Otherwise NumberFormatException leaves the loop, and
        // requests added before it stay in the list.
        request.setUniqueID(Long.parseLong(resource.getResId()));
        return request;
    }

    /**
     * Loads the app inventory mappings first and then the general ones. A failed load is only
     * logged, so callers must check containsInventory on the result themselves.
     */
    private UniqueidToResIdManager initUniqueIdManager(Map<String, Set<String>> adddedResUniqueIdsMap) {
        UniqueidToResIdManager uniqueIdManager = new UniqueidToResIdManager();
        if (!uniqueIdManager.loadAppResSpecResIdMapping(adddedResUniqueIdsMap)) {
            LOGGER.warn("No resource details loaded from App inventory!!!");
        }

        if (!uniqueIdManager.loadResSpecResIdMapping(adddedResUniqueIdsMap)) {
            LOGGER.warn("No resource details loaded..operation aborted!!!");
        }
        return uniqueIdManager;
    }

    /**
     * Same gating as the create path, but no resource-key map is fetched and no ignore list is
     * applied.
     */
    public boolean prepareDeleteRequest(List<ResourceDetails> deletedResourceDetails) {
        Map<String, Set<String>> adddedUniqueIdsMap = null;

        // get the resource ids.
        adddedUniqueIdsMap = getUniqueIdsMap(deletedResourceDetails);
        if (Constants.ZERO == adddedUniqueIdsMap.size()) {
            LOGGER.warn("Cannot find ems resource id for utrafic resid..operation aborted!!!");
            return false;
        }
        // get all the respspec and resid mappings
        UniqueidToResIdManager uniqueidManager = initUniqueIdManager(adddedUniqueIdsMap);
        if (!uniqueidManager.containsInventory()) {
            LOGGER.warn("Inventory details not available for starting rtp");
            return false;
        }
        doPrepareDeleteRequest(deletedResourceDetails, uniqueidManager);
        return Constants.ZERO != operationRequestList.size();

    }

    /**
     * Delete requests carry only the type, operation type, period, EMS id and unique id. No
     * indicators, name or emsid are set, and the resource's EMS types are left unchanged.
     */
    private void doPrepareDeleteRequest(List<ResourceDetails> deletedResourceDetails,
            UniqueidToResIdManager uniqueidManager) {
        for (ResourceDetails resource : deletedResourceDetails) {

            // get the resource types
            List<String> emsResTypeLst =
                    ResSpecToResourceTypeManager.getinstance().getEMSResType(resource.getType());
            if (null == emsResTypeLst) {
                LOGGER.warn("Failed to get the ems resource types for :{}", resource.getResId());
                continue;
            }

            String emsResId = uniqueidManager.getEMSResourceId(resource.getType(), resource.getResId());
            if (null == emsResId) {
                LOGGER.warn("Failed to map the misara resource id:{}", resource.getResId());
                continue;
            }

            resource.setEmsResId(emsResId);
            // one request for one obj type
            for (String emsResType : emsResTypeLst) {
                GatewayRequest gtRequest = new GatewayRequest();
                gtRequest.setEmresstype(emsResType);
                gtRequest.setOperationType("2");
                gtRequest.setPeriod(resource.getPeriod());

                gtRequest.setEmsResId(emsResId);

                gtRequest.setUniqueID(Long.parseLong(resource.getResId()));
                operationRequestList.add(gtRequest);
            }
        }
    }

    /**
     * Follows the create path but without the ignore filter or the resource-key lookup.
     */
    public boolean prepareFlushRtpSessionRequest(List<ResourceDetails> oAddedResourceDetails) {
        Map<String, Set<String>> adddedResUniqueIdsMap = getUniqueIdsMap(oAddedResourceDetails);
        LOGGER.debug("Inside prepareFlushRtpSessionRequest...");
        if (Constants.ZERO == adddedResUniqueIdsMap.size()) {
            LOGGER.warn("Cannot find ems resource id for utrafic resid..operation aborted!!!");
            return false;
        }
        UniqueidToResIdManager uniqueResIdManager = initUniqueIdManager(adddedResUniqueIdsMap);
        if (!uniqueResIdManager.containsInventory()) {
            LOGGER.warn("Inventory details not available for starting rtp");
            return false;
        }
        doCreatePrepareFlushRtpSessionRequest(oAddedResourceDetails, uniqueResIdManager);

        return Constants.ZERO != operationRequestList.size();
    }

    private void doCreatePrepareFlushRtpSessionRequest(List<ResourceDetails> oAddedResourceDetails,
            UniqueidToResIdManager uniqueResIdManager) {
        for (ResourceDetails resource : oAddedResourceDetails) {
            // get the resource types
            List<String> emsResTypeList =
                    ResSpecToResourceTypeManager.getinstance().getEMSResType(resource.getType());
            if (null == emsResTypeList) {
                LOGGER.warn("Failed to get the ems resource types for :{}", resource.getResId());
                continue;
            }

            // get the indicators
            List<String> emsIndicatorList = ResSpecToIndicatorManager.getinstance()
                    .getEMSIndicators(resource.getType(), resource.getIndicators());
            if (null == emsIndicatorList) {
                LOGGER.warn("Failed to get the ems indicators for :{}", resource.getResId());
                continue;
            }

            // get the ems resourceid from misara id
            String emsResourceId = uniqueResIdManager.getEMSResourceId(resource.getType(), resource.getResId());
            if (null == emsResourceId) {
                LOGGER.warn("Failed to map the misara resource id:{}", resource.getResId());
                continue;
            }

            String emsId = "1";

            resource.setEmsResId(emsResourceId);
            resource.setEmsResourceTypes(emsResTypeList);
            // one request for one obj type
            for (String emsResType : emsResTypeList) {
                GatewayRequest gatewayRequest = new GatewayRequest();
                gatewayRequest.setEmresstype(emsResType);
                gatewayRequest.setOperationType("3");
                gatewayRequest.setPeriod(resource.getPeriod());

                gatewayRequest.setEmsResId(emsResourceId);
                // For flush the name is always the EMS id itself.
                gatewayRequest.setEmsResName(emsResourceId);

                gatewayRequest.setEmsindicators(emsIndicatorList);
                gatewayRequest.setEmsid(emsId);
                gatewayRequest.setMibIndex("");
                gatewayRequest.setNeId(0);
                gatewayRequest.setUniqueID(Long.parseLong(resource.getResId()));
                operationRequestList.add(gatewayRequest);
            }
        }
    }

    /**
     * Groups resIds into a set per type, so duplicates collapse. Example: (A,"1"), (A,"1"),
     * (B,"2") gives {A:{"1"}, B:{"2"}}.
     */
    public Map<String, Set<String>> getUniqueIdsMap(List<ResourceDetails> addedResourceDetails) {
        Map<String, Set<String>> tempMap = new HashMap<>();
        for (ResourceDetails resource : addedResourceDetails) {
            if (tempMap.containsKey(resource.getType())) {
                tempMap.get(resource.getType()).add(resource.getResId());
            } else {
                Set<String> uniqueidLst = new HashSet<>();
                uniqueidLst.add(resource.getResId());
                tempMap.put(resource.getType(), uniqueidLst);
            }
        }
        return tempMap;
    }
}
