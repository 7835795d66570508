/*
 * Tracks the distinct resources referenced by the keys of a sessions map and keeps, for each one,
 * a record of its inventory properties that is written to HDFS. checkIfRtpChange reduces the keys
 * to type/ID pairs and diffs them against resourceDetails, registering added resources at once
 * with empty records. It then hands both difference lists to the shared pool.
 * queryInvAndSendToHDFS, holding the map's lock, fetches inventory over REST for each added
 * resource, fills its record with property IDs mapped to values, drops removed resources and syncs
 * the whole map. queryResIdByCommonUUID is a separate static lookup against the same REST
 * endpoint.
 */
package com.misara.srv.realtimedataquery.inventory;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.realtimedataquery.model.RTPResInfo;
import com.misara.srv.realtimedataquery.model.RTPSession;
import com.misara.srv.realtimedataquery.model.inv.PerfInventoryResponse;
import com.misara.srv.realtimedataquery.model.inv.RTPHDFSData;
import com.misara.srv.realtimedataquery.model.inv.ResourceDetails;
import com.misara.srv.realtimedataquery.odae.CSVUtil;
import com.misara.srv.realtimedataquery.odae.RTPInvSyncUtil;
import com.misara.srv.realtimedataquery.util.ResponseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;

/**
 * 链路拓扑查询监测对象的层级资源模型的详细信息
 * 
 */

public class QueryInventoryData {

    /**
     * 线程数
     */
    public static final int THREAD_COUNT = 5;

    /**
     * 由指定线程数目的固定线程池
     */
    public static final ExecutorService FIXEDTHREADPOOL = Executors.newFixedThreadPool(THREAD_COUNT);

    /**
     * Base path of the inventory query; the resource type's name from the type-ID lookup is
     * appended after File.separator to form the full URL.
     */
    private static final String PERF_INV_QUERY_URL = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec";

    private static final Logger LOGGER = OssLogFactory.getLogger(QueryInventoryData.class);

    /**
     * 已跟踪的资源及其待同步到HDFS的数据
     */
    private final Map<ResourceDetails, RTPHDFSData> resourceDetails = new ConcurrentHashMap<ResourceDetails, RTPHDFSData>();

    /**
     * Only the keys of rtpDataMap are read. Added resources enter resourceDetails before this
     * method returns, so a second call does not report them as added again. Deleted ones stay in
     * the map until the worker removes them, so a second call may report them again.
     */
    public void checkIfRtpChange(Map<RTPResInfo, RTPSession> rtpDataMap) {

        LOGGER.warn("start checkIfRtpChange.");

        Iterator<RTPResInfo> resItr = rtpDataMap.keySet().iterator();

        List<ResourceDetails> tempResourceDetails = new ArrayList<>();

        while (resItr.hasNext()) {
            RTPResInfo res = resItr.next();
            // Duplicate detection here and in the map lookups depends on ResourceDetails equality,
            // so several sessions on one resource collapse into one entry.
            ResourceDetails tempDetails = new ResourceDetails(res.getType(), res.getResId());

            if (!tempResourceDetails.contains(tempDetails)) {
                tempResourceDetails.add(tempDetails);
            }
        }

        // With nothing incoming and nothing tracked there is no change to make. If nothing is
        // incoming but resources are tracked, the method goes on and every tracked resource is
        // reported as deleted.
        if (CollectionUtils.isEmpty(tempResourceDetails) && resourceDetails.isEmpty()) {

            return;
        }
        // Besides returning the new resources, this registers each one in resourceDetails with an
        // empty RTPHDFSData. Those entries are in tempResourceDetails, so checkDeletedResources
        // never reports them.
        List<ResourceDetails> addedResourceDetails = checkAddedResources(tempResourceDetails);

        List<ResourceDetails> deletedResourceDetails = checkDeletedResources(tempResourceDetails);

        if (CollectionUtils.isNotEmpty(addedResourceDetails) || CollectionUtils.isNotEmpty(deletedResourceDetails)) {
            LOGGER.warn("queryInvAndSendToHDFS start");

            // The work runs asynchronously, so the following "end" log only marks submission.
            // Every task takes the resourceDetails lock, so tasks on this map run one after
            // another even though the pool has five threads.
            FIXEDTHREADPOOL
                    .execute(() -> queryInvAndSendToHDFS(addedResourceDetails, deletedResourceDetails));

            LOGGER.warn("queryInvAndSendToHDFS end");
        }

    }

    /**
     * Added resources are filled first, and any whose fill fails are removed from both the map and
     * addedResourceDetails; deletions follow; the sync runs last. Example: one added resource
     * whose fill fails and no deletions leaves both lists empty, so syncModify2HDFS writes
     * nothing.
     */
    public void queryInvAndSendToHDFS(List<ResourceDetails> addedResourceDetails, List<ResourceDetails> deletedResourceDetails) {

        // Same monitor as the diff steps in checkAddedResources and checkDeletedResources, so a
        // diff never interleaves with a worker's changes.
        synchronized (resourceDetails) {

            modifyIfRaise(addedResourceDetails);

            modifyIfDelete(deletedResourceDetails);

            syncModify2HDFS(addedResourceDetails, deletedResourceDetails);

            LOGGER.warn("current resourceDetails size is {}", resourceDetails.size());
        }

    }

    /**
     * 新增rtp增加的资源
     *
     * @param addedResourceDetails 新增资源
     */
    private void modifyIfRaise(List<ResourceDetails> addedResourceDetails) {

        if (CollectionUtils.isNotEmpty(addedResourceDetails)) {

            LOGGER.warn("{} resource is added for rtp", addedResourceDetails.size());

            Iterator<ResourceDetails> it = addedResourceDetails.iterator();

            while (it.hasNext()) {
                ResourceDetails addResource = it.next();
                LOGGER.warn("{} resource is added for rtp,resType = {}, res_ins_id = {}", addResource.getType(),
                        addResource.getResId());

                try {
                    // The iterator is passed so queryInv can remove the current element. A
                    // ServiceException from the query is logged and the loop moves on to the next
                    // resource. A resource with no usable response keeps its empty record in the
                    // map and stays in the list.
                    queryInv(it, addResource);
                } catch (ServiceException e) {
                    LOGGER.error("Failed to queryInvData", e);
                }
            }
        }
    }

    /**
     * Failures other than a failed fill only log, leaving the resource tracked with an empty
     * record.
     */
    private void queryInv(Iterator<ResourceDetails> it, ResourceDetails addResource) throws ServiceException {
        LOGGER.warn("start to queryInv, resType = {}, resId ={}", addResource.getType(), addResource.getResId());

        PerfInventoryResponse invData = queryInvData(addResource.getType(), addResource.getResId());

        // An error code of 0 is treated as success; a null response, for example an unknown type,
        // falls to the error branch.
        if (invData != null && invData.getErrorCode() == 0) {

            Map<String, Map<String, String>> allInvAddDataMap = invData.getData();

            // Response data is keyed by resource ID; without an entry for this ID there is nothing
            // to fill.
            if (allInvAddDataMap.get(addResource.getResId()) == null) {
                LOGGER.warn("queryInvData have no data,resType = {}, res_ins_id = {}", addResource.getType(),
                        addResource.getResId());

                return;
            }

            boolean fillResult = fillRTPHDFSData(addResource, allInvAddDataMap);

            if (!fillResult) {
                LOGGER.error("fillRTPHDFSData failed for resType = {}, resId = {}", addResource.getType(),
                        addResource.getResId());
                // Removal goes through the iterator, because modifyIfRaise is iterating the same
                // ArrayList and a direct list removal would make its next step throw
                // ConcurrentModificationException.
                resourceDetails.remove(addResource);
                it.remove();
            }
        } else {

            LOGGER.error("queryInvData has some problem,please check it");
        }

    }

    /**
     * 处理rtp删除的资源
     *
     * @param deletedResourceDetails 删除资源
     */
    private void modifyIfDelete(List<ResourceDetails> deletedResourceDetails) {

        if (CollectionUtils.isNotEmpty(deletedResourceDetails)) {

            LOGGER.warn("{} resource is deleted for rtp", deletedResourceDetails.size());

            for (ResourceDetails delResource : deletedResourceDetails) {
                // The check only gates the log line; removing an absent key would change nothing.
                if (resourceDetails.containsKey(delResource)) {
                    LOGGER.warn("{} resource is delete resType = {}, res_ins_id = {}", delResource.getType(),
                            delResource.getResId());

                    resourceDetails.remove(delResource);
                }
            }
        }
    }

    /**
     * 同步到hdfs
     *
     * @param addedResourceDetails   新增资源
     * @param deletedResourceDetails 删除资源
     */
    private void syncModify2HDFS(List<ResourceDetails> addedResourceDetails, List<ResourceDetails> deletedResourceDetails) {

        // The lists only decide whether to sync; the sync itself writes the whole resourceDetails
        // map, not just the changes.
        if (CollectionUtils.isNotEmpty(addedResourceDetails) || CollectionUtils.isNotEmpty(deletedResourceDetails)) {

            int state = RTPInvSyncUtil.syncRTPData(resourceDetails);

            // A nonzero state clears every tracked resource, so the next checkIfRtpChange sees all
            // current resources as added and queries each of them again.
            if (state != 0) {
                LOGGER.error("syncRTPData to HDFS failed,please check it!!");
                // 将已保存的数据清空
                resourceDetails.clear();
            } else {

                // After a successful sync of an empty map, for example when every resource was
                // deleted, the earlier data set file is removed.
                if (resourceDetails.isEmpty()) {

                    // 没有资源数据时删除之前的数据文件
                    CSVUtil.deleteDataSetFile();
                }

            }
        }
    }

    /**
     * Returns false when no record is registered for the resource or no property-name map exists
     * for its type. Otherwise it sets the record's ID, type and properties JSON and returns true.
     */
    private boolean fillRTPHDFSData(ResourceDetails addResource, Map<String, Map<String, String>> allInvAddDataMap) {

        LOGGER.warn("start to fillRTPHDFSData, resType = {}, resId ={}", addResource.getType(), addResource.getResId());

        if (null == resourceDetails.get(addResource)) {
            LOGGER.error("resourceDetails don't have addResource,please check");

            return false;
        }

        Map<Integer, Map<String, Integer>> ljProName2ProIdMap = checkLjProName2ProIdMap(addResource);
        // The type must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException.
        if (null == ljProName2ProIdMap || null == ljProName2ProIdMap.get(Integer.valueOf(addResource.getType()))) {
            return false;
        }

        Map<String, String> invAddDataMap = allInvAddDataMap.get(addResource.getResId());
        Iterator<Entry<String, String>> invItr = invAddDataMap.entrySet().iterator();
        Map<String, Integer> propName2IdMap = ljProName2ProIdMap.get(Integer.valueOf(addResource.getType()));
        Map<Integer, String> propMap = new HashMap<>();
        while (invItr.hasNext()) {
            Entry<String, String> entry = invItr.next();

            // A known property name is replaced by its ID; any other key is parsed as an integer
            // ID, so a key that is neither throws NumberFormatException. Example: names {"name"→3}
            // with inventory {"name":"a","7":"b"} give propMap {3:"a", 7:"b"}.
            if (propName2IdMap.containsKey(entry.getKey())) {
                propMap.put(propName2IdMap.get(entry.getKey()), entry.getValue());
            } else {
                propMap.put(Integer.parseInt(entry.getKey()), entry.getValue());
            }
        }
        String propertiesJson = JsonUtil.toJson(propMap);

        // The record is changed in place, so the map entry keeps the same RTPHDFSData object.
        resourceDetails.get(addResource).setResInsId(addResource.getResId());
        resourceDetails.get(addResource).setResTypeId(addResource.getType());
        resourceDetails.get(addResource).setProperties(propertiesJson);

        return true;
    }

    /**
     * When the map or this type's entry is missing, the lookup is re-initialised once and read
     * again. The result can still be null, which the caller checks.
     */
    private Map<Integer, Map<String, Integer>> checkLjProName2ProIdMap(ResourceDetails addResource) {
        Map<Integer, Map<String, Integer>> ljProName2ProIdMap = LJModelInventory.getInstance()
                .getLjProName2ProIdMap();

        if (null == ljProName2ProIdMap || null == ljProName2ProIdMap.get(Integer.valueOf(addResource.getType()))) {
            LJModelInventory.getInstance().initProID2ProNameMap();
            ljProName2ProIdMap = LJModelInventory.getInstance().getLjProName2ProIdMap();

            if (null == ljProName2ProIdMap || null == ljProName2ProIdMap.get(Integer.valueOf(addResource.getType()))) {
                LOGGER.error("Failed to init LongJing LJProName2ProIdMap, please check it!!!");
            }
        }

        return ljProName2ProIdMap;
    }

    /**
     * Returns null for null input. Every reported resource is also put into resourceDetails with
     * an empty record inside the lock.
     */
    private List<ResourceDetails> checkAddedResources(List<ResourceDetails> newList) {

        if (null == newList) {
            return null;
        }

        List<ResourceDetails> addedList = new ArrayList<>();
        synchronized (resourceDetails) {

            for (ResourceDetails resDetails : newList) {
                if (!resourceDetails.containsKey(resDetails)) {
                    addedList.add(resDetails);
                    resourceDetails.put(resDetails, new RTPHDFSData());
                }
            }
        }

        return addedList;
    }

    /**
     * Only reports tracked resources absent from newList; nothing is removed here.
     */
    private List<ResourceDetails> checkDeletedResources(List<ResourceDetails> newList) {

        if (null == newList) {
            return null;
        }

        List<ResourceDetails> deletedList = new ArrayList<>();
        synchronized (resourceDetails) {

            Iterator<Entry<ResourceDetails, RTPHDFSData>> itr = resourceDetails.entrySet().iterator();
            while (itr.hasNext()) {
                Entry<ResourceDetails, RTPHDFSData> entry = itr.next();
                if (!newList.contains(entry.getKey())) {
                    deletedList.add(entry.getKey());
                }
            }
        }
        return deletedList;

    }

    /**
     * Returns null on any failure. The request asks only for the uuid and commonuuid properties,
     * filtered by the given common UUIDs, and commuuids must not be null.
     */
    public static Map<String, String> queryResIdByCommonUUID(String resType, List<String> commuuids) {

        LOGGER.warn("start to query res_ins_id inventory for resType = {}, commuuids = {}", resType,
                JsonUtil.toJson(commuuids));

        String[] propertyList = {"uuid", "commonuuid"};
        Map<String, String[]> filterMap = new HashMap<>();
        filterMap.put("commonuuid", commuuids.toArray(new String[0]));

        String filterMapJson = JsonUtil.toJson(filterMap);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("propertyList", JsonUtil.toJson(propertyList));
        restfulParametes.put("filterMap", filterMapJson);
        RestfulOptions option = new RestfulOptions();
        // 1800000 ms is a thirty-minute timeout.
        option.setRestTimeout(1800000);

        Map<Integer, String> resTypeId2NameMap = checkResTypeId2NameMap(resType);

        // resType is parsed as an int, so a non-numeric type throws NumberFormatException; an
        // unknown type returns null without any request.
        if (resTypeId2NameMap.isEmpty() || null == resTypeId2NameMap.get(Integer.parseInt(resType))) {

            return null;
        }

        try {
            String url = PERF_INV_QUERY_URL + File.separator + resTypeId2NameMap.get(Integer.parseInt(resType));
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes,
                    option);
            if (ResponseUtils.isRestfulRspOK(url, response)) {
                String responseJson = response.getResponseContent();
                PerfInventoryResponse modelResp = JSONParser.parseObject(responseJson,
                        PerfInventoryResponse.class);

                LOGGER.info("query res_ind_id by commonuuid success for resType = {}, uuid = {}", resType,
                        commuuids);

                if (null == modelResp || modelResp.getErrorCode() != 0) {
                    LOGGER.error("queryInvData has some problem,please check it");

                    return null;
                }

                Map<String, Map<String, String>> allInvModelResp = modelResp.getData();
                // Anything other than one record per requested UUID rejects the whole result. For
                // example, three UUIDs in and two records back yields null rather than a partial
                // map.
                if (commuuids.size() != allInvModelResp.size()) {

                    LOGGER.error(
                            "commonuuid don't have res_ins_id,please check it, commonuuid size = {}, res_ins_id size = {}",
                            commuuids.size(), allInvModelResp.size());
                    return null;
                }

                return dealResIdMap(allInvModelResp);

            } else {

                LOGGER.error("query res_ind_id by commonuuid failed, please check it resType = {}, uuid = {}",
                        resType, commuuids);

            }
        } catch (ServiceException e) {

            LOGGER.error("ServiceException", e);
        }

        return null;
    }

    /**
     * On a miss it calls initResTypeId2NameMap, then rechecks the map object obtained before that
     * call and returns it either way; callers test the type's entry again.
     */
    private static Map<Integer, String> checkResTypeId2NameMap(String resType) {
        Map<Integer, String> resTypeId2NameMap = LJModelInventory.getInstance()
                .getResTypeId2NameMap();

        if (!resTypeId2NameMap.isEmpty() && null != resTypeId2NameMap.get(Integer.parseInt(resType))) {
            return resTypeId2NameMap;
        }

        LJModelInventory.getInstance().initResTypeId2NameMap();
        if (resTypeId2NameMap.isEmpty() || null == resTypeId2NameMap.get(Integer.parseInt(resType))) {

            LOGGER.error("Failed to init LongJing resTypeId2NameMap, please check it!!!");

        }
        return resTypeId2NameMap;
    }

    /**
     * The GET is outside the try, so a ServiceException from the call itself propagates to the
     * caller (modifyIfRaise catches it), while one from the response check is logged. The result
     * is null for an unknown type or a failed response, and the parsed object may itself be null.
     */
    public PerfInventoryResponse queryInvData(String resType, String resId) throws ServiceException {

        LOGGER.warn("start to query RTP inventory for resType = {}, res_ins_id = {}", resType, resId);

        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("uuid", resId);

        String filterMapJson = JsonUtil.toJson(filterMap);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("filterMap", filterMapJson);
        RestfulOptions option = new RestfulOptions();
        option.setRestTimeout(1800000);

        Map<Integer, String> resTypeId2NameMap = checkResTypeId2NameMap(resType);

        if (resTypeId2NameMap.isEmpty() || null == resTypeId2NameMap.get(Integer.parseInt(resType))) {

            return null;
        }

        String url = PERF_INV_QUERY_URL + File.separator + resTypeId2NameMap.get(Integer.parseInt(resType));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes, option);
        try {
            if (ResponseUtils.isRestfulRspOK(url, response)) {
                String responseJson = response.getResponseContent();
                PerfInventoryResponse modelResp = JSONParser.parseObject(responseJson,
                        PerfInventoryResponse.class);

                LOGGER.info("query RTP inventory success for resType = {}, res_ins_id = {}", resType, resId);

                return modelResp;
            } else {

                LOGGER.error("query RTP failed, please check it resType = {}, resID = {}", resType, resId);
            }
        } catch (ServiceException e) {
            LOGGER.error("ServiceException", e);
        }

        return null;

    }

    /**
     * Each record's "uuid" value becomes a key with its "commonuuid" value. The outer keys are
     * ignored, and a repeated uuid keeps the last record's value.
     */
    private static Map<String, String> dealResIdMap(Map<String, Map<String, String>> allInvModelResp) {

        Map<String, String> commonUUID2ResIdMap = new HashMap<>();

        for (Map<String, String> value : allInvModelResp.values()) {

            String uuid = value.get("uuid");
            String commonuuid = value.get("commonuuid");

            commonUUID2ResIdMap.put(uuid, commonuuid);
        }

        return commonUUID2ResIdMap;

    }

    /**
     * shutdown stops the static pool from accepting new tasks, while tasks already queued still
     * run.
     */
    @PreDestroy
    private void destroy() {

        FIXEDTHREADPOOL.shutdown();
    }
}
