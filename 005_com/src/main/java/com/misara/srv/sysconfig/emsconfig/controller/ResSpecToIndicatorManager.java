/*
 * Maps misara indicator ids to EMS indicator ids for a resource spec, fetching the mapping from
 * the calculator service once per spec id and caching it in a singleton. getEMSIndicators is the
 * only public entry point. It holds the cache lock, calls loadResSpecIndicatorMapping on a miss,
 * then translates the caller's indicator list through the cached map. A failed or non-OK fetch
 * stores nothing, so null is returned and the spec id is fetched again on its next lookup.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.alibaba.fastjson.JSON;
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
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Process-wide cache of resource spec id to a map from misara indicator to EMS indicators,
 * filled lazily from the calculator service on first lookup of each spec id.
 */
public final class ResSpecToIndicatorManager {
    private static final Logger LOGGER = OssLogFactory.getLogger(RtpResourceManager.class);
    /**
     * Keyed by resource spec id; each value is the parsed response body mapping one misara
     * indicator to its EMS indicators. Entries are only added, never removed or refreshed.
     */
    private Map<String, Map<String, List<String>>> mRespecIndiMap = Collections.synchronizedMap(new HashMap<>());
    
    private ResSpecToIndicatorManager() {
    }

    private static ResSpecToIndicatorManager myInstance = new ResSpecToIndicatorManager();
    private static final String URL = "/rest/misara/svc-caculator/v1/resmapping/indicatorid/";

    public static ResSpecToIndicatorManager getinstance() {
        return myInstance;
    }

    /**
     * The anonymous subclass keeps the generic type at runtime, so Jackson builds a Map of String
     * lists rather than untyped objects.
     */
    private static TypeReference<Map<String, List<String>>> typeReference =
            new TypeReference<Map<String, List<String>>>() {};

    private void loadResSpecIndicatorMapping(String resSpecId) {
        LOGGER.debug("Entering loadResSpecIndicatorMapping...");
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            LOGGER.info("Sending request for indicatorm mapping...");
            // The spec id is appended straight to the path, e.g. spec id 7 requests
            // .../resmapping/indicatorid/7; no query parameters are sent.
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(URL+resSpecId, restfulParametes);
            LOGGER.debug("Response from /rest/misara/svc-caculator/v1/resmapping/indicatorid/");

            ObjectMapper om = new ObjectMapper();
            // Turns off Jackson default typing, so type ids in the body do not choose classes; the
            // target type comes only from typeReference.
            om.deactivateDefaultTyping();
            try {
                // A non-OK response is dropped without caching, so the next lookup of this spec id
                // repeats the request.
                if (OperationMessageUpdater.isRestfulRspOK(URL, response)) {
                    Map<String, List<String>> tempIndiList =
                            om.readValue(response.getResponseContent(), typeReference);
                    // This is the same monitor getEMSIndicators already holds; Java locks are
                    // reentrant, so this nested lock does not block on that path.
                    synchronized (mRespecIndiMap) {
                        LOGGER.info("Got response for indicator mapping");
                        mRespecIndiMap.put(resSpecId, tempIndiList);
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("JsonParseException occured while loading ResSpecIndicatorMapping with resSpecId:{}",
                        resSpecId);
            }
        } catch (ServiceException e) {
            LOGGER.warn("ServiceException while getting responce from rest");
        }
        LOGGER.debug("Leaving loadResSpecIndicatorMapping...");
    }

    /**
     * @param resSpecId
     * @param misaraIndicatorList
     * @return emsindicators
     */
    @Nullable
    public List<String> getEMSIndicators(final String resSpecId, final List<String> misaraIndicatorList) {
        // The whole lookup, including any remote call, runs under the map lock, so concurrent
        // callers for any spec id wait until it finishes.
        synchronized (mRespecIndiMap) {
            LOGGER.warn("Respec id: {}, misara indicators: {}", resSpecId, JSON.toJSONString(misaraIndicatorList));
            if (!mRespecIndiMap.containsKey(resSpecId))
                loadResSpecIndicatorMapping(resSpecId);
            // Null here means the mapping could not be loaded, which differs from the empty list
            // returned when nothing matches.
            if (!mRespecIndiMap.containsKey(resSpecId))
                return null;

            Map<String, List<String>> tempEMSMap = mRespecIndiMap.get(resSpecId);
            List<String> emsIndicators = new ArrayList<String>();

            // Unknown misara indicators are skipped silently; an empty input list or no matches
            // gives an empty list, not null.
            for (String misaraIndicator : misaraIndicatorList) {
                if (tempEMSMap.containsKey(misaraIndicator)) {
                    emsIndicators.addAll(mRespecIndiMap.get(resSpecId).get(misaraIndicator));
                }
            }

            // Several misara indicators can map to the same EMS indicator; distinct keeps
            // first-seen order, e.g. [a,b] and [b,c] give [a,b,c].
            List<String> retList = emsIndicators.stream().distinct().collect(Collectors.toList());
            LOGGER.warn("EMS indicators: {}", JSON.toJSONString(retList));
            return retList;
        }
    }
}
