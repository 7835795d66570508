/*
 * Runs CSV export tasks on a remote dump-export REST service and copies their output into a local
 * file. exportCSV creates a task from a Selector with a POST. It then polls the same endpoint with
 * GET every few seconds until the first data entry reports success or failed. On success it parses
 * that entry's export info and appends the dataset file events to the given path. A separate route
 * hands a raw poll reply to cacheSuccessTaskId, which stores the parsed ExportInfo of finished
 * tasks in a shared concurrent map that findExportInfoById and verifyReportReq read.
 */
package com.misara.srv.historydataquery.util;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.json.JsonUtil;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.cloudsop.perfolapservice.model.ReportData;
import com.misara.srv.historydataquery.db.model.Selector;
import com.misara.srv.historydataquery.export.helper.ExportHandle;
import com.misara.srv.historydataquery.export.model.Data;
import com.misara.srv.historydataquery.export.model.ExportInfo;
import com.misara.srv.historydataquery.export.model.ExportRep;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class ExportUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(ExportUtil.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Cache of ExportInfo by export id, written by cacheSuccessTaskId and read by
     * findExportInfoById and verifyReportReq. Being a ConcurrentHashMap, it can be used from
     * several threads without extra locking. Nothing in this class removes an entry, so a cached
     * id stays valid for the life of the process.
     */
    private static final ConcurrentHashMap<String, ExportInfo> EXPORTINFOMAP = new ConcurrentHashMap<>();

    /**
     * Returned as the string "-1" by getExportId when the reply, its parsed tree or its data node
     * is missing.
     */
    private static final int DB_FAILED = -1;
    /**
     * Seconds to wait between two polls of an export task.
     */
    private static final int SLEEP_TIME = 5;

    private ExportUtil() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    /**
     * Both request types get JSON content headers. For "get", each map entry becomes a request
     * parameter; for "post", the whole map is serialized by Jackson as one JSON object body, such
     * as {"a":"b"}. Any other type, including null, gets headers only.
     */
    public static RestfulParametes constructRestfulParametes(String type, Map<String, String> requestMap) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.setHeaderMap(headers);
        try {
            if ("get".equalsIgnoreCase(type)) {
                for (Map.Entry<String, String> entry : requestMap.entrySet()) {
                    restParametes.put(entry.getKey(), entry.getValue());
                }
            } else if ("post".equalsIgnoreCase(type)) {
                restParametes.setRawData(getMapper().writeValueAsString(requestMap));
            }
        } catch (JsonProcessingException e) {
            // A serialization failure is only logged, so the caller still receives the parameters,
            // with headers but no body.
            LOGGER.error("constructRestfulParametes fail {}", e.getMessage());
        }
        return restParametes;
    }


    /**
     * Returns true only after the task was created, reported success and had its file written to
     * path. A missing exportId, a failed status, an empty or unparseable poll, bad export info or
     * a download error each return false. A RESTful send error propagates as
     * IllegalArgumentException.
     */
    public static boolean exportCSV(Selector selector, String path) {
        String taskid = createTaskbySelector(selector);
        // getExportId yields null when the reply has a data node without exportId or cannot be
        // parsed.
        if (taskid == null) {
            return false;
        }
        //第一次查询
        ExportRep exportRep = queryTask(taskid);

        // A poll counts only if it parsed and carries at least one data entry, and only the first
        // entry's status is read.
        boolean isRepNotNull = exportRep != null && !exportRep.getData().isEmpty();
        if (isRepNotNull) {
            // Any status other than success or failed waits SLEEP_TIME seconds and polls again, as
            // long as each reply still parses with data.
            while (isRepNotNull) {
                String status = exportRep.getData().get(0).getStatus();
                if ("success".equalsIgnoreCase(status)) {
                    break;
                } else if ("failed".equalsIgnoreCase(status)) {
                    try {
                        // Logs the whole reply as JSON; if marshalling fails, only retInfo is
                        // logged.
                        LOGGER.error("taskid:{} is failed , details is {}", taskid, JsonUtil.marshal(exportRep));
                    } catch (IOException e) {
                        LOGGER.error("taskid:{} is failed , reason is {}", taskid, exportRep.getRetInfo());
                    }
                    return false;
                }
                sleepFiveSecond();
                exportRep = queryTask(taskid);
                isRepNotNull = exportRep != null && !exportRep.getData().isEmpty();
            }
        } else {
            LOGGER.error("taskid is null on hdfs");
        }
        // Reached either after success or when a poll came back null or empty, which ended the
        // loop and fails here.
        if (exportRep == null || exportRep.getData().isEmpty()) {
            LOGGER.error("exportRep is null");
            return false;
        }
        // After success the task is queried once more, and the export info is read from this fresh
        // reply's first entry.
        ExportRep rep = queryTask(taskid);
        if (rep == null || rep.getData().isEmpty()) {
            return false;
        }
        String info = rep.getData().get(0).getExportInfo();
        ExportInfo exportInfo = null;
        try {
            // exportInfo is a JSON string nested in the reply and is parsed a second time; Jackson
            // parse errors are IOExceptions and are caught below.
            exportInfo = getMapper().readValue(info, ExportInfo.class);
            if (!downloadFile(exportInfo, path)) {
                return false;
            }
        } catch (IOException e) {
            LOGGER.error("exportInfo is illeagal exportInfo = {}", info);
            return false;
        }
        return true;
    }

    /**
     * An interruption is only logged, and the caller then polls again.
     */
    private static void sleepFiveSecond() {
        try {
            TimeUnit.SECONDS.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            LOGGER.error("download csv task occur a error , {}", e.getMessage());
        }
    }


    /**
     * Posts the parameters built from the selector and returns the exportId taken from the reply
     * by getExportId. A failed send is rethrown as IllegalArgumentException.
     */
    public static String createTaskbySelector(Selector selector) {

        RestfulResponse restfulResponse = null;
        try {
            restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/odae/v1/dump/export", constructRestfulParametes("post", ExportHandle.handleExportParam(selector)));
        } catch (ServiceException e) {
            LOGGER.warn("An exception occurred when sending the RESTful request.");
            throw new IllegalArgumentException("Failed to invoke url error");
        }
        String rep = restfulResponse.getResponseContent();
        return getExportId(rep);
    }


    /**
     * Sends exportId as a GET parameter and maps the reply to ExportRep. A reply that cannot be
     * mapped gives null, while a failed send throws IllegalArgumentException.
     */
    public static ExportRep queryTask(String exportId) {

        Map<String, String> restfulParametes = new HashMap<>();
        restfulParametes.put("exportId", exportId);
        RestfulResponse restfulResponse = null;
        try {
            restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/odae/v1/dump/export", constructRestfulParametes("get", restfulParametes));
        } catch (ServiceException e) {
            LOGGER.warn("An exception occurred when sending the RESTful request.");
            throw new IllegalArgumentException("Failed to invoke url error");
        }
        String rep = restfulResponse.getResponseContent();
        ExportRep exportRep = null;
        try {
            exportRep = getMapper().readValue(rep, ExportRep.class);
        } catch (IOException e) {
            LOGGER.error("query task:{} occur a error IOException", exportId);
        }
        return exportRep;

    }


    /**
     * The boolean result of downloadFile is dropped here.
     */
    public static void download(ExportInfo task, String path) {
        downloadFile(task, path);
    }

    /**
     * Reads every file event of the task from the odae_dump_export_csv dataset, selected by the
     * task's partition policy with its key name as the key parameter. Each event's stream is
     * written in order as UTF-8 text. I/O, server or dataset-not-found errors return false after
     * the finally block has closed everything.
     */
    private static boolean downloadFile(ExportInfo task, String path) {
        DatasetConnHelper helper = DatasetConnHelper.getInstance();
        IFileDatasetConn fileDataSetConn = null;
        String partitionPolicies = task.getPartitionPolicyName();
        String datasetName = "odae_dump_export_csv";
        Map<String, String> parms = new HashMap<>();
        parms.put("key", task.getKeyName());
        BufferedWriter bufferWritter = null;
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            fileDataSetConn = helper.createFileConn(datasetName, new HashMap<>());
            File file = new File(path);
            // Append mode (second argument true) keeps any existing content at path, and new
            // events follow it; commons-io also creates missing parent directories.
            fileOutputStream = FileUtils.openOutputStream(file, true);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            bufferWritter = new BufferedWriter(outputStreamWriter);
            List<FileEvent> fileEvents = fileDataSetConn.readEvents(partitionPolicies, parms);
            for (FileEvent fileEvent : fileEvents) {
                bufferWritter.write(IOUtils.toString(fileEvent.getIs(), "UTF-8"));
            }
            bufferWritter.flush();
        } catch (IOException | ServerException | DatasetNotFoundException e) {
            LOGGER.error("download hdfs file occur exception");
            return false;
        } finally {
            // Runs on success and on failure alike, releasing the writers and the dataset
            // connection.
            closeStream(fileDataSetConn, bufferWritter, fileOutputStream, outputStreamWriter);
        }
        return true;
    }


    /**
     * Closes from outermost to innermost, each in its own try, so a failing close is logged and
     * the remaining resources are still closed. Closing the BufferedWriter already closes the
     * writer and stream it wraps.
     */
    private static void closeStream(IFileDatasetConn fileDataSetConn, BufferedWriter bufferWritter, FileOutputStream fileOutputStream, OutputStreamWriter outputStreamWriter) {
        if (bufferWritter != null) {
            try {
                bufferWritter.close();
            } catch (IOException e) {
                LOGGER.error("bufferWritter close occur exception IOException");
            }
        }
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();
            } catch (IOException e) {
                LOGGER.error("outputStreamWriter close occur exception IOException");
            }
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                LOGGER.error("fileOutputStream close occur exception IOException");
            }
        }
        if (fileDataSetConn != null) {
            fileDataSetConn.close();
        }
    }

    /**
     * Extracts data.exportId as text, so {"data":{"exportId":"e1"}} gives "e1". A null reply, a
     * null tree or a missing data node returns "-1". A data node without exportId, or malformed
     * JSON, returns null.
     */
    private static String getExportId(String rep) {
        JsonNode readTree;
        try {
            if (rep == null) {
                return String.valueOf(ExportUtil.DB_FAILED);
            }
            readTree = getMapper().readTree(rep);
            if (readTree == null) {
                return String.valueOf(ExportUtil.DB_FAILED);
            }

            JsonNode jsonNode = readTree.get("data");
            if (jsonNode == null) {
                return String.valueOf(ExportUtil.DB_FAILED);
            }
            if (jsonNode.get("exportId") == null) {
                return null;
            }
            return jsonNode.get("exportId").asText();
        } catch (IOException e) {
            LOGGER.error("create task occur a error IOException");
        }

        return null;
    }

    /**
     * Parses a poll reply with fastjson. When the first entry reports success and its export info
     * parses, that info is cached under exportId and true is returned. An empty reply, a failed or
     * pending status, or bad export info returns false and caches nothing.
     */
    public static boolean cacheSuccessTaskId(String exportId, String rep) {
        ExportRep exportRep = null;
        boolean isFinish = false;
        exportRep = JSONObject.parseObject(rep, ExportRep.class);
        if (exportRep == null || CollectionUtils.isEmpty(exportRep.getData())) {
            LOGGER.error("taskid is null on hdfs");
            return isFinish;
        }
        String status = exportRep.getData().get(0).getStatus();
        if ("success".equalsIgnoreCase(status)) {
            String info = exportRep.getData().get(0).getExportInfo();
            ExportInfo exportInfo = null;
            try {
                exportInfo = getMapper().readValue(info, ExportInfo.class);
                // A later success for the same id replaces the earlier entry.
                EXPORTINFOMAP.put(exportId, exportInfo);
                isFinish = true;
            } catch (IOException e) {
                LOGGER.error("exportInfo is illeagal exportInfo = {}", info);
            }
        }
        if ("failed".equalsIgnoreCase(status)) {
            try {
                LOGGER.error("taskid:{} is failed , details is {}", exportId, JsonUtil.marshal(exportRep));
            } catch (IOException e) {
                LOGGER.error("taskid:{} is failed , reason is {}", exportId, exportRep.getRetInfo());
            }
        }
        return isFinish;
    }

    public static ExportInfo findExportInfoById(String exportId) {
        return EXPORTINFOMAP.get(exportId);
    }

    /**
     * Accepts only an exportId already cached by cacheSuccessTaskId, with start at least 1 and end
     * not below start. Start 1 with end 1 passes; start 3 with end 2, or start 0, fails. On
     * rejection the reason is written into reportData.
     */
    public static boolean verifyReportReq(String exportId, int start, int end, ReportData reportData) {
        if (exportId == null || !EXPORTINFOMAP.containsKey(exportId)) {
            reportData.setStatusinfo("exportId is error, it is not exist or it not finished ");
            return false;
        }
        if (end - start < 0 || start < 1) {
            reportData.setStatusinfo("param error , start " + start + ", end " + end);
            return false;
        }
        return true;
    }
}
