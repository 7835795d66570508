/*
 * Plugs leased-line report downloads into the shared ReportDownload flow through three overrides.
 * They give the folder that holds generated report files and the Spring service that looks up
 * export task records. The third writes one localized operation log entry per download attempt,
 * successful or not.
 */
package com.misara.app.download;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.export.down.ReportDownload;
import com.misara.mbbcbb.export.service.inf.QueryExportTaskService;
import com.misara.srv.alarm.SpringContextUtils;
import com.misara.srv.export.service.utils.ExportConstant;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class LeasedLineReportDownLoad extends ReportDownload {
    private static final long serialVersionUID = -1195948972886106253L;

    /**
     * 功能描述：获取报告文件所在的目录
     */
    @Override
    protected String getSavePath() {
        return ExportConstant.TEMP_FILE_SAVE_PATH;
    }

    /**
     * 功能描述：获取查询导出任务状态记录的Service
     */
    @Override
    protected QueryExportTaskService getQueryExportTaskService() {
        // Looks the bean up by name in the Spring context on every call, so a bean registered as
        // exportTaskStatusMgrService must exist and be a QueryExportTaskService, or this lookup or
        // cast fails at runtime.
        return (QueryExportTaskService) SpringContextUtils.getContext().getBean("exportTaskStatusMgrService");
    }

    /**
     * 功能描述：写操作日志
     */
    @Override
    protected void addOperationLog(HttpServletRequest request, String fileName, boolean isSuccess) {
        // Texts follow the system locale, not the request's, so every user's log entry is written
        // in the same language.
        Locale loc = SysEnvironment.getLocale();

        String targetObj = ResourceUtil.getMessage("com.analyzer.app.report.management", loc);
        String operation = ResourceUtil.getMessage("com.analyzer.app.report.download", loc);
        String detail = ResourceUtil.getMessage("com.analyzer.app.report.name", loc) + ":" + fileName;
        // The localized management text fills both the first two text fields; the detail is the
        // localized report-name label, a colon and the file name, and the result is chosen from
        // isSuccess.
        OperationLogUtils.writeLogString(request, LogLevel.MINOR, targetObj, targetObj, operation, detail, isSuccess ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

}
