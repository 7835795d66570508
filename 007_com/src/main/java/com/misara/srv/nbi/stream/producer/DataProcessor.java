/*
 * Turns queued stream-event batches into messages for the northbound broker interface. Each worker
 * thread loops in run, takes one topic-to-events batch from DataHolder and routes it by the
 * topic's subscription type. On the topic path the raw events go out under the topic name. On the
 * resource path they are parsed into JSON records, grouped by "resource type id_period in seconds"
 * and time id, then sent to every active resource subscription topic whose key matches. Parsing
 * adds a uuid to each record from a static cache shared by all workers or, on a miss, from a REST
 * ID generation service; a static running flag is also shared, and any Throwable clears it.
 */
package com.misara.srv.nbi.stream.producer;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.historydata.util.NbiAppPropMgr;
import com.misara.srv.nbi.stream.nbi.impl.SubscriptionTracker;
import com.misara.srv.nbi.stream.nbi.inf.ResourceData;
import com.misara.srv.nbi.stream.producer.impl.StreamProducerImpl;
import com.misara.srv.nbi.stream.producer.model.IDMapV3;
import com.misara.srv.nbi.stream.producer.model.IDV3Pojo;
import com.misara.srv.nbi.stream.producer.util.ProducerConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.ServerErrorException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DataProcessor implements Runnable {

    /**
     * Maps resource instance id to uuid; shared by all workers and capped in putUUIDinMap by
     * CACHE_UUID_MAX_NUMBER.
     */
    private static final Map<Long, String> RES_ID_UUID_MAP = new ConcurrentHashMap<Long, String>();
    /**
     * Static, so clearing it after a failure in one worker also ends every other worker's loop the
     * next time that worker checks the condition.
     */
    private static boolean running = true;
    private static final String ROW_ID = "row_id";
    private static final String UUID_TAG = "p1902";
    private static final String PERIOD_TAG = "period";
    private static final Logger LOG = OssLogFactory.getLogger(DataProcessor.class);

    private static boolean isRunning() {
        return running;
    }

    private static void setRunning(boolean running) {
        DataProcessor.running = running;
    }

    @Override
    public void run() {
        LOG.warn("send msg begin!");
        while (isRunning()) {
            try {
                // The take inside getCacheDataToQueue blocks, so an idle worker waits here instead
                // of spinning; a null from an interrupted wait is skipped below.
                Map<String, List<StreamEvent<Object, Object>>> myData = DataHolder.getInstance().getCacheDataToQueue();
                if (myData != null) {
                    for (Map.Entry<String, List<StreamEvent<Object, Object>>> entry : myData.entrySet()) {
                        String key = entry.getKey();
                        List<StreamEvent<Object, Object>> rawData = entry.getValue();
                        // "all" sends both ways, "resType" sends only parsed records, "topic"
                        // sends only the raw events; any other value drops this entry with a
                        // warning.
                        String subscriptionType = SubscriptionTracker.getInstance().getSubscriptionType(key);
                        switch (subscriptionType) {
                            case "all":
                                sendToAllType(key, rawData);
                                break;
                            case "resType":
                                sendToResType(key, rawData);
                                break;
                            case "topic":
                                sendToTopicType(key, rawData);
                                break;
                            default:
                                LOG.warn("key: {} has no subscription, ignore the key", key);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure, including errors, clears the shared flag, so this worker and the
                // others leave their loops; the batch in hand is not retried.
                setRunning(false);
                LOG.error("data processor is exception {}", e);
            }
        }
    }

    /**
     * @param key       토픽명
     * @param rawData   원형자료
     * @function 자원유형 방식과 토픽 방식으로 모두 전송합니다.
     */
    private void sendToAllType(String key, List<StreamEvent<Object, Object>> rawData) {
        LOG.warn("key is {}, send to res type and topic type", key);
        // Both paths read the same rawData; parseStreamData builds new maps from each event value,
        // so the topic path still sends the events as they arrived.
        sendToResType(key, rawData);
        sendToTopicType(key, rawData);
    }

    /**
     * @param key       토픽명
     * @param rawData   원형자료
     * @function 원형자료를 자원유형별로 묶어 구독된 자원 토픽으로 전송합니다.
     */
    private void sendToResType(String key, List<StreamEvent<Object, Object>> rawData) {
        LOG.warn("key is {}, send to res type", key);
        Map<String, Map<Long, ResourceData>> streamDatas = parseStreamData(rawData);
        forwardDatas(streamDatas);
        // The parsed map is local to this call and is cleared once forwarded.
        streamDatas.clear();
    }

    /**
     * @param key       토픽명
     * @param rawData   토픽대기열
     * @function 토픽별 대기열을 처리하는데 사용됩니다. （resType와 비슷）
     */
    private void sendToTopicType(String key, List<StreamEvent<Object, Object>> rawData) {
        LOG.warn("key is {}, send to topic type", key);
        sendData(key, rawData);
    }

    /**
     * @param topicName     토픽명
     * @param topicData     토픽대기열
     * @function 토픽 자료를 북향 Kafka로 전송하고 걸린 시간을 기록합니다.
     */
    private void sendData(String topicName, List<StreamEvent<Object, Object>> topicData) {
        // A null or empty list returns before any timing or sending.
        if (CollectionUtils.isEmpty(topicData)) {
            LOG.info("topicData is null");
            return;
        }
        Set<String> topicSubscriptionList = StreamProducerImpl.getActiveResSubscriptionList();
        // The subscription list is only checked for the log; sending goes ahead even when it is
        // empty.
        if (topicSubscriptionList.isEmpty()) {
            LOG.info("topicSubscriptionList is null");
        }
        LOG.warn("topic data size is {}", topicData.size());
        long sendStart = System.currentTimeMillis();
        int status = sendDataToNorthKafka(topicName, topicData);
        long sendDuration = System.currentTimeMillis() - sendStart;
        if (status == 0) {
            LOG.info("Finished sending data to kafka Intermediate interface for topicName:{}", topicName);
            LOG.info("time taken:{}.", sendDuration);
        }
    }

    /**
     * @param topicName     토픽명
     * @param topicData     토픽대기열
     * @function 토픽을 사용자 북향 인터페이스에 보내는 모듈입니다.
     */
    private int sendDataToNorthKafka(String topicName, List<StreamEvent<Object, Object>> topicData) {
        if (CollectionUtils.isNotEmpty(topicData)) {
            LOG.warn("start send data to NorthKafka");
            // One status comes back per sent item; entries equal to -10 are counted as failures
            // for the log only, and 0 is returned whatever they hold.
            int[] allstatus = SubscriptionTracker.getInstance().getThisBrokerInterface()
                    .sendData(topicName, topicData);
            int failureCount = 0;
            for (int status : allstatus) {
                if (-10 == status) {
                    failureCount = failureCount + 1;
                }
            }
            LOG.warn("TopicData sending status for topic : {}, total : {}, failed : {}.", topicName, allstatus.length,
                    failureCount);
            return 0;
        } else {
            // Should never be here
            LOG.info("No data available to send for topic : {}.", topicName);
        }
        return 1;
    }

    /**
     * @param streamDatas   처리해야하는 대기열정보
     * @function 구독된 자원 토픽마다 해당 자원유형과 주기의 자료를 전송합니다.
     */
    private void forwardDatas(Map<String, Map<Long, ResourceData>> streamDatas) {
        // Nothing parsed means nothing to route, so no topic is visited.
        if (Objects.isNull(streamDatas) || streamDatas.isEmpty()) {
            LOG.info("streamDatas is null");
            return;
        }
        Set<String> activeResSubscriptionList = StreamProducerImpl.getActiveResSubscriptionList();
        if (activeResSubscriptionList.isEmpty()) {
            LOG.info("activeResSubscriptionList is null");
        }
        // Subscription topics end in "_<resTypeId>_<period>", and the period is multiplied by 60
        // to match keys from getTmpKey, which are in seconds. For example "topic_data_res_1_15"
        // looks up key "1_900" and is sent as "PMDATA_1_15".
        for (String topic : activeResSubscriptionList) {
            String[] split = topic.split("_");
            String resTypeId = split[split.length - 2];
            String period = split[split.length - 1];
            // Topics whose last two parts are not digits are skipped, as are topics with no parsed
            // records under their key.
            if (!StringUtils.isNumeric(resTypeId) || !StringUtils.isNumeric(period)) {
                LOG.warn("activeResSubscriptionList is {}", topic);
                continue;
            }
            String key = resTypeId + "_" + Integer.parseInt(period) * 60;
            Map<Long, ResourceData> respForResSpec = streamDatas.get(key);
            if (Objects.isNull(respForResSpec)) {
                continue;
            }
            // Must run before sending, so that no single ResourceData handed to the broker holds
            // more than KAFKA_DATA_BATCH_SIZE records.
            splitLargeResData(respForResSpec);
            long beginRead = System.currentTimeMillis();
            if (StringUtils.isNotEmpty(topic)) {
                topic = topic.replace("topic_data_res_", "PMDATA_");
            }
            int status = sendData(topic, respForResSpec);
            long endRead = System.currentTimeMillis() - beginRead;
            if (0 == status) {
                LOG.info("Finished sending data to kafka Intermediate interface on topicName:{}", topic);
                LOG.info("time taken:{}.", endRead);
            }
        }
    }

    /**
     * @param resInsID  자원인스턴스 ID
     * @return 캐시에 저장된 자원의 UUID 값을 돌리는것입니다.
     */
    private String getUUIDfromMap(long resInsID) {
        // Locked on the map itself so that reads line up with the size check and put done under
        // the same lock in putUUIDinMap.
        synchronized (RES_ID_UUID_MAP) {
            return RES_ID_UUID_MAP.get(resInsID);
        }
    }

    /**
     * @param resInsID  자원인스턴스 ID
     * @param uuid      자원의 UUID 값
     * @param uuidCount 캐시에 저장할 UUID 값의 최대 개수
     * @function 캐시가 가득 차지 않았으면 자원인스턴스 ID와 UUID를 저장합니다.
     */
    private void putUUIDinMap(long resInsID, String uuid, int uuidCount) {
        // The size check and the put happen under one lock, so concurrent workers cannot push the
        // cache past uuidCount; once it is full, new ids are not cached and later lookups for them
        // go back to the ID service.
        synchronized (RES_ID_UUID_MAP) {
            if (RES_ID_UUID_MAP.size() < uuidCount) {
                RES_ID_UUID_MAP.put(resInsID, uuid);
            }
        }
    }

    /**
     * @param dataList  센터로부터 전송된 원형자료
     * @function 원형자료를 "자원유형ID_주기" 키와 시간ID별로 묶습니다.
     */
    private Map<String, Map<Long, ResourceData>> parseStreamData(List<StreamEvent<Object, Object>> dataList) {
        // Each event value is one flat JSON record. Fields are read while iterating, and the
        // bookkeeping fields (time_id, row_id, the uuid tag, the period) are removed from the map
        // so they are not sent with the metrics. A malformed number or a non-String value skips
        // only that record.
        Map<String, Map<Long, ResourceData>> allDatas = new HashMap<String, Map<Long, ResourceData>>();
        for (StreamEvent<Object, Object> data : dataList) {
            try {
                // The event value must be a JSON string of string-to-string pairs; a non-String
                // value throws ClassCastException and the record is skipped.
                Map<String, String> map = JsonUtil.fromJson((String) data.getValue(), new ResultReference());
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                long resInsId = Long.MIN_VALUE;
                long timeId = Long.MIN_VALUE;
                int resSpecid = -1;
                int period = -1;
                String uuid = null;
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    // res_ins_id is parsed but left in the record.
                    if (key.equalsIgnoreCase("res_ins_id")) {
                        resInsId = Long.parseLong(entry.getValue());
                    } else if (key.equalsIgnoreCase("time_id")) {
                        timeId = Long.parseLong(entry.getValue());
                        it.remove();
                    } else if (key.equalsIgnoreCase(ROW_ID)) {
                        it.remove();
                    } else if (key.endsWith(UUID_TAG)) {   // p1902 태그의 값은 uuid로 쓰고 원형자료에서 삭제합니다.
                        uuid = entry.getValue();
                        it.remove();
                    } else if (key.endsWith(PERIOD_TAG)) {
                        if (StringUtils.isNotEmpty(entry.getValue())) {
                            // A key ending in "period" with an empty value is still removed but
                            // leaves period at -1, so the record is dropped by the check below.
                            period = Integer.parseInt(entry.getValue());
                        }
                        it.remove();
                    } else if (resSpecid == -1 // 지표 키에서 자원유형ID를 찾습니다.
                            && (key.startsWith("r") && key.contains("_i"))) {
                        resSpecid = parseResSpecID(key);
                    }
                }

                // 주기나 res_ins_id가 없으면 이 자료는 무시합니다.
                if (period == -1 || resInsId == Long.MIN_VALUE) {
                    LOG.error("No period field or wrong resSpec in raw data from odae,ignore this record.");
                    continue;
                }
                // Runs only for records that passed the check above, and may call the ID service
                // on a cache miss.
                checkUUID(map, resInsId, uuid);
                putResData(allDatas, map, timeId, resSpecid, period);
            } catch (ServerErrorException | NumberFormatException | ClassCastException e) {
                LOG.error("Failed to process data", e);
            }
        }
        return allDatas;
    }

    /**
     * Gives JsonUtil the generic map type, so the JSON text parses into string-to-string pairs.
     */
    private static final class ResultReference extends TypeReference<HashMap<String, String>> {
    }

    /**
     * @param map   원측자료
     * @param resInsId  자원인스턴스 ID
     * @param uuid  자원의 UUID 값
     * @function uuid가 없으면 생성해 보고, 그래도 없으면 자원인스턴스 ID를 uuid로 map에 추가합니다.
     */
    private void checkUUID(Map<String, String> map, long resInsId, String uuid) {
        // Picks the uuid in this order: the event's own tag value, then getUUID (cache or ID
        // service), then the instance id as text. For example, with no tag and no service answer
        // for id 42, the uuid is "42".
        String newUUID = uuid;
        if (StringUtils.isEmpty(newUUID)) {
            newUUID = getUUID(resInsId);
        }

        if (StringUtils.isNotEmpty(newUUID)) {
            map.put("uuid", newUUID);
        } else {
            map.put("uuid", Long.toString(resInsId));
        }
    }

    /**
     * @param allDatas  통합자료
     * @param map       원측자료
     * @param timeId    시간ID
     * @param resSpecid 자원유형ID
     * @param period    주기  (초단위)
     * @function 원측자료를 통합자료에 즉 allDatas에 담기기
     */
    private void putResData(Map<String, Map<Long, ResourceData>> allDatas, Map<String, String> map, long timeId,
                            int resSpecid, int period) {
        // A record with a type id but no time id still creates the empty bucket for its key but
        // adds nothing. Records with the same key and time id share one ResourceData, each stored
        // as its JSON string. For example, type 1, period 900 and time id 500 land in
        // allDatas["1_900"][500].
        if (resSpecid != -1) { //有资源，才正常处理
            String key = getTmpKey(resSpecid, period);
            Map<Long, ResourceData> resDataMapAll = allDatas.get(key);
            if (Objects.isNull(resDataMapAll)) {
                resDataMapAll = new HashMap<Long, ResourceData>();
                allDatas.put(key, resDataMapAll);
            }
            if (timeId != Long.MIN_VALUE) { // 有效时间数据，才正常处理
                ResourceData resData = resDataMapAll.get(timeId);
                if (Objects.isNull(resData)) {
                    resData = new ResourceData(timeId);
                    resDataMapAll.put(timeId, resData);
                }
                resData.addData(JSON.toJSONString(map));
            }
        }
    }

    /**
     * @param resSpecid     자원유형ID
     * @param periodInSeconds  주기  （초단위）
     * @return  "자원유형ID_주기" 형식의 키를 되돌립니다.
     */
    private String getTmpKey(int resSpecid, int periodInSeconds) {
        return resSpecid + "_" + periodInSeconds;
    }

    /**
     * @param resInsId  자원인스턴스 ID
     * @return  자원의 uuid, 캐시에 없으면 ID 생성 서비스에서 받아 캐시에 저장합니다.
     */
    private String getUUID(long resInsId) {
        // On a miss, asks the ID service for this one id and caches every mapping it returns. The
        // result is the uuid of the last mapping in the reply, or the cache's null or empty value
        // when the service returns none.
        String uuid = getUUIDfromMap(resInsId);
        if (StringUtils.isEmpty(uuid)) { // 该资源，之前未生成过，需要重新生成
            Set<Long> idSet = new HashSet<Long>();
            idSet.add(resInsId);
            List<IDMapV3> idList = getUniqueID(idSet);
            String exId;
            for (IDMapV3 id : idList) {
                exId = id.getLongid();
                uuid = id.getUuid();
                long resID = Long.parseLong(exId);
                int uuidCount = NbiAppPropMgr.getInstance().getCfgValue("CACHE_UUID_MAX_NUMBER", 100000);
                putUUIDinMap(resID, uuid, uuidCount);
            }
        }
        return uuid;
    }

    /**
     * @param indKey    지표 키 (key)
     * @return 자원의 유형ID，키의 "r" 뒤부터 "_i" 앞까지의 숫자입니다. 예: r001_i00100011_2
     */
    private int parseResSpecID(String indKey) {
        // For "r001_i00100011_2", splitting at "_i" gives "r001", and dropping its first character
        // leaves "001", which is 1. A key that starts with "_i" gives -1, and non-digits after the
        // first character throw NumberFormatException, which makes parseStreamData skip the
        // record.
        if (!indKey.contains("_i")) {
            return -1;
        }
        String[] resTypeStr = indKey.split("_i");
        int resourceTypeId = -1;
        if (!StringUtils.isEmpty(resTypeStr[0])) {
            resourceTypeId = Integer.parseInt(resTypeStr[0].substring(1));
        }
        return resourceTypeId;
    }

    private List<IDMapV3> getUniqueID(Set<Long> listID) {
        // Each batch of at most UUID_GENERATOR_BATCH_SIZE ids is posted on its own. A batch whose
        // call fails, returns a non-200 status or yields no body object is logged and skipped, so
        // the returned list may cover only some of the ids.
        List<Set<Long>> batchOfIds = split(listID, ProducerConstants.UUID_GENERATOR_BATCH_SIZE);
        List<IDMapV3> idList = new ArrayList<IDMapV3>();
        for (Set<Long> listId : batchOfIds) {
            String resID = null;
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            String data = getDataFromArray(listId);
            restfulParametes.setRawData(data);

            RestfulResponse response = null;
            try {
                Restful restful = RestfulBackendProxy.getRestful();
                response = new RestAdapter(restful).post("/rest/utrafficinvidgenservice/v3/data", restfulParametes);
            } catch (ServiceException e) {
                LOG.error("ServiceException while calling the URL :{}, Excepton:{}",
                        "/rest/utrafficinvidgenservice/v3/data", e.getMessage());
            }
            if (response != null && isRestfulRspOK(response)) {
                resID = response.getResponseContent();
            }

            if (resID != null) {
                IDV3Pojo oIDV3Pojo = JsonUtil.fromJson(resID, IDV3Pojo.class);
                if (oIDV3Pojo != null) {
                    idList.addAll(oIDV3Pojo.getIds());
                    continue;
                }
            }
            LOG.error("URL: {} returns empty IDs.", "/rest/utrafficinvidgenservice/v3/data");
        }
        return idList;
    }

    public static List<Set<Long>> split(Set<Long> original, int batchSize) {
        // Ceiling division sizes the list; for example 5 ids with batchSize 2 give 3 sets of 2, 2
        // and 1. An empty set gives an empty list, and batchSize must be positive because zero
        // divides by zero here.
        int batchCount = original.size() % batchSize == 0 ? original.size() / batchSize
                : original.size() / batchSize + 1;
        ArrayList<Set<Long>> result = new ArrayList<Set<Long>>(batchCount);
        Iterator<Long> it = original.iterator();
        int count = 0;
        Set<Long> newSet = new HashSet<Long>(batchSize);
        boolean added = false;
        while (it.hasNext()) {
            newSet.add(it.next());
            count++;
            added = false;
            if (count >= batchSize) {
                result.add(newSet);
                added = true;
                count = 0;
                newSet = new HashSet<Long>(batchSize);
            }
        }
        // After a full batch newSet is a fresh empty set, so this adds only a partial last batch.
        if (!added && !newSet.isEmpty()) {
            result.add(newSet);
        }
        return result;
    }


    /**
     * Builds {"longids":[ids as strings],"uuids":[]} as the request body for the ID service.
     */
    private String getDataFromArray(Set<Long> listID) {
        List<String> longids = new ArrayList<String>(listID.size());
        for (Long id : listID) {
            longids.add(id.toString());
        }
        Map<String, List<String>> content = new HashMap<String, List<String>>();
        content.put("longids", longids);

        // In the context of current application, there is only non-empty longids.
        List<String> list = new ArrayList<String>();
        content.put("uuids", list);
        return JsonUtil.toJson(content);
    }

    /**
     * @param rsp   RestfulResponse
     * @return true-正确，false-错误
     */
    private boolean isRestfulRspOK(RestfulResponse rsp) {
        if (null == rsp) {
            LOG.error("Invalid arg input, rsp is null.");
            return false;
        }
        // Only status 200 counts as success; any other status is logged and treated as a failure.
        if (200 == rsp.getStatus()) {
            return true;
        } else {
            LOG.error("call {} failed http code: {} response content: ", "/rest/utrafficinvidgenservice/v3/data",
                    rsp.getStatus(), rsp.getResponseContent());
            return false;
        }
    }

    /**
     * @param topic 토픽명
     * @param respForResSpecList 시간ID별 자원자료
     * @return 자료를 전송하면 0을, 보낼 자료가 없으면 1을 돌립니다.
     */
    private int sendData(String topic, Map<Long, ResourceData> respForResSpecList) {
        // Every time-id bucket for the topic goes out in one call, and -10 entries are counted as
        // failures for the log only. It returns 0 when anything was sent and 1 for a null or empty
        // map; forwardDatas logs the timing only on 0.
        if (null != respForResSpecList && !respForResSpecList.isEmpty()) {
            int[] allstatus = SubscriptionTracker.getInstance().getThisBrokerInterface()
                    .sendData(topic, respForResSpecList.values().toArray(new ResourceData[0]));
            int failureCount = 0;
            for (int status : allstatus) {
                if (-10 == status) {
                    failureCount = failureCount + 1;
                }
            }
            LOG.warn("Data sending status for topic : {}, total : {}, failed : {}.", topic, allstatus.length,
                    failureCount);
        } else {
            LOG.info("No data available to send for topic : {}.", topic);
            return 1;
        }
        return 0;
    }

    /**
     * @param respForResSpec   시간ID별 자원자료
     * @function KAFKA_DATA_BATCH_SIZE보다 큰 자료를 그 크기씩 나누어 새 키로 다시 담습니다.
     */
    private void splitLargeResData(Map<Long, ResourceData> respForResSpec) {
        // Oversized entries are first collected and removed through the iterator, then re-added
        // after the loop, because putting into the HashMap while iterating it would make the
        // iterator fail. Each one is cut into chunks of KAFKA_DATA_BATCH_SIZE under keys timeId+1,
        // timeId+2 and so on. For example, with a batch size of 1000, 2500 records at time id 500
        // become 1000, 1000 and 500 records keyed 501, 502 and 503, each still carrying time id
        // 500.
        Iterator<Map.Entry<Long, ResourceData>> itr = respForResSpec.entrySet().iterator();
        List<ResourceData> largeDataList = new ArrayList<ResourceData>();
        while (itr.hasNext()) {
            Map.Entry<Long, ResourceData> entry = itr.next();
            if (entry.getValue().getSize() > ProducerConstants.KAFKA_DATA_BATCH_SIZE) {
                largeDataList.add(entry.getValue());
                LOG.warn("Size is more, removed one large List for spliting.");
                itr.remove();
            }
        }
        int outer = 0;
        for (ResourceData resData : largeDataList) {
            int inner = 0;
            outer++;
            int totalSize = resData.getSize();
            for (int iterator = 0; iterator < totalSize; iterator += ProducerConstants.KAFKA_DATA_BATCH_SIZE) {
                inner++;
                ResourceData newData = new ResourceData(resData.getTimeId());
                List<String> subList = resData.getAllData().subList(iterator,
                        Math.min(totalSize, iterator + ProducerConstants.KAFKA_DATA_BATCH_SIZE));
                newData.addAllData(subList);
                Long key = resData.getTimeId() + inner;
                respForResSpec.put(key, newData);
                LOG.warn("{}th removed list splited into {}.", outer, inner);
            }
        }
    }

}
