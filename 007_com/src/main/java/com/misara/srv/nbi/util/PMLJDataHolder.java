/*
 * Caches, per PM resource type, how PM indicator ids map to target indicator ids, grouped under a
 * target resource id, and answers lookups from that cache. fetchPmLjIndiMapping reads the cache
 * first. On a miss it calls populateDetails while holding the singleton's lock, and then looks up
 * again. populateDetails loads rows from ModelConverterUtil.convertEmsResType and groups them into
 * nested maps. fetchIndiDetails scans those maps for the requested indicators. All callers share
 * the one cache through the single instance returned by getInstance.
 */
package com.misara.srv.nbi.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbibridgeservice.model.PmsLjInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PMLJDataHolder {

    private static final Logger LOG = OssLogFactory.getLog(PMLJDataHolder.class);

    private static final PMLJDataHolder INFO_HOLDER = new PMLJDataHolder();

    /**
     * The outer key is the resource type as a decimal string, for example 5 becomes "5". The
     * middle key is LjResId, and the inner map goes from PmsIndId to LjIndId.
     */
    private final Map<String, Map<String, Map<String, String>>> pm2ljDataMapping = new ConcurrentHashMap<>();

    private PMLJDataHolder() {
    }

    public static PMLJDataHolder getInstance() {
        return INFO_HOLDER;
    }

    public Tuple<String, Map<String, String>> fetchPmLjIndiMapping(int pmResType, List<String> listPmIndi)
            throws ServiceException {
        String resTypeid = String.valueOf(pmResType);

        // Fast path with no lock; ConcurrentHashMap makes this read safe while another thread is
        // loading.
        if (pm2ljDataMapping.containsKey(resTypeid)) {

            return fetchIndiDetails(resTypeid, listPmIndi);

        } else {

            // Only one thread loads at a time. populateDetails checks the key again, so a thread
            // that waited here does not reload a type that is already cached.
            synchronized (this) {
                populateDetails(pmResType);
            }

            Tuple<String, Map<String, String>> dataMapping = null;

            // Checks again because populateDetails stores a map only when it is non-empty; if
            // nothing was stored, the method returns null.
            if (pm2ljDataMapping.containsKey(resTypeid)) {
                dataMapping = fetchIndiDetails(resTypeid, listPmIndi);
            }

            return dataMapping;
        }
    }

    private Tuple<String, Map<String, String>> fetchIndiDetails(String resTypeid, List<String> listPmIndi) {
        if (!pm2ljDataMapping.containsKey(resTypeid)) {
            return null;
        }
        Tuple<String, Map<String, String>> dataMapping = null;

        // Later indicators overwrite earlier results, so the tuple belongs to the last indicator
        // that matched. For example, with [a, b], a under R1 and b under R2, the result is (R2,
        // R2's map). An empty list or no match gives null.
        for (String pmindi : listPmIndi) {
            Map<String, Map<String, String>> datamap = pm2ljDataMapping.get(resTypeid);
            // Iteration order over the HashMap is not defined, so if an indicator sits under two
            // resources, which one wins is unspecified.
            for (Map.Entry<String, Map<String, String>> entry : datamap.entrySet()) {
                if (entry.getValue().containsKey(pmindi)) {
                    dataMapping = new Tuple<>(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        return dataMapping;
    }

    /**
     * Throws ServiceException when the converter returns null or an empty list. That exception
     * passes through fetchPmLjIndiMapping to its caller, and nothing is cached for that type.
     */
    private void populateDetails(int pmResType) throws ServiceException {

        if (pm2ljDataMapping.containsKey(String.valueOf(pmResType))) {
            return;
        }
        List<Integer> listResType = new ArrayList<>();
        listResType.add(pmResType);
        // Resource/KPI mapping info
        List<PmsLjInfo> listPmsLjInfo = ModelConverterUtil.convertEmsResType(listResType);

        if (null != listPmsLjInfo && !listPmsLjInfo.isEmpty()) {
            LOG.info("Mapping data for : {} data: {}", pmResType, JsonUtil.toJson(listPmsLjInfo));
            Map<String, Map<String, String>> oDataMap = new HashMap<>();
            for (PmsLjInfo oPmsLjInfo : listPmsLjInfo) {
                // If a PmsIndId repeats under the same resource, the later row's LjIndId replaces
                // the earlier one.
                if (oDataMap.containsKey(oPmsLjInfo.getLjResId())) {
                    oDataMap.get(oPmsLjInfo.getLjResId()).put(oPmsLjInfo.getPmsIndId(), oPmsLjInfo.getLjIndId());
                } else {
                    Map<String, String> oIndiMapping = new HashMap<>();
                    oIndiMapping.put(oPmsLjInfo.getPmsIndId(), oPmsLjInfo.getLjIndId());
                    oDataMap.put(oPmsLjInfo.getLjResId(), oIndiMapping);
                }
            }

            if (!oDataMap.isEmpty()) {
                pm2ljDataMapping.put(String.valueOf(pmResType), oDataMap);
            }
        } else {
            LOG.error("Mapping data Empty for respurce Type: {}", pmResType);
            throw new ServiceException("No Resource/KPI mapping info found for :" + pmResType);
        }
    }
}
