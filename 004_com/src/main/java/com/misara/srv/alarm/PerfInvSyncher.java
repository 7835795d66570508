/*
 * Copies inventory records from QryInvV2Service into an IMapStorage, either from time zero with
 * syncAll or from a remembered time with syncIncrementally. Both build the same paged request and
 * go through syncInv. syncInv applies deletions, then additions, then modifications for each page.
 * Deleted records are removed by UUID. Added and modified records are stored as JSON maps of
 * property ID to first value.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.utils.inf.IMapStorage;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.QryInvV2Service;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.util.DigestUtils;

public class PerfInvSyncher {
    private static final OssLog LOGGER = OssLogFactory.getLogger(PerfInvSyncher.class);
    
    
    private static final int PAGE_SIZE = 5000;
    
    /**
     * Keyed by the MD5 hex of the query condition. It is a plain HashMap, so concurrent callers
     * share it without locking.
     */
    private final Map<String, Long> lastSyncTime = new HashMap<>();
    
    public void syncIncrementally(String resType, List<String> fields, InvFilter filter, IMapStorage<String> resSpecMap){
        // Type, fields and filter are all part of the key, so only identical query conditions
        // share a sync time.
        String queryCond = resType + JsonUtil.toJson(fields) + JsonUtil.toJson(filter);
        String queryKey = DigestUtils.md5DigestAsHex(queryCond.getBytes(StandardCharsets.UTF_8));
        // putIfAbsent returns the earlier value. The first call for a condition stores the current
        // time and gets null, so it syncs from 0. Later calls with the same condition send the
        // time stored on that first call, which is not updated here.
        Long startTime = lastSyncTime.putIfAbsent(queryKey, System.currentTimeMillis());
        if(startTime == null){
            startTime = 0L;
        }
        InvQueryRequest request = getBasicInvQryRequest(resType, fields, filter);
        request.setLastSynchTime(startTime);
        syncInv(request, resSpecMap);
    }
    
    private InvQueryRequest getBasicInvQryRequest(String resType, List<String> fields, InvFilter filter){
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(resType);
        request.setInventoryFields(fields);
        request.setFilter(filter);
        request.setPageSize(PAGE_SIZE);
        return request;
    }
    
    private void syncInv(InvQueryRequest request, IMapStorage<String> resSpecMap) {
        LOGGER.warn("begin to syncInv, request: {}",JsonUtil.toJson(request));
        // The page token is a record offset, sent as 0, 5000, 10000 and so on.
        int pageToken = 0;
        try {
            int returnSize;
            do {
                request.setPageToken(String.valueOf(pageToken));

                InvQueryData invData = QryInvV2Service.qryInventory(request);
                
                // The page size counts deleted, added and modified records together.
                returnSize = invData.getInvDeletedData().size() + invData.getInvAddedData().size() + invData.getInvModifyData().size();
                
                deleteInv(request.getResSpecType(), invData.getInvDeletedData(), resSpecMap);

                addInv(request.getResSpecType(), invData.getInvAddedData(), resSpecMap);

                updateInv(request.getResSpecType(), invData.getInvModifyData(), resSpecMap);

                // Paging continues while a page is full. For example, 3000 added, 1500 modified
                // and 500 deleted make 5000 and fetch another page, while 4999 stops.
                pageToken += PAGE_SIZE;
            } while (returnSize >= PAGE_SIZE); // 返回记录数小于指定记录数，说明后面已经没有数据
        } catch (ServiceException e) {
            // A service failure ends the whole sync, and changes from earlier pages stay applied.
            LOGGER.error("sync inv incrementally failed", e);
        }
    }
    
    private void deleteInv(String resSpecID, Map<String, Map<String, List<String>>> invData, IMapStorage<String>  resSpecMap) {
        if (null != invData) {
            LOGGER.warn("delete {} inv records for {}",invData.size(),resSpecID);
            // Deletion uses only the UUID keys; the property maps are ignored.
            for (String s : invData.keySet()) {
                resSpecMap.removeEntity(s);
            }
        }
    }

    /**
     * Updates and additions are written the same way through saveToStorage.
     */
    private void updateInv(String resSpecID, Map<String, Map<String, List<String>>> invMap, IMapStorage<String>  resSpecMap) {
        if (null != invMap) {
            LOGGER.warn("update {} inv records for {}", invMap.size(),resSpecID);
            saveToStorage(invMap,resSpecMap);
        }
    }

    private void addInv(String resSpecID, Map<String, Map<String, List<String>>> invMap, IMapStorage<String>  resSpecMap) {
        if (null != invMap) {
            LOGGER.warn("add {} inv records for {}", invMap.size(), resSpecID);
            saveToStorage(invMap,resSpecMap);
        }
    }

    /**
     * Null UUIDs and null property IDs are skipped, an empty value list stores null, and only the
     * first of several values is kept. For example, {"name": ["a", "b"], "x": []} becomes {"name":
     * "a", "x": null}.
     */
    private void saveToStorage(Map<String, Map<String, List<String>>> invMap, IMapStorage<String> resSpecMap) {
        for (Map.Entry<String, Map<String, List<String>>> entry : invMap.entrySet()) {
            String uuid = entry.getKey();
            if (uuid == null) {
                continue;
            }
            Map<String, String> recordMap = new HashMap<>();

            Map<String, List<String>> values = entry.getValue();
            for (Map.Entry<String, List<String>> recordEntry : values.entrySet()) {
                String propId = recordEntry.getKey();
                List<String> propValues = recordEntry.getValue();
                if (propId == null) {
                    continue;
                }
                if (CollectionUtils.isEmpty(propValues)) {
                    recordMap.put(propId, null);
                    continue;
                }
                String propValue = propValues.get(0);
                recordMap.put(propId, propValue);
            }
            resSpecMap.addEntity(uuid, JsonUtil.toJson(recordMap));
        }
    }
    
    /**
     * Sends time zero and leaves lastSyncTime untouched, so it does not affect later incremental
     * syncs.
     */
    public void syncAll(String resType, List<String> fields, InvFilter filter, IMapStorage<String> resSpecMap){
        InvQueryRequest request = getBasicInvQryRequest(resType, fields, filter);
        request.setLastSynchTime(0L);
        syncInv(request, resSpecMap);
    }
}
