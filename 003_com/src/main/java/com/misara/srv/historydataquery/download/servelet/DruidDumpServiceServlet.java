/*
 * Serves a GET download of a finished export as one CSV attachment. doGet takes the export id from
 * the request path and asks DruidDumpService for the task. It accepts the task only when the first
 * entry reports success in both status fields. It then sets the download headers and streams every
 * file event the dataset returns for the task's partition policy and key into one response body,
 * dropping the header line of each file after the first. Failures end with a 500 JSON error body,
 * each outcome writes one operation-log entry, and doGet flushes and closes the stream that
 * sendResponseStream opens.
 */
package com.misara.srv.historydataquery.download.servelet;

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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpURI;
import org.eclipse.jetty.util.StringUtil;
import org.eclipse.jetty.util.URIUtil;

/**
 * 用于文件下载的servelet
 */


public class DruidDumpServiceServlet extends HttpServlet
{

    private static final long serialVersionUID = -3478961846419578163L;

    private static final Logger LOGGER = OssLogFactory.getLogger(DruidDumpServiceServlet.class);

    /**
     * Markers around the id in the request path: for ".../export-tasks/abc/files" getExportId
     * returns "abc".
     */
    private static final String BEFORSTR = "export-tasks/";

    private static final String ENDSTR = "/files";

    /**
     * Being static, this one service instance is shared by all requests the servlet handles.
     */
    private static DruidDumpService dumpDataService = new DruidDumpService();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Integer NUMBER_ZERO = 0;

    private static final Integer NUMBER_ONE = 1;

    /**
     * Byte value of '\n' (10); it marks the end of each file's header line and is also stored in
     * lineNumber once that header has been passed.
     */
    private static final Integer LINE_FEED = 0x0a;

    public static ObjectMapper getMapper()
    {
        return MAPPER;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        LOGGER.warn("start to get data from odae.");
        // Clears any status, headers and buffered body before the security and no-cache headers
        // below are set.
        response.reset();
        response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubdomains");
        response.setHeader("X-Frame-Options", "SAMEORIGIN");
        response.setHeader("X-XSS-Protection", "1; mode=block");
        response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,private");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("X-Content-Type-Options", "nosniff");
        ExportRep exportRep = null;
        // Starts empty so the failure log and error message still have a value if the id is never
        // extracted.
        String exportId = "";
        String errorDetail = "";
        String temName = "";
        OutputStream dataOutputStream = null;
        String operation = "download";

        try
        {
            request.setCharacterEncoding("UTF-8");
            exportId = getExportId(request);
            LOGGER.warn("The exportId is {}", exportId);
            temName = exportId + ".csv";

            // On a null result checkExportRep has already written the 500 body and logged the
            // failure, so doGet only returns here.
            exportRep = checkExportRep(request, response, exportId, errorDetail, operation);
            if (exportRep == null)
            {
                LOGGER.warn("ExportRep is null , exportId is {}", exportId);
                return;
            }
            // The attachment name is the export id plus ".csv", the same name recorded in the
            // operation log.
            writeHeadResponse(response, exportId + ".csv");

            // If no file events are found or the dataset read fails, this throws an IOException,
            // so the client gets an error body and the log records failure.
            dataOutputStream = sendResponseStream(response, exportRep, exportId);

        } catch (IOException e)
        {
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("[ServiceException]: Exception happens while FileInputStream reading or OutputStream writting ,filename:{}", exportId);
            }
            String errorMsg = "Exception happens while FileInputStream reading or OutputStream writting.";
            // Reached for path, task and stream failures alike; the finally block still runs
            // before the return, closing any stream that was opened.
            writeErrorMsg2Response(response, errorMsg);
            logOperationLog(operation, temName, false, errorDetail, request);
            return;
        } finally
        {
            closeStream(dataOutputStream);
        }

        // Only reached when no IOException escaped the try block, so success and failure are each
        // logged once.
        logOperationLog(operation, temName, true, errorDetail, request);
        LOGGER.warn("end to get data from odae , exportId is {}", exportId);

    }

    private OutputStream sendResponseStream(HttpServletResponse response, ExportRep exportRep, String exportId)
            throws IOException
    {
        // The task's ExportInfo is stored as JSON text in the first data entry, which
        // verifyExportId has already checked is present and successful.
        ExportInfo task = getMapper().readValue(exportRep.getData().get(0).getExportInfo(), ExportInfo.class);
        DatasetConnHelper helper = DatasetConnHelper.getInstance();
        IFileDatasetConn fileDataSetConn = null;
        String partitionPolicies = task.getPartitionPolicyName();
        String datasetName = "odae_dump_export_csv";
        Map<String, String> parms = new HashMap<>();
        parms.put("key", task.getKeyName());
        // Opened only once file events are found, so earlier failures can still send an error
        // body; doGet then flushes and closes it in its finally block.
        OutputStream outputStream = null;

        try
        {
            // The dataset name is fixed; the partition policy and key from the task select which
            // file events are read.
            fileDataSetConn = helper.createFileConn(datasetName, new HashMap<>());
            List<FileEvent> fileEvents = fileDataSetConn.readEvents(partitionPolicies, parms);
            if (fileEvents == null || fileEvents.isEmpty())
            {
                LOGGER.error("Download file from hdfs failed Because the fileEvents is empty . exportId is {}", exportId);
                // Thrown as IOException so doGet answers it with the same error body and failure
                // log as stream errors.
                throw new IOException("The fileEvents is empty.");
            }
            outputStream = response.getOutputStream();
            // every file after the first one drops its header line (up to the first line feed)
            for (int fileIndex = NUMBER_ZERO; fileIndex < fileEvents.size(); fileIndex++)
            {
                // For files after the first, isWrite true means the header line is still being
                // skipped; it turns false at that file's first line feed.
                boolean isWrite = true;
                int lineNumber = NUMBER_ONE;
                int position;

                // Reads one byte at a time, 0 to 255, or -1 at the end of the current file's
                // stream.
                while ((position = fileEvents.get(fileIndex).getIs().read()) != -1)
                {
                    // Example: a second file holding "a,b\n1,2\n" skips "a", "," and "b", then at
                    // the first "\n" sets the flags and skips that byte too, so only "1,2\n" is
                    // written. Setting lineNumber to 10 keeps this branch from firing on later
                    // line feeds.
                    if (fileIndex >= NUMBER_ONE && position == LINE_FEED && lineNumber == NUMBER_ONE)
                    {
                        lineNumber = LINE_FEED;
                        isWrite = false;
                        continue;
                    }
                    if (fileIndex >= NUMBER_ONE && isWrite)
                    {
                        continue;
                    } else
                    {
                        // The first file, index 0, is copied whole, header line included.
                        outputStream.write(position);
                    }
                }

            }
            LOGGER.warn("End to send response stream . exportId is {}", exportId);
        } catch (ServerException e)
        {
            LOGGER.error("[ServiceException] download hdfs file occur exception,{}", e.getMessage());
            // Wrapping both dataset exceptions in IOException lets doGet handle every failure in
            // its single catch.
            throw new IOException(e.getMessage(), e);
        } catch (DatasetNotFoundException e)
        {
            LOGGER.error("[DatasetNotFoundException] download hdfs file occur exception,{}", e.getMessage());
            throw new IOException(e.getMessage(), e);
        } finally
        {
            if (fileDataSetConn != null)
            {
                // The dataset connection is closed whether or not reading succeeded, while the
                // response stream is returned open for doGet to close.
                fileDataSetConn.close();
            }
        }

        return outputStream;
    }

    private ExportRep checkExportRep(HttpServletRequest request, HttpServletResponse response, String exportId,
                                     String errorDetail, String operation)
            
    {
        String temName = exportId + ".csv";
        // The task is queried by id and the reply parsed from JSON; a null parse result fails
        // verifyExportId below.
        String exportResponse = dumpDataService.queryTask(exportId, false);

        ExportRep exportRep = JSONObject.parseObject(exportResponse, ExportRep.class);
        if (!verifyExportId(exportRep))
        {
            LOGGER.error("[Commonerror]:the exportId is illegal or the download task didn't finished.exportId:{}", exportId);
            String errorMsg = "the exportId is illegal or the download task didn't finished.";
            writeErrorMsg2Response(response, errorMsg);
            logOperationLog(operation, temName, false, errorDetail, request);
            return null;
        }
        return exportRep;
    }

    private void closeStream(OutputStream dataOutputStream)
    {

        try
        {
            if (null != dataOutputStream)
            {
                // Flushes before closing so buffered CSV bytes reach the client; a failure here is
                // only logged because the download outcome is already decided.
                dataOutputStream.flush();
                dataOutputStream.close();
            }

        } catch (IOException e)
        {
            LOGGER.error("[ServiceException]:Close FileOutputStream Failed exp message is IOException");
        }

    }

    private String getExportId(HttpServletRequest request)
    {
        // The decoded path is canonicalized so "." and ".." segments are resolved before the id is
        // cut out; an empty path gives an empty id.
        String url = URIUtil.canonicalPath(new HttpURI(request.getRequestURI()).getDecodedPath());
        // The id is the text between the end of "export-tasks/" and the first "/files".
        return StringUtil.isEmpty(url) ? "" : url.substring(url.indexOf(BEFORSTR) + BEFORSTR.length(), url.indexOf(ENDSTR));

    }

    private boolean verifyExportId(ExportRep exportRep)
    {
        // Only the first data entry is checked; both status and statusInfo must equal "success",
        // ignoring case.
        return exportRep != null && exportRep.getData() != null && !exportRep.getData().isEmpty()
                && null != exportRep.getData().get(0)
                && exportRep.getData().get(0).getStatus().equalsIgnoreCase("success") && exportRep.getData().get(0).getStatusInfo().equalsIgnoreCase("success");
    }

    private void writeErrorMsg2Response(HttpServletResponse httpResponse, String errorMsg)
    {
        // The status is 500 whatever the cause, and the message goes into the exceptionId field of
        // a fixed JSON body.
        httpResponse.setStatus(500);
        PrintWriter out = null;
        try
        {
            // If the response output stream was already obtained, getWriter throws
            // IllegalStateException, which is caught below and only logged.
            out = httpResponse.getWriter();
            String data = "{\"exceptionId\":\"" + errorMsg + "\""
                    + "," + "\"exceptionType\":" + "\"ROA_EXFRAME_EXCEPTION\""
                    + "," + "\"descArgs\":null"
                    + "," + "\"reasonArgs\":null"
                    + "," + "\"detailArgs\":null"
                    + "," + "\"adviceArgs\":null" + "}";
            out.append(data);
        } catch (IOException | IllegalStateException e)
        {
            LOGGER.error("write Response error.");
        } finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }

    private void writeHeadResponse(HttpServletResponse response, String name) throws UnsupportedEncodingException
    {
        response.setContentType("multipart/form-data");
        String filenamedisplay = (name == null ? "" : name);
        // Reinterprets the name's UTF-8 bytes as ISO-8859-1 characters so the header carries the
        // raw UTF-8 bytes of the name.
        filenamedisplay = new String(filenamedisplay.getBytes("UTF-8"), "ISO8859-1");
        response.addHeader("Content-Disposition", "attachment;filename=" + filenamedisplay);

    }

    private void logOperationLog(String operation, String object, boolean bOkOrNot, String detail, HttpServletRequest request)
    {
        String fileUploadStr = "com.huawei.misara.traffic_branch.log.fileDownload";
        String operLogStr = "com.huawei.misara.traffic_branch.operlog.fileDownloadName";
        String fileUploadSource = "com.huawei.misara.traffic_branch.log.fileDownload.source";
        // The detail text is the localized download message for the object and result, then CRLF,
        // then the caller's detail.
        String detailRes = OperationLog.getOperLogDetailInfo(operLogStr, object, bOkOrNot);
        detailRes += "\r\n";
        detailRes += detail;

        // Labels are looked up in the system locale, not the locale of the request.
        Locale loc = SysEnvironment.getLocale();
        LogResult logResult = bOkOrNot ? LogResult.SUCCESSFUL : LogResult.FAILURE;

        try
        {
            OperLogInfo log = new OperLogInfo();
            log.setDateTime(System.currentTimeMillis());
            log.setLevel(LogLevel.MINOR.getValue());
            log.setResult(logResult.getValue());
            log.setTargetObj(ResourceUtil.getMessage(fileUploadSource, loc));
            log.setSource(ResourceUtil.getMessage(fileUploadStr, loc));
            // The operation label key is the source key with "." and the operation appended, so
            // for doGet it ends in ".download".
            log.setOperation(ResourceUtil.getMessage(fileUploadStr + "." + operation, loc));
            log.setDetail(detailRes);
            log.setTerminal(HttpContextUtil.getLoginAddress(request));
            log.setUserId(HttpContextUtil.getUserName(request));
            // Any exception from writing the log propagates to the caller; the finally block only
            // records that logging ended.
            OperationLogUtils.writeLog(log);
        } finally
        {
            LOGGER.info("addOperationLogOnlyApp end!");

        }
    }

}
