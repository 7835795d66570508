/*
 * Serves a finished dump export as a CSV download. doExport first resets the response and adds the
 * security headers. It then checks the task through DruidDumpService.queryTask and verifyExportId,
 * and sets the attachment headers. sendResponseStream parses the task's ExportInfo, reads that
 * key's file events from the dataset and copies their bytes into the servlet output stream,
 * keeping only the first file's header line. Each failure that doExport or checkExportRep handles
 * writes a JSON error body with status 500 and a failed operation-log entry; a completed copy logs
 * success. doExport closes the stream that sendResponseStream returns.
 */
package com.huawei.misara.nbi.rest.download.service;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperLogInfo;
import com.misara.cbb.common.log.OperationLog;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.HttpContextUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.historydataquery.export.model.Data;
import com.misara.srv.historydataquery.export.model.ExportInfo;
import com.misara.srv.historydataquery.export.model.ExportRep;
import com.misara.srv.historydataquery.service.impl.DruidDumpService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * pull exported druid dump data and stream it to the response
 */
@Component
public class DruidDumpExportService {
    private static final Logger LOGGER = OssLogFactory.getLogger(DruidDumpExportService.class);

    /**
     * Built once when the class loads and shared by every request; checkExportRep looks up each
     * task's status through this one instance.
     */
    private static DruidDumpService dumpDataService = new DruidDumpService();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Integer NUMBER_ZERO = 0;

    private static final Integer NUMBER_ONE = 1;

    /**
     * Byte value of '\n'; sendResponseStream also stores it in index to mark that a file's header
     * line has been passed.
     */
    private static final Integer LINE_FEED = 10;

    /**
     * getMapper
     *
     * @return ObjectMapper
     */
    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    /**
     * doExport
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @param taskId   String
     */
    public void doExport(HttpServletRequest request, HttpServletResponse response, String taskId) {
        // A null request writes the error body and returns before the headers are reset, and no
        // operation log is written.
        if (request == null) {
            LOGGER.error("request init failed");
            writeErrorMsg2Response(response, "request init failed");
            return;
        }
        LOGGER.warn("start to get data from odae.");
        // reset inside this call clears any status, headers or buffered body, so it must run
        // before anything is written.
        initResponseHeader(response);
        // errorDetail is not reassigned in this method, so each operation log it writes gets an
        // empty text after the line break.
        String errorDetail = "";
        String temName = "";
        OutputStream dataOutputStream = null;
        String operation = "download";
        try {
            request.setCharacterEncoding("UTF-8");
            LOGGER.warn("The exportId is {}", taskId);
            // Used both as the download filename and as the logged object, e.g. task "42" gives
            // "42.csv".
            temName = taskId + ".csv";
            // On an invalid task checkExportRep has already written the error body and the failure
            // log, so this path only returns.
            Optional<ExportRep> exportRep = checkExportRep(request, response, taskId, errorDetail, operation);
            if (!exportRep.isPresent()) {
                LOGGER.warn("ExportRep is null , exportId is {}", taskId);
                return;
            }
            // The attachment headers must be set before sendResponseStream obtains the output
            // stream and starts writing bytes.
            writeHeadResponse(response, temName);
            dataOutputStream = sendResponseStream(response, exportRep.get(), taskId);
        } catch (IOException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("[ServiceException]: Exception happens while FileInputStream reading or OutputStream writting ,filename:{}", taskId);
            }
            String errorMsg = "Exception happens while FileInputStream reading or OutputStream writting.";
            writeErrorMsg2Response(response, errorMsg);
            logOperationLog(operation, temName, false, errorDetail, request);
            return;
        } finally {
            // Runs on every path; the stream is still null when the failure happened before
            // getOutputStream, and closeStream then does nothing.
            closeStream(dataOutputStream);
        }
        // Record success info into management log
        logOperationLog(operation, temName, true, errorDetail, request);
        LOGGER.warn("end to get data from odae , exportId is {}", taskId);
    }

    /**
     * initResponseHeader
     *
     * @param response
     */
    private void initResponseHeader(HttpServletResponse response) {
        response.reset();
        response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubdomains");
        response.setHeader("X-Frame-Options", "SAMEORIGIN");
        response.setHeader("X-XSS-Protection", "1; mode=block");
        response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,private");
        response.setHeader("Pragma", "no-cache");

        // prevent MIME type sniffing
        response.setHeader("X-Content-Type-Options", "nosniff");
    }


    /**
     * send Response stream including reading staging stream from hdfs and
     * writing response stream to controller
     *
     * @param response
     * @param exportRep
     * @param exportId
     * @return
     * @throws IOException IOException
     */
    private OutputStream sendResponseStream(HttpServletResponse response, ExportRep exportRep, String exportId)
            throws IOException {
        // Only the first data entry's exportInfo JSON is parsed; verifyExportId has already
        // ensured that entry exists.
        ExportInfo task = getMapper().readValue(exportRep.getData().get(0).getExportInfo(), ExportInfo.class);

        DatasetConnHelper helper = DatasetConnHelper.getInstance();
        IFileDatasetConn fileDataSetConn = null;
        String partitionPolicies = task.getPartitionPolicyName();
        String datasetName = "odae_dump_export_csv";
        Map<String, String> parms = new HashMap<>();
        // The task's key name is the only filter passed to readEvents.
        parms.put("key", task.getKeyName());
        ServletOutputStream outputStream = null;
        try {
            // conn dataset from hdfs
            fileDataSetConn = helper.createFileConn(datasetName, new HashMap<String, String>());
            // The files of every partition are joined into one stream in list order. A null or
            // empty list is an error; the output stream is opened only after this check, so an
            // error body can still be written.
            List<FileEvent> fileEvents = fileDataSetConn.readEvents(partitionPolicies, parms);
            if (fileEvents == null || fileEvents.isEmpty()) {
                LOGGER.error("Download file from hdfs failed Because the fileEvents is empty . exportId is {}", exportId);
                throw new IOException("The fileEvents is empty.");
            }
            outputStream = response.getOutputStream();
            // Files are copied one byte per read. For i = 0 every byte is written. For i >= 1,
            // isWrite starts true and bytes are skipped until the first '\n', which is dropped and
            // sets index to LINE_FEED and isWrite to false. From then on bytes are written, so a
            // second file "a,b\n1,2\n" contributes only "1,2\n". A later file with no '\n'
            // contributes nothing.
            for (int i = NUMBER_ZERO; i < fileEvents.size(); i++){
                int index = NUMBER_ONE;
                boolean isWrite = true;
                while(true) {
                    // read returns the next byte as 0 to 255, or -1 once the event's stream is
                    // exhausted.
                    int position = fileEvents.get(i).getIs().read();            
                    if ((position == -1)) {
                        break;
                    }
                    // Remove first line in output stream, from second file, remove head
                    if ((i >= NUMBER_ONE) && (position == LINE_FEED) && (index == NUMBER_ONE)) {
                        index = LINE_FEED;
                        isWrite = false;
                        continue;
                    }
                    // Still inside a later file's header line, so the byte is discarded.
                    if ((i >= NUMBER_ONE) && isWrite) {
                        continue;
                    }
                    outputStream.write(position);
                }
            }
            LOGGER.warn("End to send response stream . exportId is {}", exportId);
        } catch (ServerException e) {
            LOGGER.error("[ServiceException] download hdfs file occur exception,{}", e.getMessage());
            throw new IOException(e.getMessage(), e);
        } catch (DatasetNotFoundException e) {
            LOGGER.error("[DatasetNotFoundException] download hdfs file occur exception,{}", e.getMessage());
            throw new IOException(e.getMessage(), e);
        } finally {
            // The dataset connection is closed whether copying succeeded or failed; the servlet
            // stream is left open for doExport to flush and close.
            if (fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }
        return outputStream;
    }

    /**
     * Check validation of export task
     *
     * @param request   HttpServletRequest
     * @param response  HttpServletResponse
     * @param exportId  String
     * @param errorDetail String
     * @param operation String
     * @return Optional of ExportRep, empty if the task is not valid
     */
    private Optional<ExportRep> checkExportRep(HttpServletRequest request, HttpServletResponse response,
            String exportId, String errorDetail, String operation) {
        // 1. get the task's status, make sure the exportId is valid.
        String temName = exportId + ".csv";
        // The task status comes back as a JSON string and is parsed with fastjson into ExportRep.
        String exportResponse = dumpDataService.queryTask(exportId, false);
        ExportRep exportRep = JSONObject.parseObject(exportResponse, ExportRep.class);
        // Here rejection also writes the error body and a failed operation log, so the caller only
        // needs to stop.
        if (!verifyExportId(exportRep)) {
            LOGGER.error("[Commonerror]:the exportId is illegal or the download task didn't finished.exportId:{}",
                    exportId);
            String errorMsg = "the exportId is illegal or the download task didn't finished.";
            writeErrorMsg2Response(response, errorMsg);
            logOperationLog(operation, temName, false, errorDetail, request);
            return Optional.empty();
        }

        return Optional.of(exportRep);
    }


    /**
     * closeStream
     *
     * @param dataOutputStream
     */
    private void closeStream(OutputStream dataOutputStream) {
        try {
            if (null != dataOutputStream) {
                // Flushing before close pushes any buffered CSV bytes to the client.
                dataOutputStream.flush();
                dataOutputStream.close();
            }
        } catch (IOException e) {
            LOGGER.error("[ServiceException]:Close FileOutputStream Failed exp message is IOException");
        }
    }

    /**
     * verifyExportId
     *
     * @param exportRep ExportRep
     * @return boolean
     */
    private boolean verifyExportId(ExportRep exportRep) {
        // The checks short-circuit in order, so get(0) is only called on a non-null, non-empty
        // list.
        boolean result = exportRep != null && exportRep.getData() != null && !exportRep.getData().isEmpty()
                && exportRep.getData().get(0) != null;
        if (result) {
            // Both status and statusInfo of the first entry must equal "success", ignoring case;
            // any other value such as a running task is rejected.
            result = exportRep.getData().get(0).getStatus().equalsIgnoreCase("success") && exportRep.getData().get(0).getStatusInfo()
                    .equalsIgnoreCase("success");
        }
        return result;
    }

    /**
     * writeErrorMsg2Response.
     *
     * @param httpResponse HttpResponse.
     * @param errorMsg     String
     */

    public void writeErrorMsg2Response(HttpServletResponse httpResponse, String errorMsg) {
        // Every error reported through this method uses status 500, whatever the cause.
        httpResponse.setStatus(500);
        PrintWriter out = null;
        try {
            out = httpResponse.getWriter();
            // errorMsg becomes the exceptionId value; the other fields are fixed, giving a body
            // like {"exceptionId":"...","exceptionType":"ROA_EXFRAME_EXCEPTION",...}.
            String data = "{\"exceptionId\":\"" + errorMsg
                    + "\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\",\"descArgs\":"
                    + "null,\"reasonArgs\":null,\"detailArgs\":null,\"adviceArgs\":null}";
            out.append(data);
        } catch (IOException | IllegalStateException e) {
            LOGGER.error("write Response error. IOException.");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * writeHeadResponse.
     *
     * @param response HttpServletResponse.
     * @param name     String
     * @throws UnsupportedEncodingException Exception.
     */
    private void writeHeadResponse(HttpServletResponse response, String name) throws UnsupportedEncodingException {
        response.setContentType("multipart/form-data");
        String filenamedisplay = name == null ? "" : name;
        // The UTF-8 bytes are reinterpreted as ISO-8859-1 so each byte becomes one header
        // character; an ASCII name such as "42.csv" is unchanged.
        filenamedisplay = new String(filenamedisplay.getBytes("UTF-8"), "ISO8859-1");
        response.addHeader("Content-Disposition", "attachment;filename=" + filenamedisplay);
    }

    /**
     * logOperationLog.
     *
     * @param operation String
     * @param object    String
     * @param bOkOrNot  boolean
     * @param detail    String
     * @param request   HttpServletRequest
     */

    private void logOperationLog(String operation, String object, boolean bOkOrNot, String detail, HttpServletRequest request) {
        // These are resource bundle keys, resolved below against the system locale rather than the
        // request's.
        final String fileUploadStr = "com.huawei.misara.traffic_branch.log.fileDownload";
        final String operLogStr = "com.huawei.misara.traffic_branch.operlog.fileDownloadName";
        final String fileUploadSource = "com.huawei.misara.traffic_branch.log.fileDownload.source";
        // The logged detail is this localized message, a CRLF, then the caller's detail text.
        String detailRes = OperationLog.getOperLogDetailInfo(operLogStr, object, bOkOrNot);

        // add new line
        detailRes += "\r\n";
        detailRes += detail;
        Locale loc = SysEnvironment.getLocale();
        // bOkOrNot picks between the SUCCESSFUL and FAILURE values recorded in the log entry.
        LogResult logResult = bOkOrNot ? LogResult.SUCCESSFUL : LogResult.FAILURE;
        try {
            OperLogInfo log = new OperLogInfo();
            log.setDateTime(System.currentTimeMillis());
            log.setLevel(LogLevel.MINOR.getValue());
            log.setResult(logResult.getValue());
            log.setTargetObj(ResourceUtil.getMessage(fileUploadSource, loc));
            log.setSource(ResourceUtil.getMessage(fileUploadStr, loc));
            // The operation text key is built by suffixing, e.g. "download" gives fileUploadStr +
            // ".download".
            log.setOperation(ResourceUtil.getMessage(fileUploadStr + "." + operation, loc));
            log.setDetail(detailRes);
            // Terminal and user are read from the request, so a request is needed to attribute the
            // entry.
            log.setTerminal(HttpContextUtil.getLoginAddress(request));
            log.setUserId(HttpContextUtil.getUserName(request));
            OperationLogUtils.writeLog(log);
        } finally {
            LOGGER.info("addOperationLogOnlyApp end!");
        }

    }

}
