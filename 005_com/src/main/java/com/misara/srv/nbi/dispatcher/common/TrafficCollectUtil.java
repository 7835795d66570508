/*
 * Keeps a JSON dictionary file that maps PE link resource IDs to instance IDs, updating it on add,
 * delete and full-sync events, and for each event republishes the affected links downstream.
 * operPeLinkInvFromIns is the entry point. It queues work on one shared single-thread executor,
 * which reads the dictionary, picks the affected resource IDs through the regex-based operAdd,
 * operDel or operSynAll, and writes the updated dictionary back. The same resource ID list then
 * drives two outputs. selfGenerateInv fetches link details over REST, swaps resource IDs for
 * UUIDs, writes a CSV under a timestamped directory, copies it to the increment tree and asks the
 * prepare service to load it. selfGenerateInvChange fetches the links again, queries related
 * properties and posts analysis records in batches of 200. The same executor also runs a file
 * cleanup over both CSV trees, once at startup and then every two days.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.idgen.IDGenUtil;
import com.misara.cbb.sdk.idgen.IDGenerate;
import com.misara.srv.nbi.dispatcher.model.LegacyReqParamModel;
import com.misara.srv.nbi.dispatcher.model.PeLink;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * All working state is static, while init and destroy are instance lifecycle callbacks. Creating
 * and destroying any instance therefore starts or stops the one executor shared by every caller.
 * After destroy has run, tasks submitted by operPeLinkInvFromIns are rejected by the executor.
 */
public final class TrafficCollectUtil {

    private static final Logger LOG = OssLogFactory.getLogger(TrafficCollectUtil.class);
    /**
     * A single thread runs the cleanup task and every inventory operation in submission order.
     * Because of this, the read-modify-write of the instance dictionary file is never run by two
     * tasks at once.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    /**
     * The header has 17 columns. fillCsvPeLinkData must emit values in exactly this order, ending
     * each row with the nativeId column and a newline.
     */
    private static final String PELINK_CSV_TITLE = "userLabel,showName,aEndIfIP,aEndVrf,description,linkSpeed,aEndInterfaceID,"
            + "zEndInterfaceID,zEndIfIP,resId,zEndVrf,linkType,aliasNameList,zEndDeviceID,aEndDeviceID,direction,nativeId" + "\n";
    /**
     * Used with a timestamp and CSV to build names of the form /HI_INV_PELink_<timestamp>.csv.
     * writeResDataToCSV joins it to a directory path.
     */
    private static final String HI_INV = "/HI_INV_PELink_";
    private static final String RES_NAME = "PELink";
    private static final String CSV = ".csv";
    private static final String ADD_OPER = "add";
    private static final String DEL_OPER = "delete";
    /**
     * A generic type template passed to JsonUtil.fromJson. With List and PeLink as arguments it
     * describes List<PeLink>.
     */
    private static final String TYPEREFERENCE_LIST_LIKE = "{0}<{1}>";
    /**
     * Timeout for analysis data posts: 1800000 ms is 30 minutes.
     */
    private static final int REST_TIME_OUT = 1800000;
    private static final String GET_PELINK_URL = "/rest/vpncfsfulfillmentservice/v1/l3vpn-svcs/pelink";
    private static final String REST_PUER_CAL_INV_RES = "/rest/prepareservice/v1/res";
    /**
     * Local working tree where CSVs are written, laid out as
     * <timestamp>/PELink_<timestamp>/<add|delete>/.
     */
    private static final String COLLECT_SYNC_DATA_SRC_PATH =
            DefaultEnvUtil.getAppShareDir() + File.separator + "MisaRaCollectorInventory";
    /**
     * Copy target for the working tree. Its <timestamp>/resource path is what gets reported to the
     * prepare service.
     */
    private static final String COLLECT_SYNC_DATA_DST_PATH =
            DefaultEnvUtil.getAppShareDir() + File.separator + "puer_data" + File.separator + "invcollector" + File.separator + "INCREMENT";
    /**
     * Directory that holds PELinkIns.json, the persisted map from resource ID to instance ID.
     */
    private static final String PELINK_INSTANCE_FILE_PATH = DefaultEnvUtil.getAppShareDir()
            .concat(File.separator)
            .concat("PELink");
    private static final String PELINK_INS_FILE_NAME = "PELinkIns.json";
    /**
     * Both CSV trees are registered for deletion again on every scheduled cleanup run.
     */
    private static final List<String> CLEAR_FILE_PATH_LST = Arrays.asList(COLLECT_SYNC_DATA_SRC_PATH,
            COLLECT_SYNC_DATA_DST_PATH);
    private static final String DOUBLE_QUOTE_STR = "\"";
    private static final String COMMA = ",";
    private static final String NEWLINE = "\n";
    private static final String PERMISSION_FILE = "rw-r-----";
    private static final char DOUBLE_QUOTE = '\"';
    /**
     * ZERO and TWO_NUM are the initial delay and the period, in days, of the cleanup schedule. OK
     * is the HTTP success status compared against REST responses.
     */
    private static final Integer ZERO = 0, TWO_NUM = 2, OK = 200;
    /**
     * Operation codes shared by the dispatcher and helpers: 1 adds, 2 deletes, 9 does a full sync.
     * TWO_HUNDRED is the batch size for REST calls.
     */
    private static final int TWO_HUNDRED = 200, ADD_OPER_ID = 1, DEL_OPER_ID = 2, ALL_SYNCH_ID = 9;
    private static final String SERVICE_TYPE = "serviceType", DSRCRESID = "dsrcResID", RES_INS_ID = "res_ins_id", AREA1 = "area1",
            AREA2 = "area2", AREA3 = "area3", SHOWNAME = "showName";

    /**
     * Runs the cleanup right away and then every two days on the shared thread. While the cleanup
     * runs, queued inventory tasks wait behind it.
     */
    @PostConstruct
    public void init() {
        // The paths are registered before each run so that DeleteFileTask sees both trees. It runs
        // synchronously inside the scheduled job.
        EXECUTOR.scheduleAtFixedRate(() -> {
            for (String delPath : CLEAR_FILE_PATH_LST) {
                DeleteInvFileMgr.addInvFilesName(delPath);
            }
            //启动文件清除任务
            DeleteFileTask deleteTask = new DeleteFileTask();
            deleteTask.run();
        }, ZERO, TWO_NUM, TimeUnit.DAYS);
    }

    /**
     * Lets already queued inventory tasks finish for up to 200 seconds, then interrupts whatever
     * is still running.
     */
    @PreDestroy
    public void destroy() {
        try {
            EXECUTOR.shutdown();
            // at most wait for 200 seconds
            if (!EXECUTOR.awaitTermination(200L, TimeUnit.SECONDS)) {
                EXECUTOR.shutdownNow();
            }
        } catch (InterruptedException e) {
            LOG.error("awaitTermination interrupted");
            EXECUTOR.shutdownNow();
        }
    }

    /**
     * operType selects add (1), delete (2) or full sync (9); any other value does nothing. For add
     * and delete, data is a LegacyReqParamModel JSON whose requestData is scanned. For full sync,
     * the raw data string is scanned directly.
     */
    public static void operPeLinkInvFromIns(final int operType, final String data) {
        // Each call is queued on the shared single-thread executor; work runs
        // asynchronously and the caller gets no result or error.
        EXECUTOR.execute(() -> {
            // A missing file and a failed read both come back as null and are treated as an empty
            // dictionary. If a read fails, the next write therefore replaces the file with only
            // the entries touched by this call.
            String existInsStr = readVoFromFile();
            Map<String, Integer> existsIns = new HashMap<>();
            if (!StringUtils.isEmpty(existInsStr)) {
                existsIns = JSON.parseObject(existInsStr, new TypeReference<HashMap<String, Integer>>() {
                });
            }
            LOG.warn("existInsStr is {}", existInsStr);
            // resId2InsId and resIds are filled together by the operation helpers. The map feeds
            // the dictionary update, and the list of {"resId": id} maps feeds both publishing
            // steps.
            Map<String, Integer> resId2InsId = new HashMap<>();
            List<Map<String, String>> resIds = new ArrayList<>();
            LegacyReqParamModel addModel, delModel;
            switch (operType) {
                case ADD_OPER_ID:
                    addModel = JsonUtil.fromJson(data, LegacyReqParamModel.class);
                    operAdd(resId2InsId, addModel.getRequestData(), resIds);
                    break;
                case DEL_OPER_ID:
                    delModel = JsonUtil.fromJson(data, LegacyReqParamModel.class);
                    operDel(existsIns, resId2InsId, delModel.getRequestData(), resIds);
                    break;
                case ALL_SYNCH_ID:
                    operSynAll(existsIns, resId2InsId, data, resIds);
                    break;
                default:
                    return;
            }
            LOG.warn("Before writeInsInfoToFile. resId2InsId is {}.", JsonUtil.toJson(resIds));
            // Stops when nothing matched, for example when a delete names only instance IDs absent
            // from the dictionary. In that case the dictionary file and the downstream data stay
            // untouched.
            if (CollectionUtils.isEmpty(resIds) && resId2InsId.isEmpty()) {
                LOG.error("resIds and resId2InsId is empty.");
                return;
            }
            // The dictionary is persisted before publishing. Failures in the later REST or file
            // steps are only logged and do not roll it back.
            writeInsInfoToFile(existsIns, resId2InsId, operType);
            selfGenerateInv(operType, resIds);
            selfGenerateInvChange(operType, resIds);
            LOG.warn("End OperPeLinkInvFromIns.");
        });
    }

    /**
     * Scans the raw JSON for numbers after "id": up to the next comma. For example,
     * {"id":42,"name":"x"} yields 42. Only IDs already stored as instance IDs in the dictionary
     * are kept. A captured value that is not a plain integer, such as a quoted string, makes
     * parseInt throw and ends the queued task.
     */
    private static void operSynAll(Map<String, Integer> existsIns, Map<String, Integer> resId2InsId, String json, List<Map<String, String>> resIds) {
        Matcher m = Pattern.compile("\"id\":([^)]*?),").matcher(json);
        while (m.find()) {
            int instanceId = Integer.parseInt(m.group(1));
            if (!existsIns.containsValue(instanceId)) {
                // instanceId is not dic's id
                continue;
            }
            operRes(existsIns, instanceId, resId2InsId, resIds);
        }
    }

    /**
     * Same scan as operSynAll but keyed on "instanceID". Delete events can only remove links whose
     * instance ID is already in the dictionary.
     */
    private static void operDel(Map<String, Integer> existsIns, Map<String, Integer> resId2InsId, String json, List<Map<String, String>> resIds) {
        Matcher m = Pattern.compile("\"instanceID\":([^)]*?),").matcher(json);
        while (m.find()) {
            int instanceId = Integer.parseInt(m.group(1));
            if (!existsIns.containsValue(instanceId)) {
                // instanceId is not dic's id
                continue;
            }
            operRes(existsIns, instanceId, resId2InsId, resIds);
        }
    }

    /**
     * Reverse lookup from instance ID to resource ID. Stops at the first matching entry, so if
     * several resource IDs share one instance ID, only one of them, in HashMap iteration order, is
     * chosen.
     */
    private static void operRes(Map<String, Integer> existsIns, int instanceId, Map<String, Integer> resId2InsId, List<Map<String, String>> resIds) {
        for (Entry<String, Integer> next : existsIns.entrySet()) {
            // The Integer value is unboxed here, so the comparison is numeric rather than by
            // reference.
            if (instanceId == next.getValue()) {
                HashMap<String, String> map = new HashMap<>(1);
                map.put("resId", next.getKey());
                resIds.add(map);
                resId2InsId.put(next.getKey(), instanceId);
                return;
            }
        }
    }

    /**
     * The regex is only a gate: the request must contain resTypeID 1044 or 691044 somewhere.
     * Entries are then read from instancePacket.instance, and only those whose own resTypeID
     * prints as "1044" are kept. For example, an entry with resTypeID 1044, resID "abc" and
     * instanceID "7" adds {"resId":"abc"} and abc→7.
     */
    private static void operAdd(Map<String, Integer> resId2InsId, String json, List<Map<String, String>> resIds) {
        Matcher m = Pattern.compile(",\"resTypeID\":(691044|1044),").matcher(json);
        if (!m.find()) {
            LOG.warn("resTypeID is not 1044 or 691044!");
            return;
        }
        Map<String, Object> map = JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {
        });
        String instancePacketStr = JsonUtil.toJson(map.get("instancePacket"));
        Map<String, Object> instancesMap = JSON.parseObject(instancePacketStr, new TypeReference<HashMap<String, Object>>() {
        });
        String instancesStr = JsonUtil.toJson(instancesMap.get("instance"));
        List<Map<String, Object>> instancesLst =
                JsonUtil.fromJson(instancesStr, "{0}<{1}<{2},{3}>>", new Class[] {List.class, Map.class, String.class, Object.class});
        for (Map<String, Object> tmpMap : instancesLst) {
            // Entries of type 691044 pass the gate above but are skipped here, so a request
            // holding only those produces no resource IDs.
            if (!String.valueOf(tmpMap.get("resTypeID")).equals("1044")) {
                continue;
            }
            HashMap<String, String> innerMap = new HashMap<>(1);
            innerMap.put("resId", String.valueOf(tmpMap.get("resID")));
            resIds.add(innerMap);
            // instanceID must parse as an int; a missing or non-numeric value throws and ends the
            // queued task. A missing resID becomes the text "null".
            resId2InsId.put(String.valueOf(tmpMap.get("resID")), Integer.parseInt(String.valueOf(tmpMap.get("instanceID"))));
        }
    }

    /**
     * mkdir creates only the last directory level, so the shared app directory must already exist.
     * A new dictionary file is created owner read/write only. Every write truncates the file and
     * stores the full merged map.
     */
    private static void writeInsInfoToFile(Map<String, Integer> existsIns, Map<String, Integer> resId2InsId, int operType) {
        File rootDir = new File(PELINK_INSTANCE_FILE_PATH);
        if (!rootDir.exists() && !rootDir.mkdir()) {
            LOG.warn("[writeInsInfoToFile] create root dir failed.");
            return;
        }
        File file = FileUtils.getFile(PELINK_INSTANCE_FILE_PATH + File.separator + PELINK_INS_FILE_NAME);
        if (file == null) {
            LOG.error("[writeInsInfoToFile] file is null!");
            return;
        }
        if (!file.exists()) {
            // create file
            if (!createFileWithPermissions(file)) {
                LOG.error("[writeInsInfoToFile] writeVoToFile error!");
                return;
            }
        }
        // This call also mutates existsIns in place, so afterwards the caller's map holds the
        // merged state.
        String insStr = convertIns2String(existsIns, resId2InsId, operType);
        long time = System.currentTimeMillis();
        // Files.newOutputStream truncates an existing file by default, so the old dictionary is
        // fully replaced.
        try (OutputStream fos = Files.newOutputStream(Paths.get(file.getCanonicalPath()))) {
            // 调用中的write方法，将数据写入文件
            fos.write(insStr.getBytes(StandardCharsets.UTF_8), 0, insStr.getBytes(StandardCharsets.UTF_8).length);
            LOG.error("[writeInsInfoToFile] : write file successfully. File name is {}. time is {}", file.getName(), time);
        } catch (IOException e) {
            LOG.error("[writeInsInfoToFile] : write file IOException.");
        }
    }

    /**
     * For add and full sync, new pairs are merged in, and a resource ID that is already present
     * gets the new instance ID. For delete, the listed resource IDs are removed. An unknown type
     * would yield an empty string, but the dispatcher returns before reaching this point for
     * unknown types.
     */
    private static String convertIns2String(Map<String, Integer> existsIns, Map<String, Integer> resId2InsId, int operType) {
        switch (operType) {
            case ADD_OPER_ID:
            case ALL_SYNCH_ID:
                existsIns.putAll(resId2InsId);
                break;
            case DEL_OPER_ID:
                // operation delete
                for (Entry<String, Integer> entry : resId2InsId.entrySet()) {
                    existsIns.remove(entry.getKey());
                }
                break;
            default:
                return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(JsonUtil.toJson(existsIns));
        return sb.toString();
    }

    /**
     * Returns the raw JSON text, or null when the file is missing or cannot be read.
     */
    private static String readVoFromFile() {
        File file = new File(PELINK_INSTANCE_FILE_PATH + File.separator + PELINK_INS_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.error("[srv][network][iem] :readIEMJsonFile IOException. FileName is {}.", file.getName());
        }
        return null;
    }

    /**
     * Public, and also called from the dispatcher. lst holds {"resId": id} maps. The operation
     * type only chooses the add or delete subfolder for the CSV. The boolean outcome of the sync
     * request is logged and not returned.
     */
    public static void selfGenerateInv(int operType, List<Map<String, String>> lst) {
        List<PeLink> peLinks = getPeLinks(lst);
        if (org.apache.commons.collections.CollectionUtils.isEmpty(peLinks)) {
            LOG.error("pelinks is empty.");
            return;
        }
        StringBuilder data = new StringBuilder(PELINK_CSV_TITLE);
        // Must run before the CSV is built, so that the resId column carries the UUID and the
        // nativeId column carries the original resource ID.
        updateResId2Uuid(peLinks);
        fillCsvPeLinkData(peLinks, data);
        // handle the csv data
        String syncFilePath = writeResDataToCSV(data, operType);
        if (StringUtils.isEmpty(syncFilePath)) {
            LOG.error("syncFilePath is empty.");
            return;
        }
        boolean syncOk = sendRequestToInvDCForSync(syncFilePath);
        LOG.warn("misaRaCollectorSync end status :{}, syncFilePath :{}.", syncOk, syncFilePath);
    }

    /**
     * Re-queries the same links, because the PeLink objects from selfGenerateInv are not shared,
     * and converts their IDs the same way. It then collects native, device and interface IDs,
     * queries their properties and posts the converted records as analysis data.
     */
    private static void selfGenerateInvChange(int operType, List<Map<String, String>> lst) {
        List<PeLink> peLinks = getPeLinks(lst);
        if (org.apache.commons.collections.CollectionUtils.isEmpty(peLinks)) {
            LOG.error("pelinks is empty.");
            return;
        }
        updateResId2Uuid(peLinks);
        // Fields requested for the PE link records. neInventoryFields below is used for the device
        // query and for both interface queries.
        List<String> PeLinkInventoryFields = new ArrayList<>();
        PeLinkInventoryFields.add(DSRCRESID);
        PeLinkInventoryFields.add(SERVICE_TYPE);
        List<String> neInventoryFields = new ArrayList<>();
        neInventoryFields.add(DSRCRESID);
        neInventoryFields.add(SHOWNAME);
        neInventoryFields.add(RES_INS_ID);
        neInventoryFields.add("domainType");
        neInventoryFields.add(AREA1);
        neInventoryFields.add(AREA2);
        neInventoryFields.add(AREA3);
        List<String> nativeIds = new ArrayList<>();
        List<String> endDeviceIds = new ArrayList<>();
        List<String> endInterfaceIds = new ArrayList<>();
        propertyListFromPeLinkData(peLinks, nativeIds, endDeviceIds, endInterfaceIds);
        Map<String, List<Map<String, Object>>> anlyDataList = new HashMap<>();
        List<Map<String, Object>> peLinkAnlyMapList = new ArrayList<>(lst.size());
        // For delete, a first conversion runs before any property query has filled anlyDataList
        // and is posted as a delete. The same list is then passed through the conversion again
        // below and posted again with the same operation type.
        if (operType == DEL_OPER_ID) {
            TrafficCollectChange.peLinkDataChangeToPeLinkAnlyData(peLinks, peLinkAnlyMapList, anlyDataList);
            peLinkAnlyDataInsertAnlyDataBase(operType, peLinkAnlyMapList);
        }
        LOG.warn("peLinkAnlyQuery start");
        List<Map<String, Object>> peLinkPropertyList =
                TrafficCollectQuery.queryPeLinkInfoFromAnlyAll(nativeIds, PeLinkInventoryFields, RES_NAME);
        List<Map<String, Object>> nePropertyList =
                TrafficCollectQuery.queryPeLinkInfoFromAnlyAll(endDeviceIds, neInventoryFields, "NE");
        // Interface IDs are queried twice, under the IPInterface and PTN_Ethernetport resource
        // types. Both queries use the device field list.
        List<Map<String, Object>> neIntPropertyList =
                TrafficCollectQuery.queryPeLinkInfoFromAnlyAll(endInterfaceIds, neInventoryFields, "IPInterface");
        List<Map<String, Object>> ethPropertyList =
                TrafficCollectQuery.queryPeLinkInfoFromAnlyAll(endInterfaceIds, neInventoryFields, "PTN_Ethernetport");
        // These four keys are the names under which the query results are handed to
        // TrafficCollectChange.
        anlyDataList.put("peLinkPropertyList", peLinkPropertyList);
        anlyDataList.put("nePropertyList", nePropertyList);
        anlyDataList.put("neIntPropertyList", neIntPropertyList);
        anlyDataList.put("ethPropertyList", ethPropertyList);
        LOG.warn("peLinksList ={}", peLinks);
        LOG.warn("anlyDataList={}", anlyDataList);
        TrafficCollectChange.peLinkDataChangeToPeLinkAnlyData(peLinks, peLinkAnlyMapList, anlyDataList);
        LOG.warn("BeforeOper peLinkAnlyMapList={}", peLinkAnlyMapList);
        peLinkAnlyDataInsertAnlyDataBase(operType, peLinkAnlyMapList);
    }

    /**
     * Splits the list into chunks of 200 and posts each one, as add for types 1 and 9 and as
     * delete for type 2. For 450 records, batchNum=2 and remainNum=50, giving posts of [0,200),
     * [200,400) and then [400,450). When the size is a multiple of 200, including zero, the last
     * post is an empty chunk.
     */
    public static void peLinkAnlyDataInsertAnlyDataBase(final int operType, List<Map<String, Object>> peLinkAnlyMapList) {
        // batch, if >200
        LOG.warn("peLinkAnlyDataInsert start");
        int batchNum = peLinkAnlyMapList.size() / TWO_HUNDRED;
        int remainNum = peLinkAnlyMapList.size() % TWO_HUNDRED;
        int currBatchNum = ZERO;
        switch (operType) {
            case ADD_OPER_ID:
            case ALL_SYNCH_ID:
                do {
                    if (currBatchNum == batchNum) {
                        actionAnlyDataBase(ADD_OPER, peLinkAnlyMapList.subList(currBatchNum * TWO_HUNDRED, currBatchNum * TWO_HUNDRED + remainNum));
                        break;
                    } else {
                        // Java evaluates the arguments left to right, so the start index uses the
                        // old counter and the end index the incremented one. With the counter at
                        // 0, this gives subList(0,200) and leaves the counter at 1.
                        actionAnlyDataBase(ADD_OPER, peLinkAnlyMapList.subList(currBatchNum++ * TWO_HUNDRED, currBatchNum * TWO_HUNDRED));
                    }
                } while (currBatchNum <= batchNum);
                break;
            case DEL_OPER_ID:
                do {
                    if (currBatchNum == batchNum) {
                        actionAnlyDataBase(DEL_OPER, peLinkAnlyMapList.subList(currBatchNum * TWO_HUNDRED, currBatchNum * TWO_HUNDRED + remainNum));
                        break;
                    } else {
                        actionAnlyDataBase(DEL_OPER, peLinkAnlyMapList.subList(currBatchNum++ * TWO_HUNDRED, currBatchNum * TWO_HUNDRED));
                    }
                } while (currBatchNum <= batchNum);
                break;
            default:
                break;
        }
    }

    /**
     * Posts one batch with owner ANLY, resource type PELink and data type inv, under a 30-minute
     * timeout. A non-200 status or a ServiceException is only logged; there is no retry and no
     * result for the caller.
     */
    private static void actionAnlyDataBase(String action, List<Map<String, Object>> peLinkAnlyMapList) {
        HashMap<String, Object> rawData = new HashMap<>();
        rawData.put("action", action);
        rawData.put("owner", "ANLY");
        rawData.put("resType", RES_NAME);
        rawData.put("dataType", "inv");
        rawData.put("datas", peLinkAnlyMapList);
        LOG.warn("peLinkAnlyOperData is {}", rawData);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(JsonUtil.toJson(rawData));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        String url = "/rest/trafficinvcollectorservice/v1/inv/data";
        RestfulOptions restfulOptions = new RestfulOptions();
        restfulOptions.setRestTimeout(REST_TIME_OUT);
        try {
            RestfulResponse response = RestfulProxy.post(url, restfulParametes, restfulOptions);
            if (response.getStatus() != OK) {
                LOG.warn("{} relation return code: {} response:{}", action, response.getStatus(), response.getResponseContent());
            }
        } catch (ServiceException e) {
            LOG.error("peLinkAnlyDataInsertAnlyDataBase ServiceException, {}", e.getMessage());
        }
    }

    /**
     * Queries link details in chunks of 200 resource IDs, using the same counter pattern as
     * peLinkAnlyDataInsertAnlyDataBase. Each chunk is posted as a JSON array of {"resId": id}
     * maps. A chunk that fails contributes nothing, so the result may cover only some of the IDs.
     * An empty input still sends one query with an empty array.
     */
    private static List<PeLink> getPeLinks(List<Map<String, String>> lst) {
        List<PeLink> peLinks = new ArrayList<>(lst.size());
        // batch, if >200
        int batchNum = lst.size() / TWO_HUNDRED;
        int remainNum = lst.size() % TWO_HUNDRED;
        int currBatchNum = ZERO;
        do {
            if (currBatchNum == batchNum) {
                peLinks.addAll(queryPeLinkInfo(JsonUtil.toJson(lst.subList(currBatchNum * TWO_HUNDRED, currBatchNum * TWO_HUNDRED + remainNum))));
                break;
            } else {
                peLinks.addAll(queryPeLinkInfo(JsonUtil.toJson(lst.subList(currBatchNum++ * TWO_HUNDRED, currBatchNum * TWO_HUNDRED))));
            }
        } while (currBatchNum <= batchNum);
        return peLinks;
    }

    /**
     * Keeps the original resource ID in nativeId, then maps each resource ID to a common long ID
     * and that long ID to a UUID, which becomes the new resId. If either lookup throws
     * ServiceException, every resId keeps its original value, because resId is only overwritten in
     * the final loop.
     */
    private static void updateResId2Uuid(List<PeLink> peLinks) {
        List<String> exidList = new ArrayList<>(peLinks.size());
        for (PeLink link : peLinks) {
            link.setNativeId(link.getResId());
            exidList.add(link.getResId());
        }
        LOG.warn("exidList is {}", JsonUtil.toJson(exidList));
        Map<String, Long> exId2LongId;
        try {
            exId2LongId = IDGenerate.getCommonLongID(exidList);
            LOG.warn("exId2LongId is {}", JsonUtil.toJson(exId2LongId));
            List<Long> longIds = new ArrayList<>(exId2LongId.size());
            for (Entry<String, Long> entry : exId2LongId.entrySet()) {
                longIds.add(entry.getValue());
            }
            Map<Long, String> longId2Uuid = IDGenUtil.getUUIDByLongID(longIds);
            LOG.warn("longId2Uuid is {}", JsonUtil.toJson(longId2Uuid));
            for (PeLink link : peLinks) {
                String uuid = longId2Uuid.get(exId2LongId.get(link.getResId()));
                link.setResId(uuid);
            }
        } catch (ServiceException e) {
            LOG.error("ServiceException", e.getMessage());
        }

    }

    /**
     * Uses one timestamp for both the directory and the file name, writes the CSV under the
     * working tree, sets its mode to rw-r-----, copies the whole timestamp directory to the
     * increment tree, and then deletes the local CSV. Returns the copied resource path; returns
     * null on an IO or directory failure, and an empty string when the copy fails.
     */
    private static String writeResDataToCSV(StringBuilder data, int operType) {
        String dateString = getDateString();
        String fileName = HI_INV + dateString + CSV;
        try {
            // create dir
            File operDir = createDir(dateString, operType);
            // get all relative path
            String filePath = operDir + File.separator + fileName;
            // create file
            File fileStream = new File(filePath);
            // If a file of the same name already exists because two calls produced the same
            // timestamp string, createNewFile returns false. The writer below then overwrites that
            // file.
            boolean fileStatus = fileStream.createNewFile();
            if (fileStatus) {
                LOG.info("file is created successfuly");
            }
            fileStream.setReadable(true, true);
            boolean writeStatus = fileStream.setWritable(true, true);
            if (!writeStatus) {
                LOG.error("user does not have permission to change the access permissions of this file");
            }
            fileStream.setExecutable(false, false);
            // Files.newBufferedWriter(Path) writes UTF-8 and truncates any existing content.
            try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(filePath))) {
                writer.write(data.toString());
            }
            // Sets the file to owner read/write and group read once the data is written.
            Set<PosixFilePermission> perms = PosixFilePermissions.fromString(PERMISSION_FILE);
            Files.setPosixFilePermissions(fileStream.toPath(), perms);
            LOG.warn("Copying inventory files to puer...");
            // The source CSV is deleted after copying, so the destination holds the data file.
            String syncPath = copyInventoryFilesToPuer(dateString);
            deleteFileIfExists(fileStream);
            return syncPath;
        } catch (IOException | ServiceException e) {
            LOG.error("write file IOEx. fileName={}", fileName);
        }
        return null;
    }

    /**
     * A failed delete is only logged, so the CSV may remain in the working tree until the
     * scheduled cleanup.
     */
    private static void deleteFileIfExists(File fileStream) {
        if (fileStream.exists() && !fileStream.delete()) {
            LOG.warn("fileStream delete failed.");
        }
    }

    /**
     * Builds <src>/<timestamp>/PELink_<timestamp>/<add|delete>, creating one level at a time.
     * Returns null if the root cannot be created. If the timestamp level fails, this is only
     * logged, and the next mkdir then fails and throws. The last two levels and an unknown
     * operation type throw ServiceException.
     */
    private static File createDir(String dateString, int operType) throws ServiceException {
        File rootDir = new File(COLLECT_SYNC_DATA_SRC_PATH);
        if (!rootDir.exists() && !rootDir.mkdir()) {
            LOG.warn("create tmp root dir failed.");
            return null;
        }
        try {
            File timeDir = new File(rootDir.getCanonicalPath().concat(File.separator).concat(dateString));
            if (!timeDir.exists() && !timeDir.mkdir()) {
                LOG.warn("create res dir failed. {}", dateString);
            }
            File resDir = new File(timeDir.getCanonicalPath().concat(File.separator).concat(RES_NAME).concat(
                    "_").concat(dateString));
            if (!resDir.exists() && !resDir.mkdir()) {
                LOG.warn("create res dir failed. {}", RES_NAME);
                throw new ServiceException("create dir failed");
            }
            // create sub folder based on operation type
            StringBuilder operStr = new StringBuilder(resDir.getCanonicalPath());
            String dirName = getDirNameByOperationType(operType);
            if ("".equals(dirName)) {
                throw new ServiceException("create dir failed.");
            }
            operStr.append(File.separator).append(dirName);
            File operDir = new File(operStr.toString());
            if (!operDir.exists() && !operDir.mkdir()) {
                LOG.error("create oper dir failed. {}", operDir.getCanonicalPath());
                throw new ServiceException("create dir failed");
            }
            return operDir;
        } catch (IOException e) {
            throw new ServiceException(String.format(Locale.ROOT,"create dir failed.caused by %s", e.getCause()));
        }
    }

    private static String getDateString() {
        // eg. 20210130092347
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Full sync (9) shares the add folder with add (1); any other code yields an empty name, which
     * createDir rejects.
     */
    private static String getDirNameByOperationType(int operType) {
        switch (operType) {
            case ADD_OPER_ID:
            case ALL_SYNCH_ID:
                return ADD_OPER;
            case DEL_OPER_ID:
                return DEL_OPER;
            default:
                return "";
        }
    }

    /**
     * Copies <src>/<timestamp> to <dst>/<timestamp>/resource and returns that destination path. If
     * the source directory does not exist, nothing is copied but the path is still returned. An
     * IOException returns an empty string, which selfGenerateInv treats as a failure.
     */
    private static String copyInventoryFilesToPuer(String timeDirStr) {
        String syncFilePath = COLLECT_SYNC_DATA_DST_PATH.concat(File.separator).concat(timeDirStr);
        File dest = new File(syncFilePath.concat("/resource"));
        try {
            String srcPath = COLLECT_SYNC_DATA_SRC_PATH.concat(File.separator).concat(timeDirStr);
            File source = new File(srcPath);
            LOG.debug("Source :{}", source);
            LOG.debug("Dest :{}", dest);
            if (source.exists()) {
                FileUtils.copyDirectory(source, dest);
            }
            LOG.info("adding the folder {} to delete list ...", timeDirStr);
        } catch (IOException e) {
            LOG.warn("copyInventoryFilesToPuer IOEx.");
            return "";
        }
        return syncFilePath.concat("/resource");
    }

    /**
     * Posts the JSON array of resource IDs and parses the body as List<PeLink>. A
     * ServiceException, a null response or a non-200 status all return an empty list, so callers
     * cannot tell a failure from no matches.
     */
    private static List<PeLink> queryPeLinkInfo(String resIds) {
        RestfulParametes param = new RestfulParametes();
        param.putHttpContextHeader("Content-Type", "application/json");
        param.setRawData(resIds);
        RestfulResponse response;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(GET_PELINK_URL, param);
        } catch (ServiceException e) {
            LOG.error("selfGenerateInv ServiceException, {}", e.getMessage());
            return Collections.emptyList();
        }
        if ( null == response || response.getStatus() != OK) {
            LOG.error("queryPeLinkInfo response is null or response status is not 200");
            return Collections.emptyList();
        }
        LOG.warn("queryPeLinkInfo resIds is {}, response is {}.", resIds, response.getResponseContent());
        return JsonUtil.fromJson(response.getResponseContent(), TYPEREFERENCE_LIST_LIKE, new Class[] {List.class, PeLink.class});

    }

    /**
     * Writes one row per link in header order. String fields are wrapped in double quotes, and a
     * null field is written as the bare text null. linkSpeed is appended unquoted. The
     * aliasNameList column is always an empty quoted value. Enum fields use name().
     */
    private static void fillCsvPeLinkData(List<PeLink> peLinks, StringBuilder data) {
        for (PeLink peLink : peLinks) {
            dataAppend(data, peLink.getUserLabel(), COMMA);
            dataAppend(data, peLink.getShowName(), COMMA);
            dataAppend(data, peLink.getAEndIfIP(), COMMA);
            dataAppend(data, peLink.getAEndVrf(), COMMA);
            dataAppend(data, peLink.getDescription(), COMMA);
            data.append(peLink.getLinkSpeed());
            data.append(COMMA);
            dataAppend(data, peLink.getAEndInterfaceID(), COMMA);
            dataAppend(data, peLink.getZEndInterfaceID(), COMMA);
            dataAppend(data, peLink.getZEndIfIP(), COMMA);
            dataAppend(data, peLink.getResId(), COMMA);
            dataAppend(data, peLink.getZEndVrf(), COMMA);
            dataNameAppend(data, null == peLink.getLinkType(),
                    null == peLink.getLinkType() ? null : peLink.getLinkType().name(), COMMA);
            data.append(DOUBLE_QUOTE);
            data.append("");
            data.append(DOUBLE_QUOTE);
            data.append(COMMA);
            dataAppend(data, peLink.getZEndDeviceID(), COMMA);
            dataAppend(data, peLink.getAEndDeviceID(), COMMA);
            dataNameAppend(data, null == peLink.getDirection(),
                    null == peLink.getDirection() ? null : peLink.getDirection().name(), COMMA);
            dataAppend(data, peLink.getNativeId(), NEWLINE);
        }
    }

    /**
     * When flag is true, the null String is appended, which writes the four characters null
     * followed by the separator.
     */
    private static void dataNameAppend(StringBuilder data, boolean flag, String name, String comma) {
        data.append(flag? null :DOUBLE_QUOTE_STR.concat(name).concat(DOUBLE_QUOTE_STR)).append(comma);
    }

    /**
     * Same quoting rule as dataNameAppend: a non-null value becomes "value" plus the separator,
     * and null becomes null plus the separator.
     */
    private static void dataAppend(StringBuilder data, String userLabel, String comma) {
        data.append(userLabel == null? null :DOUBLE_QUOTE_STR.concat(userLabel).concat(DOUBLE_QUOTE_STR)).append(comma);
    }

    /**
     * Adds one native ID, two device IDs and two interface IDs per link, so three links yield
     * lists of 3, 6 and 6 entries. Nulls and duplicates are kept as they are.
     */
    private static void propertyListFromPeLinkData(List<PeLink> peLinks, List<String> nativeIds, List<String> endDeviceIds,
            List<String>  endInterfaceIds) {
        for (PeLink peLink : peLinks) {
            nativeIds.add(peLink.getNativeId());
            endDeviceIds.add(peLink.getAEndDeviceID());
            endDeviceIds.add(peLink.getZEndDeviceID());
            endInterfaceIds.add(peLink.getAEndInterfaceID());
            endInterfaceIds.add(peLink.getZEndInterfaceID());
        }
        LOG.warn("propertyList nativeIds={}, endDeviceIds={},endInterfaceIds={}", nativeIds, endDeviceIds, endInterfaceIds);
    }

    /**
     * request for sync
     */
    private static boolean sendRequestToInvDCForSync(String syncFilePath) {
        if (syncFilePath == null || syncFilePath.isEmpty()) {
            LOG.warn("syncFilePath is empty.{}", syncFilePath);
            return false;
        }
        Map<String, String> mapPath = new HashMap<>();
        mapPath.put("dsrcid", "2");
        mapPath.put("proctype", "INCREMENT");
        mapPath.put("datapath", syncFilePath);
        mapPath.put("dwhsvctype", "invdata");
        List<Map<String, String>> listInventoryDetails = new ArrayList<>();
        listInventoryDetails.add(mapPath);
        return pushInventoryToPuer(listInventoryDetails);
    }

    /**
     * Returns the boolean result field of the response, or false on a non-200 status or a
     * ServiceException. Because the result is unboxed, a response without a result key throws
     * instead of returning false.
     */
    private static boolean pushInventoryToPuer(List<Map<String, String>> listInventoryPath) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(JsonUtil.toJson(listInventoryPath));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(REST_PUER_CAL_INV_RES, restfulParametes);
            if (!isRestfulRspOK(REST_PUER_CAL_INV_RES, response)) {
                LOG.warn("pushInventoryToPuer rsp is NULL...");
                return false;
            }
            Map<String, Boolean> invResponse =
                    JSON.parseObject(response.getResponseContent(), new TypeReference<HashMap<String, Boolean>>() {
                    });
            LOG.warn("pushInventoryToPuer:{}", invResponse.get("result"));
            return invResponse.get("result");
        } catch (ServiceException e) {
            LOG.error("request PrepareService to sync ex.", e);
        }
        return false;
    }

    /**
     * Public helper: true only for a non-null response with status 200. Other statuses are logged
     * together with the URI and the response body.
     */
    public static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
        if (rsp == null) {
            LOG.error("Invalid arg input, resp is null");
            return false;
        }
        if (OK == rsp.getStatus()) {
            return true;
        }
        LOG.error("call: {} , failed http code: {} , response content: {}", uri, rsp.getStatus(), rsp.getResponseContent());
        return false;
    }

    /**
     * The default mode is owner read/write only; writeInsInfoToFile uses it for the dictionary
     * file.
     */
    private static boolean createFileWithPermissions(File file) {
        return createFileWithPermissions(file, "rw-------");
    }

    /**
     * Returns false for a null file or one that already exists, so it never changes the mode of an
     * existing file. The permissions are applied at creation through Files.createFile, subject to
     * the process umask. An empty permission string falls back to rw-------.
     */
    private static boolean createFileWithPermissions(File file, String permissions) {
        if (file == null || file.exists()) {
            return false;
        }
        Set<PosixFilePermission> perms = PosixFilePermissions.fromString(
                StringUtils.isEmpty(permissions) ? "rw-------" : permissions);
        FileAttribute<Set<PosixFilePermission>> attrs = PosixFilePermissions.asFileAttribute(perms);
        try {
            Files.createFile(file.toPath(), attrs);
            return true;
        } catch (IOException e) {
            LOG.error("createFileWithPermissions error, file = {}", file.getName());
        }
        return false;
    }

}
