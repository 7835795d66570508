package com.misara.srv.sysconfig.emsconfig.controller;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.csv.CSVReader;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;
import com.misara.srv.perfinventory.util.InventoryInterfaceTool;
import com.misara.srv.perfinventory.util.LongJingModelTool;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.PerfInventoryFileResponse;
import com.misara.srv.sysconfig.emsconfig.model.ResourceMap;
import com.misara.srv.sysconfig.emsconfig.model.ResourceMappingResp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * The type Unique id to res id manager.
 */
public class UniqueidToResIdManager {
    private static final Logger LOGGER = OssLogFactory.getLogger(UniqueidToResIdManager.class);

    private static final String INVENTORY_DATA_URL = "/rest/perfinvolapanlyservice/v1/fileinvdata"
            + "/solutiontype/-1/resspec/";

    private static final String INVENTORY_SESSION_URL = "/rest/perfinvolapanlyservice/v1/sessionstatus/sessionid/";

    private static final long SLEEP_TIME = 3000L;

    private static final long MAX_TIME = 10 * 60 * 1000L;

    private static final int DEFAULT_TIMEOUT = 1800000;

    // There are two modes in the invetory file:
    // one is resInsID, dsrcID, dsrcResID, uuid
    // one is dsrcID, dsrcResID, uuid
    // define four value index.
    private static final int RES_INS_ID_INDEX = 0;

    private static final int DSRC_ID_INDEX = 1;

    private static final int DSRC_RES_ID_INDEX = 2;

    private static final int UUID_INDEX = 3;

    // the default length of inventory data content(resInsID, dsrcID, dsrcResID, uuid )
    private static final int DATA_CONTENT_DEFAULT_LENGTH = 4;

    /**
     * Caching the mapping of ResSpec ID to Resource mapping information as key/value pair.
     */
    Map<String, ResourceMappingResp> resourceMappingRespMap = new HashMap<String, ResourceMappingResp>();

    /**
     * Split into batches.
     * @param list
     * @param batchSize
     * @param <T>
     * @return List<List<T>>
     */
    public static <T> List<List<T>> splitIntoBatches(List<T> list, int batchSize) {
        int n = list.size();
        List<List<T>> subParts = new ArrayList<>(n);
        // Batches keep input order, and only the last batch may be shorter. For example, 120 items
        // with batchSize 50 give batches of 50, 50 and 20. An empty list gives no batches. A
        // batchSize of zero or less never advances i, so the loop does not end for a non-empty
        // list.
        for (int i = 0; i < n; i += batchSize) {
            // Each batch is copied, so a batch stays independent of the source list and of later
            // changes to it.
            subParts.add(new ArrayList<>(list.subList(i, Math.min(n, i + batchSize))));
        }
        return subParts;
    }

    /**
     * Contains inventory boolean.
     *
     * @return the boolean
     */
    public boolean containsInventory() {
        return !resourceMappingRespMap.isEmpty();
    }

    /**
     * Load resource spec resource id mapping boolean.
     *
     * @param uuidMap the uuid map
     * @return the boolean
     */
    public boolean loadResSpecResIdMapping(Map<String, Set<String>> uuidMap) {
        try {
            // ResourceSpecification
            Map<Integer, String> id2NameMap = LongJingModelTool.getInstance().getSpecIDSpecNameMap();
            if (id2NameMap.isEmpty()) {
                LOGGER.error("Failed to init LongJing id2name map, please check it!!!!!!!");
                return false;
            }

            for (Map.Entry<String, Set<String>> resSpecId : uuidMap.entrySet()) {
                // retrieve resource spec for specified res id
                String key = resSpecId.getKey();
                // Every key of uuidMap must be a decimal integer, otherwise NumberFormatException
                // escapes, because it is not among the caught exceptions.
                String resSpe = id2NameMap.get(Integer.parseInt(key));
                LOGGER.warn("res id: {}, res spec: {}", key, resSpe);

                if (StringUtils.isEmpty(resSpe)) {
                    LOGGER.error("Failed to get res spec for res id: {}", key);
                    // A single missing spec name aborts the whole load, but mappings cached for
                    // earlier keys are kept.
                    return false;
                }

                List<String> propertyList = Arrays.asList("dsrcID", "dsrcResID", "uuid");

                List<String> dsrcIDList = Arrays.asList(String.valueOf(InventoryInterfaceTool.getEMSID()));

                // divide the list into batches.
                List<String> lstFullBatch = new ArrayList<>(uuidMap.get(key));
                int batchCount = 50;
                List<List<String>> lstBatches = splitIntoBatches(lstFullBatch, batchCount);
                LOGGER.warn("Total batch count is :{}", lstBatches.size());
                int nCurrentBatch = 1;
                for (List<String> currentBatch : lstBatches) {
                    LOGGER.warn(">> Current batch is  :{} of {}", nCurrentBatch, lstBatches.size());
                    nCurrentBatch++;
                    // using uuid replace uniqueid
                    Map<String, Object> filterMap = putUniqueId2FilterMap(currentBatch);
                    // send request to ci to get resource for resource spec
                    RestfulResponse dataResponse = sendReq4ResSpec(resSpe, propertyList, dsrcIDList, filterMap);

                    // check  PerfInventoryFileResponse whether query is finished. if not, it need to wait for a while.
                    PerfInventoryFileResponse perfInvFileResponse = JSONParser.create()
                            .readValue(dataResponse.getResponseContent(), PerfInventoryFileResponse.class);

                    // A batch with a non-zero error code is skipped, not retried, so its uuids
                    // stay unmapped while the remaining batches still run.
                    if (0 != perfInvFileResponse.getErrorCode()) {
                        LOGGER.error("Error code is not zero, errorCode: {}", perfInvFileResponse.getErrorCode());
                        continue;
                    }
                    boolean finishedFlag = perfInvFileResponse.isFinished();
                    LOGGER.warn("Is finished is: {}", finishedFlag);
                    if (!finishedFlag) {
                        perfInvFileResponse = queryProgress(perfInvFileResponse);
                    }

                    // query is finished if code run to here.
                    List<ResourceMap> data = parseInvFiles(perfInvFileResponse.getFilenames());

                    //update the map - this one to deal with large packets of data
                    putData2ResourceMappingRespMap(key, data);
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("InterruptedException occurs while thread sleep", e);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException occured while loading ResSpecIndicatorMapping", e);
        }

        // This returns true whenever any mapping is cached, including mappings left by earlier
        // calls or by batches that finished before an exception ended the loop.
        return Constants.ZERO != resourceMappingRespMap.size();
    }

    /**
     * Put unique id 2 filter map.
     * @param currentBatch
     * @return Map<String, Object>
     */
    private Map<String, Object> putUniqueId2FilterMap(List<String> currentBatch) {
        Set<String> addedUniqueIds = new HashSet<>(currentBatch);
        // filter map can't be null,so add a dummy one.
        addedUniqueIds.add("-1");
        List<String> idList = new ArrayList<>(addedUniqueIds);
        LOGGER.warn("Current batch has this many uniqueids : {}", idList.size());
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put("uuid", idList);
        return filterMap;
    }

    /**
     * Put data 2 resource mapping resp map.
     * @param key
     * @param data
     */
    private void putData2ResourceMappingRespMap(String key, List<ResourceMap> data) {
        if (!data.isEmpty()) {
            LOGGER.warn("Data size: {}", data.size());
            if (resourceMappingRespMap.containsKey(key)) {
                // Data for a key already cached is appended, not replaced, so loading the same key
                // twice leaves duplicate entries.
                resourceMappingRespMap.get(key).getData().addAll(data);
            } else {
                ResourceMappingResp resourceMappingResp = new ResourceMappingResp();
                resourceMappingResp.setData(data);
                resourceMappingRespMap.put(key, resourceMappingResp);
            }
        } else {
            LOGGER.warn("data file is empty");
        }
    }

    /**
     * Send req 4 res spec restful response.
     *
     * @param resSpe the res spe
     * @param propertyList the property list
     * @param dsrcIDList the dsrc id list
     * @param filterMap the filter map
     * @return the restful response
     * @throws ServiceException the service exception
     */
    private RestfulResponse sendReq4ResSpec(String resSpe, List<String> propertyList,
                                            List<String> dsrcIDList, Map<String, Object> filterMap) throws ServiceException {
        RestfulParametes restfulParametes = setParam4ResSpecReq(propertyList, dsrcIDList, filterMap);

        RestfulOptions option = new RestfulOptions();
        option.setRestTimeout(DEFAULT_TIMEOUT);
        // specified res id to res spec.
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn(String.format(Locale.ENGLISH, "Calling the interface %s", INVENTORY_DATA_URL + resSpe));
        }
        RestfulResponse dataResponse = RestfulProxy.get(INVENTORY_DATA_URL + resSpe, restfulParametes, option);
        CommonUtil.checkResponse(INVENTORY_DATA_URL + resSpe, dataResponse);
        LOGGER.warn("response content: {}", dataResponse.getResponseContent());
        return dataResponse;
    }

    /**
     * Set param 4 res spec req restful parametes.
     *
     * @param propertyList the property list
     * @param dsrcIDList the dsrc id list
     * @param filterMap the filter map
     * @return the restful parametes
     */
    private RestfulParametes setParam4ResSpecReq(List<String> propertyList,
                                                 List<String> dsrcIDList, Map<String, Object> filterMap) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        restfulParametes.put("propertyList", JsonUtil.toJson(propertyList));
        restfulParametes.put("filterMap", JsonUtil.toJson(filterMap));
        restfulParametes.put("dsrcIDList", JsonUtil.toJson(dsrcIDList));

        return restfulParametes;
    }

    /**
     * Query progress perf inventory file response.
     *
     * @param perfInvFileResponse the perf inv file response
     * @return the perf inventory file response
     * @throws InterruptedException the interrupted exception
     * @throws ServiceException the service exception
     */
    private PerfInventoryFileResponse queryProgress(PerfInventoryFileResponse perfInvFileResponse)
            throws InterruptedException, ServiceException {
        RestfulParametes sessionParam = new RestfulParametes();
        RestfulOptions option = new RestfulOptions();
        option.setRestTimeout(DEFAULT_TIMEOUT);
        sessionParam.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        long retryTime = 0L;
        boolean finished = false;

        String sessionID = perfInvFileResponse.getSessionID();
        while (!finished) {
            LOGGER.warn("Inventory query still not finish yet, sleep three seconds and then try query status");
            TimeUnit.MILLISECONDS.sleep(SLEEP_TIME);
            retryTime += SLEEP_TIME;

            // query the session status
            RestfulResponse statusResponse = RestfulProxy.get(INVENTORY_SESSION_URL + sessionID, sessionParam, option);
            // Only the base URL, without the session id, is passed to the response check.
            CommonUtil.checkResponse(INVENTORY_SESSION_URL, statusResponse);
            // retrieve status
            PerfInventoryFileResponse tmpPerfInvFileResponse = JSONParser.create()
                    .readValue(statusResponse.getResponseContent(), PerfInventoryFileResponse.class);
            finished = tmpPerfInvFileResponse.isFinished();

            if (finished) {
                // if it is finished.
                LOGGER.warn("Now finished is true");
                return tmpPerfInvFileResponse;
            }

            // give up after the maximum waiting time
            if (retryTime > MAX_TIME) {
                LOGGER.error("Failed to get inventory data file after {} mill seconds", MAX_TIME);
                break;
            }
        }

        LOGGER.warn("Congratulations, inventory query is finished, go on!!!");
        // When the wait times out, the original unfinished response is returned, and the caller
        // goes on to parse whatever file names it already held.
        return perfInvFileResponse;
    }

    /**
     * Parse inv files.
     * @param queryInvDataFiles
     * @return List<ResourceMap>
     */
    private List<ResourceMap> parseInvFiles(List<String> queryInvDataFiles) {
        List<ResourceMap> data = new ArrayList<>();
        for (String queryInvDataFile : queryInvDataFiles) {
            File dataFile = new File(queryInvDataFile);
            if (!dataFile.exists()) {
                LOGGER.error("File: {}  does not exist!!!", dataFile.getName());
                continue;
            }

            LOGGER.warn("Inventory file: {}", dataFile.getName());
            // read inventory data files
            try {
                CSVReader csvReader = new CSVReader(dataFile);
                boolean headFlag = true;

                while (csvReader.hasNext()) {
                    //Ignore the first row header
                    if (headFlag) {
                        // The first record is the header and is read and discarded. A file with
                        // only a header yields no entries.
                        csvReader.readNextRecord();
                        headFlag = false;
                        continue;
                    }
                    // get data content
                    String[] dataContent = csvReader.readNextRecord();

                    ResourceMap resourceMap = new ResourceMap();

                    // A row with exactly four fields is read as resInsID, dsrcID, dsrcResID, uuid,
                    // so the first field is skipped. Any other length is read as dsrcID,
                    // dsrcResID, uuid by shifting each index down by one. A row with fewer than
                    // three fields throws ArrayIndexOutOfBoundsException, which neither catch
                    // clause handles.
                    if (dataContent.length == DATA_CONTENT_DEFAULT_LENGTH) {
                        resourceMap.setEmsid(dataContent[DSRC_ID_INDEX]);
                        resourceMap.setEmsFdn(dataContent[DSRC_RES_ID_INDEX]);
                        if (!StringUtil.isEmpty(dataContent[UUID_INDEX])) {
                            resourceMap.setUniqueID(Long.parseLong(dataContent[UUID_INDEX]));
                        }
                    } else {
                        resourceMap.setEmsid(dataContent[RES_INS_ID_INDEX]);
                        resourceMap.setEmsFdn(dataContent[DSRC_ID_INDEX]);
                        if (!StringUtil.isEmpty(dataContent[DSRC_RES_ID_INDEX])) {
                            resourceMap.setUniqueID(Long.parseLong(dataContent[DSRC_RES_ID_INDEX]));
                        }
                    }

                    data.add(resourceMap);
                }
                // close is reached only after a full read. If an IOException is thrown during
                // reading, the reader is left open.
                csvReader.close();
            } catch (UnsupportedEncodingException e) {
                LOGGER.error("Unsupported encoding exception occurs while read file:{} , UnsupportedEncodingException :{}",
                        dataFile.getName(), e);
            } catch (IOException e) {
                LOGGER.error("IOException occurs while read file: {}.", dataFile.getName());
            }
        }
        return data;
    }

    /**
     * Gets resource keys.
     *
     * @param uuidMap the uuid map
     * @return the resource keys
     */
    public Map<String, Map<String, String>> getResourceKeys(Map<String, Set<String>> uuidMap) {
        RestfulParametes restfulParametes;
        Map<String, Map<String, String>> resTypeIdmaps = new HashMap<>();

        for (Map.Entry<String, Set<String>> resSpecId : uuidMap.entrySet()) {
            restfulParametes = getRestfulParametes(uuidMap, resSpecId);

            try {
                int offset = 0;
                RestfulResponse response = sendReq4ResourceKey(resSpecId, restfulParametes, offset);

                // parses the response
                ObjectMapper objectMapper = new ObjectMapper();
                // Default typing is turned off so the response is read only as the declared nested
                // string maps.
                objectMapper.deactivateDefaultTyping();
                Map<String, Map<String, String>> respContentMap = objectMapper
                        .readValue(response.getResponseContent(), new ResultReference());

                Map<String, String> kvPair = respContentMap.get("kvPair");
                resTypeIdmaps.put(resSpecId.getKey(), kvPair);

                long currRecord = 0L;
                long totalRecord = 0L;
                Map<String, String> record = respContentMap.get("record");
                // The counts arrive as strings and are parsed with Integer.parseInt, so values
                // above the int range throw. A response with no "record" object throws a
                // NullPointerException, which is not caught here.
                currRecord = Integer.parseInt(record.get("currRecord"));
                totalRecord = Integer.parseInt(record.get("totalRecord"));

                long counter = 0L;
                counter += currRecord;

                // The page offset starts at 0 and is sent as the last path segment, so the next
                // request asks for page 1.
                offset++;

                LOGGER.warn("currRecord {}, totalRecord {}, counter {}, pageToken {}",
                        currRecord, totalRecord,
                        counter, offset);

                // Paging stops on an empty page (currRecord 0) or once the running count reaches
                // totalRecord. For example, with totalRecord 250 and pages of 100, 100 and 50, the
                // loop requests offsets 1 and 2 after the first call at offset 0, then stops at a
                // count of 250.
                while (currRecord != 0 && counter < totalRecord) {
                    response = sendReq4ResourceKey(resSpecId, restfulParametes, offset);

                    respContentMap = objectMapper.readValue(
                            response.getResponseContent(), new ResultReference());
                    kvPair = respContentMap.get("kvPair");
                    // This merges into the map stored for this key from the first page, so the
                    // first page's kvPair must be non-null or this line throws a
                    // NullPointerException.
                    resTypeIdmaps.get(resSpecId.getKey()).putAll(kvPair);

                    record = respContentMap.get("record");
                    currRecord = Integer.parseInt(record.get("currRecord"));

                    counter += currRecord;
                    offset++;
                }
            } catch (ServiceException | IOException e) {
                LOGGER.warn("ServiceException occured while loading getResourceKeys");
            }
        }

        return resTypeIdmaps;
    }

    /**
     * Send req 4 resource key restful response.
     *
     * @param resSpecId the res spec id
     * @param restfulParametes the restful parametes
     * @param offset the offset
     * @return the restful response
     * @throws ServiceException the service exception
     */
    private RestfulResponse sendReq4ResourceKey(Map.Entry<String, Set<String>> resSpecId,
                                                RestfulParametes restfulParametes, int offset) throws ServiceException {
        String url = "/rest/performancemonitorservice/v1/unifiedinstance/resource/" + resSpecId.getKey() + "/"
                + offset;

        RestfulResponse response;
        response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, restfulParametes);
        LOGGER.warn("The response is {}", JSON.toJSONString(response));

        CommonUtil.checkResponse(url, response);

        return response;
    }

    /**
     * Gets restful parametes.
     *
     * @param uuidMap the uuid map
     * @param resSpecId the res spec id
     * @return the restful parametes
     */
    private RestfulParametes getRestfulParametes(Map<String, Set<String>> uuidMap,
                                                 Map.Entry<String, Set<String>> resSpecId) {
        //build the ID list
        Set<String> addedUniqueIds = uuidMap.get(resSpecId.getKey());
        List<Long> idList = new ArrayList<>(addedUniqueIds.size());
        for (String id : addedUniqueIds) {
            // Every id must parse as a long, otherwise NumberFormatException escapes
            // getResourceKeys.
            idList.add(Long.parseLong(id));
        }

        //Build the context
        RestfulParametes restfulParametes = new RestfulParametes();

        restfulParametes.setRawData(JsonUtil.toJson(idList));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        return restfulParametes;
    }

    /**
     * Load app res id mapping boolean.
     *
     * @return the boolean
     */
    public boolean loadAppResSpecResIdMapping(Map<String, Set<String>> uuidMap) {
        // Mappings are written into this instance's shared cache, so they mix with any loaded by
        // loadResSpecResIdMapping.
        AppInventoryManager.getinstance().loadResSpecResIdMapping(uuidMap, resourceMappingRespMap);
        return Constants.ZERO != resourceMappingRespMap.size();
    }

    /**
     * Gets ems resource id.
     *
     * @param resSpecId the res spec id
     * @param uniqueid the uniqueid
     * @return the ems resource id
     */
    public String getEMSResourceId(String resSpecId, String uniqueid) {
        if (!resourceMappingRespMap.containsKey(resSpecId)) {
            LOGGER.warn("Couldnot find {} in the map m_ResourceMappingResp", resSpecId);
            LOGGER.warn("Map size {}", resourceMappingRespMap.size());
            return null;
        }

        ResourceMappingResp temp = resourceMappingRespMap.get(resSpecId);

        for (ResourceMap obj : temp.getData()) {
            // Matches on the first entry with this uniqueID. A uniqueid that is not numeric throws
            // NumberFormatException. Entries whose uuid cell was empty keep the unset value of the
            // uniqueID field.
            if (obj.getUniqueID() == Long.parseLong(uniqueid)) {
                // When the entry has no FDN, the uniqueid itself is returned, so a non-null result
                // is not always an EMS FDN.
                return (null != obj.getEmsFdn()) && (!obj.getEmsFdn().isEmpty())
                            ? obj.getEmsFdn() : String.valueOf(uniqueid);
            }
        }

        LOGGER.warn("not found!!");
        return null;
    }

    /**
     * A named subclass captures the generic type Map<String, Map<String, String>> for Jackson at
     * runtime.
     */
    private static class ResultReference extends TypeReference<Map<String, Map<String, String>>> {
        ResultReference() {
            super();
        }
    }
}
