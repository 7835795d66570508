package com.misara.mbbcbb.export.down;

import com.misara.mbbcbb.export.service.inf.QueryExportTaskService;
import com.misara.mbbcbb.export.setting.ExportStatus;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Stand-in for the outside export library's download servlet: GET with the export task's id
 * (parameter "taskRecordid") sends the task's file from the save folder once the task has
 * succeeded (404 when there is none yet); each download is written to the operation log.
 */

public abstract class ReportDownload extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected abstract void addOperationLog(HttpServletRequest request, String fileName, boolean isSuccess);

    protected abstract QueryExportTaskService getQueryExportTaskService();

    protected abstract String getSavePath();

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String taskId = request.getParameter("taskRecordid");
        if (taskId == null || taskId.isEmpty()) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "taskRecordid is missing");
            return;
        }
        QueryExportTaskService service = getQueryExportTaskService();
        String fileName = service.getExportStatusByKey(taskId) == ExportStatus.SUCCESS
            ? service.getExportFileName(taskId) : null;
        File file = fileName == null || fileName.isEmpty() ? null : new File(getSavePath(), new File(fileName).getName());
        if (file == null || !file.isFile()) {
            addOperationLog(request, fileName, false);
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "no exported file for the task");
            return;
        }
        response.setContentType("application/octet-stream");
        response.setContentLengthLong(file.length());
        response.setHeader("Content-Disposition",
            "attachment; filename*=UTF-8''" + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
        Files.copy(file.toPath(), response.getOutputStream());
        addOperationLog(request, file.getName(), true);
    }
}
