/*
 * Serves paged reads of CSV dump exports that a backend export service produces. createExportTask
 * rewrites avg formulas, posts the export request and records the expected row total under the
 * returned export id. When asked, queryTask hands a single-thread background job the work of
 * caching each export's per-file line counts and header. dumpData waits for that cache, then walks
 * the dataset's file events in order, mapping a global row range onto per-file offsets and reading
 * CSV rows as UTF-8 bytes. The two static maps are shared by all instances and are cleared once a
 * request's end equals the summed line count.
 */
package com.misara.srv.historydataquery.service.impl;

import com.alibaba.fastjson.util.IOUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.cloudsop.perfolapservice.model.ReportData;
import com.opencsv.CSVReader;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.StatFormula;
import com.misara.srv.historydataquery.construct.ExportConstruct;
import com.misara.srv.historydataquery.db.model.ExportRequest;
import com.misara.srv.historydataquery.db.model.OlapSelector;
import com.misara.srv.historydataquery.export.helper.DruidExportHelper;
import com.misara.srv.historydataquery.export.helper.ExportHandle;
import com.misara.srv.historydataquery.export.model.ExportInfo;
import com.misara.srv.historydataquery.util.DataQueryUtil;
import com.misara.srv.historydataquery.util.ExportUtil;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * dump csv数据下载服务
 */
public class DruidDumpService {
    private static final Logger LOGGER = OssLogFactory.getLogger(DruidDumpService.class);

    /**
     * Number of one-second polls dumpData makes for the task cache, so 600 polls give a wait of up
     * to ten minutes.
     */
    private static final int RETRY_TIME = 10 * 60;

    /**
     * Key in each TASK_INFO entry for the per-file line counts, stored as decimal strings in the
     * same order as the file events.
     */
    private static final String COUNT_NAME = "count";

    /**
     * File dataset that holds dump output; cacheHeaderAndCount opens the same dataset through its
     * own literal.
     */
    private static final String DATASET_NAME ="odae_dump_export_csv";

    /**
     * Expected row total per export id, filled by createExportTask from getExportTotal and read by
     * queryTask and constructReportData; it is static, so all instances share it.
     */
    private static final ConcurrentHashMap<String, Long> EXPORT_TOTAL = new ConcurrentHashMap<>();

    /**
     * Per export id, a map holding the line-count list under COUNT_NAME and the header under
     * "header"; the background caching job writes it and doEndAction removes it once an export is
     * fully read.
     */
    private static final Map<String, Map<String, List<String>>> TASK_INFO = new ConcurrentHashMap<>();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    /**
     * One worker thread, so cacheSuccessTaskInfo jobs run one after another in submission order;
     * destroy shuts it down.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    @Autowired
    private DruidHPService hisDataService;

    @Autowired
    private DruidExportHelper exportHelper;

    /**
     * Blocks until the background job has cached this export's header and counts or the poll limit
     * runs out, then validates the range and reads rows start through end.
     */
    public ReportData dumpData(String exportId, int start, int end) throws ServiceException {
        // 1. 轮询 获取taskInfo缓存
        int count = 0;
        // 轮询10分钟
        while (TASK_INFO.get(exportId) == null && count < RETRY_TIME) {
            try {
                TimeUnit.SECONDS.sleep(1);

                count = count + 1;
            } catch (InterruptedException e) {
                // An interrupt during the wait ends the poll with a ServiceException.
                throw new ServiceException("get header count occur a exception ");
            }
        }
        // Logged whether or not the cache appeared; if the wait ran out, preValidate in
        // getReportDatas returns a status message instead of data.
        LOGGER.warn("Succeeded in exporting the ID cache. exportId is {}", exportId);

        // Passed to verifyReportReq so that, on failure, whatever it records there is returned to
        // the caller.
        ReportData reportData = new ReportData();
        // 2. reportReq 校验
        if (!ExportUtil.verifyReportReq(exportId, start, end, reportData)) {
            LOGGER.error("VerifyReportReq is failed");
            return reportData;
        }

        // 3. 获取数据
        return getReportDatas(exportId, start, end);
    }

    /**
     * Maps the requested global range onto the dump files in order, using the cached count for
     * each file, and reads the rows into one list. Dataset and read exceptions are only logged, in
     * which case constructReportData is skipped.
     */
    private ReportData getReportDatas(String exportId, int start, int end) {
        ReportData reportData = new ReportData();

        InputStream is = null;
        List<FileEvent> fileEvents = null;
        IFileDatasetConn fileDataSetConn = null;
        try {
            // 1. 获取事件
            fileDataSetConn = DatasetConnHelper.getInstance().createFileConn(DATASET_NAME, new HashMap<String, String>());
            ExportInfo task = ExportUtil.findExportInfoById(exportId);
            // This first read of the events is used only to check that files exist.
            fileEvents = getFileEvents(task, fileDataSetConn);

            // 2. 预校验
            if (!preValidate(fileEvents, exportId)) {
                reportData.setStatusinfo("the export task is not exist or dump data is empty");
                return reportData;
            }

            // 3.获取起始行 结束行数
            int currentStart = start;
            int currentEnd = end;
            int streamIndex = 0;
            List<List<byte[]>> datas = new LinkedList<>();
            List<String> countList = TASK_INFO.get(exportId).get(COUNT_NAME);
            // The validation read's streams are closed and the events fetched again, so the loop
            // reads from a fresh set of events. Index i of this list is paired with index i of
            // countList, so both must keep the same order.
            closeSource(null, null, fileEvents, null);
            fileEvents = getFileEvents(task, fileDataSetConn);
            // 4. 获取数据列表
            for (int i = 0; i < fileEvents.size(); i++) {
                // 数据行数
                int streamCount =  Integer.parseInt(countList.get(i));
                // curStart is the row offset inside file i, and streamIndex sums the counts of
                // files skipped so far. Example: start 15 with counts 10 and 10 skips file 0 (15 >
                // 10, so streamIndex becomes 10), then file 1 gets curStart 15 - 10 = 5.
                int curStart = currentStart >= streamIndex ? currentStart - streamIndex : 1;
                LOGGER.warn("file lines {} curStart is {}, exportId is {}", streamCount, curStart, exportId);

                // 判断是否在该文件中
                if (curStart > streamCount) {
                    // Only skipped files add to streamIndex; after a read the loop instead rebases
                    // currentStart and currentEnd.
                    streamIndex += streamCount;

                    continue;
                }

                // 数据在该文件中，获取文件流
                is = fileEvents.get(i).getIs();

                // 每轮读取数据量 limitCount并计算当前剩余数量
                int dataAmount = currentEnd - currentStart + 1;
                // The cap uses the file's line count, not the lines left after curStart. readData
                // also stops at end of stream, so the returned size, not limitCount, is what gets
                // subtracted.
                int limitCount = Math.min(dataAmount, streamCount);
                LOGGER.warn("dataAmount is {}, limitCount is {}, exportId is {}", dataAmount, limitCount, exportId);

                // 读取数据
                int dataSize = readData(is, limitCount, curStart, datas);

                dataAmount = dataAmount - dataSize;

                // 判断是否读去完毕
                if (dataAmount == 0) {
                    break;
                }

                // 更新起始行 结束行索引
                currentEnd = currentEnd - currentStart + 1 - dataSize;
                currentStart = 1;
            }

            // Reached only when no exception occurred; the header comes from TASK_INFO and the
            // total from EXPORT_TOTAL.
            constructReportData(reportData, exportId, datas);
        } catch (IOException | ServerException | DatasetNotFoundException exc) {
            LOGGER.error("download hdfs file occur exception");
        } finally {
            // 关闭文件流
            closeSource(is, null, fileEvents, fileDataSetConn);

            // 尝试删除缓存 g更新缓存状态
            doEndAction(exportId, end);
        }

        // Runs after the finally block, so doEndAction may already have cleared this export's
        // caches when end equals the summed counts.
        LOGGER.warn("The number of reportData is {}, exportId is {}", reportData.getDatas().size(), exportId);

        return reportData;
    }

    /**
     * Requires the cached count list and at least one file event; a missing cache here means the
     * background job cached nothing or dumpData's wait ran out.
     */
    private boolean preValidate(List<FileEvent> fileEvents, String exportId) {
        // 判断缓存是否存在
        if (TASK_INFO.get(exportId) == null || TASK_INFO.get(exportId).get(COUNT_NAME) == null) {
            LOGGER.warn("task cache of exportId {} is empty", exportId);
            return false;
        }

        // 判断此次导出任务的文件事件是否存在
        if (fileEvents == null || fileEvents.isEmpty()) {
            LOGGER.warn("dump data of exportId {} is empty", exportId);
            return false;
        }

        if (TASK_INFO.get(exportId) == null) {
            LOGGER.warn("the task of exportId {} is not exist", exportId);
            return false;
        }

        return true;
    }

    /**
     * Skips curStart lines, then turns up to limitCount CSV rows into lists of UTF-8 byte arrays
     * appended to datas, returning how many rows were added. With curStart 0 nothing is skipped;
     * with curStart 1 the first line is passed over. The stream is closed here in every case, so
     * each event stream serves one call.
     */
    private int readData(InputStream is, int limitCount, int curStart, List<List<byte[]>> datas) throws IOException {
        int limit = limitCount;
        CSVReader csvReader = null;
        int exportNum = 0;
        try {
            csvReader = new CSVReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            if (curStart > 0) {
                csvReader.skip(curStart);
            }

            // readNext returns null at end of stream, which ends the loop early when the file
            // holds fewer rows than limit.
            String[] data = csvReader.readNext();
            while (limit > 0 && data != null) {
                List<byte[]> record = Arrays.stream(data)
                        .map(rec -> rec.getBytes(StandardCharsets.UTF_8))
                        .collect(Collectors.toList());
                datas.add(record);
                data = csvReader.readNext();
                // 更新剩余读取数量
                limit--;
                exportNum++;
            }
        } finally {
            closeSource(is, csvReader, null, null);
        }

        return exportNum;
    }

    /**
     * Fills the response from both static caches; the TASK_INFO lookup needs an entry for
     * exportId, which preValidate has checked before this runs.
     */
    private void constructReportData(ReportData reportData, String exportId, List<List<byte[]>> datas) {
        reportData.setHeader(TASK_INFO.get(exportId).get("header"));
        reportData.setDatas(datas);
        reportData.setTotal(EXPORT_TOTAL.get(exportId));
        reportData.setStatusinfo("success");
    }

    /**
     * Closes whichever resources are passed, and callers pass null for those they do not hold.
     * Every stream in fileEvents is closed, including ones readData has already closed.
     */
    private void closeSource(InputStream is, CSVReader csvReader, List<FileEvent> fileEvents, IFileDatasetConn fileDataSetConn) {
        IOUtils.close(is);
        IOUtils.close(csvReader);
        if (CollectionUtils.isNotEmpty(fileEvents)) {
            for (FileEvent fileEvent : fileEvents) {
                IOUtils.close(fileEvent.getIs());
            }
        }

        if (fileDataSetConn != null) {
            fileDataSetConn.close();
        }
    }

    /**
     * Clears both caches for the export once the request end reaches the total row count, so a
     * later dumpData call for the same id polls again.
     */
    private void doEndAction(String exportId, int end) {
        // 判断数据是否导出完毕
        if (isExportComplete(exportId, end)) {
            // Only the first file's count is logged here, not the sum.
            LOGGER.warn("Total Exported is {} end is {}", TASK_INFO.get(exportId).get(COUNT_NAME).get(0), end);

            // 删除task缓存
            LOGGER.warn("TASKINFO is {}", JsonUtil.toJson(TASK_INFO));
            TASK_INFO.remove(exportId);

            // 删除数量缓存
            LOGGER.warn("EXPORTTOTAL is {}", JsonUtil.toJson(EXPORT_TOTAL));
            EXPORT_TOTAL.remove(exportId);
        }
    }

    /**
     * True when end equals the sum of the cached per-file counts. Example: counts "100" and "50"
     * give 150, so only a request with end 150 clears the caches. A count string that is not an
     * integer throws NumberFormatException.
     */
    private boolean isExportComplete(String exportId, int end) {
        // 判断缓存状态
        if (TASK_INFO.get(exportId) == null) {
            return false;
        }

        List<String> countList = TASK_INFO.get(exportId).get(COUNT_NAME);
        // 判断导出数量
        if (countList == null || countList.isEmpty()) {
            return false;
        }

        // 统计导出数量
        int total = 0;
        for (String count : countList) {
            total += Integer.parseInt(count);
        }

        return total == end;
    }

    /**
     * Builds and posts a dump export request and returns the backend response body; the backend's
     * exportId becomes the key for this export's total.
     */
    public String createExportTask(String exportParam, String fileType, Map<String, String> map) throws ServiceException {
        // 校验参数
        ExportRequest exportRequest = JsonUtil.fromJson(exportParam, ExportRequest.class);
        exportRequest.setNewModel(true);
        try {
            DataQueryUtil.verifyExport(exportRequest);
        } catch (ServiceException e) {
            //重要！！！！   verifyExport的异常 按参数不合法抛异常，这里要显式设置httpcode
            e.setHttpCode(400);
            throw e;
        }

        // 处理聚合指标
        processAggregate(exportRequest);

        exportRequest.setNewModel(true);

        // 构造 OlapSelector
        OlapSelector selector = ExportConstruct.constructExportSelector(exportRequest);

        // 获取本次dump数量
        Long total = 0L;
        try {
            // If counting fails, the task is still created with total 0, which then goes into the
            // request map and EXPORT_TOTAL.
            total = hisDataService.getExportTotal(selector);
        } catch (ServiceException e) {
            LOGGER.error("create task occur a error , {}", e.getMessage());
        }

        Map<String, String> requestMap = ExportHandle.handleParam(selector, fileType, total, map);

        LOGGER.warn("the requestMap is: {}", JsonUtil.toJson(requestMap));

        // 发起后端请求
        RestfulResponse restfulResponse
                = new RestAdapter(RestfulBackendProxy.getRestful())
                .post("/rest/odae/v1/dump/export", ExportUtil.constructRestfulParametes("post", requestMap));
        // A null body is rejected; a body that fails to parse is logged and returned unchanged,
        // with no total recorded.
        String response = restfulResponse.getResponseContent();
        // 响应为空
        if (null == response) {
            throw new ServiceException("the exportParam is illegal, response is null");
        }

        JsonNode readTree = null;
        try {
            // 获取后端导出id
            readTree = getMapper().readTree(response);
            // readTree can yield null, and then the raw response is returned with no total cached.
            // findPath searches the whole tree, so exportId may sit at any depth.
            if (readTree == null) {
                return response;
            }

            // 修改本地缓存
            EXPORT_TOTAL.put(readTree.findPath("exportId").asText(), total);
            LOGGER.warn("EXPORTTOTAL is {}", JsonUtil.toJson(EXPORT_TOTAL));
        } catch (IOException e) {
            LOGGER.error("create task occur a error , IOException");
        }



        LOGGER.warn("createExportTask is response, {}", JsonUtil.toJson(response));

        return response;
    }

    /**
     * Fetches the export task status for exportId. When cacheSign is true, it adds the cached
     * total as "total" and starts background caching of header and counts. A request failure
     * becomes IllegalArgumentException, and a null body is returned as null.
     */
    public String queryTask(String exportId, boolean cacheSign) {
        // 构造参数map
        Map<String, String> restfulParametes = new HashMap<>();
        restfulParametes.put("exportId", exportId);

        // 发送请求
        RestfulResponse restfulResponse = null;
        try{
            restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/odae/v1/dump/export", ExportUtil.constructRestfulParametes("get", restfulParametes));
        }
        catch(ServiceException e){
            LOGGER.warn("An exception occurred when sending the RESTful request.");
            throw new IllegalArgumentException("Failed to invoke url error");
        }
        // 获取响应内容
        String rep = restfulResponse.getResponseContent();

        // 响应内容为空
        if (null == rep) {
            return rep;
        }

        // 解析响应并添加导出总量
        ObjectNode objectNode = null;
        try {
            // The body must be a JSON object for this cast.
            objectNode = (ObjectNode) getMapper().readTree(rep);
            // 解析失败
            if (objectNode == null) {
                return rep;
            }

            if (cacheSign) {
                objectNode.put("total", EXPORT_TOTAL.get(exportId));
            }
        } catch (IOException e) {
            LOGGER.error("query task:{} occur a error IOException", exportId);
        }

        // 发起线程缓存 根据rep缓存taskstatus是否缓存
        if (cacheSign) {
            // The caching job receives the unmodified response, without the added total.
            cacheSuccessTaskInfo(exportId, rep);
        }

        // If parsing failed, the original body is returned.
        return objectNode != null ? objectNode.toString() : rep;
    }

    /**
     * 缓存taskStatus
     */
    private void cacheSuccessTaskInfo(String exportId, String rep) {
        // Runs asynchronously, so queryTask returns before the cache is filled; dumpData's polling
        // waits for it.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // 判断taskInfo是否有缓存
                if (ExportUtil.cacheSuccessTaskId(exportId, rep)) {
                    // 缓存表头和文件行数
                    cacheHeaderAndCount(exportId);
                }
            }
        });
    }

    /**
     * Reads the export's files twice: once for the per-file line counts, then from a fresh set of
     * events for the header, using those counts. Putting the result into TASK_INFO is what ends
     * dumpData's wait; when there are no events or the dataset fails, nothing is cached.
     */
    private void cacheHeaderAndCount(String exportId) {
        BufferedReader reader = null;
        List<FileEvent> fileEvents = null;
        InputStreamReader inputStream = null;
        IFileDatasetConn fileDataSetConn = null;
        String datasetName = "odae_dump_export_csv";
        try {
            // 获取事件
            DatasetConnHelper helper = DatasetConnHelper.getInstance();
            fileDataSetConn = helper.createFileConn(datasetName, new HashMap<String, String>());
            ExportInfo task = ExportUtil.findExportInfoById(exportId);
            LOGGER.warn("readEvents is start");
            fileEvents = getFileEvents(task, fileDataSetConn);
            LOGGER.warn("readEvents is end.");

            // 校验
            if (fileEvents == null || fileEvents.isEmpty()) {
                throw new IOException("fileEvents is null");
            }

            Map<String, List<String>> infoList = new HashMap<>();

            // 读取缓存行数
            List<String> countList = exportHelper.cacheCountList(fileEvents);

            // 重新获取事件
            fileEvents = getFileEvents(task, fileDataSetConn);

            // 缓存表头
            List<String> headerList = exportHelper.cacheHeaderList(fileEvents, countList);

            // 缓存导出任务
            infoList.put(COUNT_NAME, countList);
            infoList.put("header", headerList);

            // 将任务添加到缓存列表
            TASK_INFO.put(exportId, infoList);
            LOGGER.warn("TASKINFO add taskId is success. {}", exportId);
            LOGGER.warn("TASKINFO is {}", JsonUtil.toJson(TASK_INFO));
        } catch (IOException | ServerException | DatasetNotFoundException exc) {
            LOGGER.error("download hdfs file occur exception");
        } finally {
            // Closes the last fetched events and the connection whether or not caching succeeded.
            exportHelper.closeStream(reader, fileEvents, fileDataSetConn, inputStream);
        }
    }

    /**
     * Reads the events for the task's partition policy, keyed by its key name; every call returns
     * a new list.
     */
    private List<FileEvent> getFileEvents(ExportInfo task, IFileDatasetConn fileDataSetConn) throws DatasetNotFoundException, IOException, ServerException {
        // 配置参数
        String partitionPolicies = task.getPartitionPolicyName();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("key", task.getKeyName());

        // 获取事件
        return fileDataSetConn.readEvents(partitionPolicies, parameters);
    }

    /**
     * Stops accepting new caching jobs; jobs already submitted still run.
     */
    @PreDestroy
    public void destroy() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Appends a not-null filter to each avg formula that has none. Example: formula "AVG(x)" with
     * name "x" becomes "AVG(x) filter(where x is not null)". The checks ignore case, so a formula
     * already containing "FILTER" is left alone.
     */
    private void processAggregate(ExportRequest request) {
        if (SQLUtil.isNotEmpty(request.getStat())) {
            for (StatFormula statFormula : request.getStat()) {
                if (!statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("avg")) {
                    continue;
                }

                if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("filter")) {
                    continue;
                }

                String formula = statFormula.getFormula() + " filter(where " + statFormula.getName() + " is not null)";
                statFormula.setFormula(formula);
            }
        }
    }
}
