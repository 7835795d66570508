package com.misara.mbbcbb.export.down;

import com.misara.mbbcbb.export.service.inf.QueryExportTaskService;
import javax.servlet.http.HttpServletRequest;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class ReportDownload {
    public abstract void addOperationLog(HttpServletRequest request, String fileName, boolean isSuccess);
    public abstract QueryExportTaskService getQueryExportTaskService();
    public abstract String getSavePath();
}
