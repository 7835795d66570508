/*
 * Caches, per resource spec id, the list of EMS resource type ids fetched from the calculator
 * service, dropping ids in one excluded range and one single excluded id before storing.
 * getEMSResType holds the map lock, loads on a miss and returns a copy of the cached list. A
 * failed or non-OK fetch caches nothing, so null is returned and the next call retries.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResSpecToResourceTypeManager {
    private static final Logger LOGGER = OssLogFactory.getLogger(RtpResourceManager.class);
    /**
     * Both bounds are inclusive; together with SPECIAL_RES_TYPE_ID they give the ids removed from
     * every fetched list.
     */
    private static final int MIN_RES_TYPE_ID = 53010;
    private static final int MAX_RES_TYPE_ID = 53022;
    private static final int SPECIAL_RES_TYPE_ID = 53080;
    

    private ResSpecToResourceTypeManager() {
    }

    private static ResSpecToResourceTypeManager myInstance = new ResSpecToResourceTypeManager();
    /**
     * Package-visible; keyed by resource spec id, with the filtered lists as values, added once
     * and never refreshed.
     */
    Map<String, List<String>> mResSpecToResType = Collections.synchronizedMap(new HashMap<>());

    private static final String URL = "/rest/misara/svc-caculator/v1/resmapping/resourceid/";

    public static ResSpecToResourceTypeManager getinstance() {
        return myInstance;
    }

    private static TypeReference<List<String>> typeReference = new TypeReference<List<String>>() {};

    private void loadResSpecIndicatorMapping(String resSpecId) {
        LOGGER.debug("Entering loadResSpecIndicatorMapping...");
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            LOGGER.info("Sending request for restype mapping...");
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(URL+resSpecId, restfulParametes);
            LOGGER.debug("Response from /rest/misara/svc-caculator/v1/resmapping/resourceid/{}", resSpecId);
            
            ObjectMapper om = new ObjectMapper();
            om.deactivateDefaultTyping();
            // Built up before parsing, so only entries that pass the filter reach the cache.
            List<String> rempResourceTypeLstFinal = new ArrayList<>();
            try {
                if (OperationMessageUpdater.isRestfulRspOK(URL, response)) {
                    List<String> rempResourceTypeLst = om.readValue(response.getResponseContent(), typeReference);

                    // Skip resource types 53010-53022 and 53080
                    for (String resSpec : rempResourceTypeLst) {
                        // Entries must be decimal integers. A non-numeric entry makes parseInt
                        // throw NumberFormatException, which neither catch handles, so it
                        // propagates to the caller of getEMSResType.
                        int resTypeId = Integer.parseInt(resSpec);
                        // Example: a response of ["53009","53010","53022","53080","53100"] caches
                        // ["53009","53100"]. If every entry is filtered out, an empty list is
                        // cached and later returned instead of null.
                        if (((MIN_RES_TYPE_ID <= resTypeId) && (resTypeId <= MAX_RES_TYPE_ID))
                                || resTypeId == SPECIAL_RES_TYPE_ID)
                            continue;
                        rempResourceTypeLstFinal.add(resSpec);
                    }

                    synchronized (mResSpecToResType) {
                        LOGGER.info("Got response for restype mapping...");
                        mResSpecToResType.put(resSpecId, rempResourceTypeLstFinal);
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("IOException occured while loading ResSpecIndicatorMappingwith resSpecId:{}", resSpecId);
            }
        } catch (ServiceException e) {
            LOGGER.warn("ServiceException while getting responce from rest");
        }
        LOGGER.debug("Leaving loadResSpecIndicatorMapping...");
    }

    public List<String> getEMSResType(final String resSpecId) {
        // On a miss the remote call runs under this lock, so concurrent lookups wait; the lock is
        // reentrant for the nested synchronized block in the loader.
        synchronized (mResSpecToResType) {
            if (!mResSpecToResType.containsKey(resSpecId))
                loadResSpecIndicatorMapping(resSpecId);
            if (!mResSpecToResType.containsKey(resSpecId))
                return null;

            // Returns a copy, so callers can change the list without altering the cached entry.
            List<String> emsresType = new ArrayList<String>(mResSpecToResType.get(resSpecId));
            return emsresType;
        }
    }
}
