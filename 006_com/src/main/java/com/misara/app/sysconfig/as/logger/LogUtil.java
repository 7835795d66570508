/*
 * Writes an operation-log entry for the current HTTP request at one of three levels: warning, risk
 * or minor. Each method localizes the object, source and action texts of a LogUtilData through
 * ResourceUtil with the system locale. It also maps the result flag to SUCCESSFUL or FAILURE.
 */
package com.misara.app.sysconfig.as.logger;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.model.LogUtilData;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;

/**
 * LogUtil
 *
 *
 */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * logWarning
     */
    public static void logWarning(HttpContext httpContext, LogUtilData log) {
        // The locale is read once and used for every message in the call.
        Locale loc = SysEnvironment.getLocale();
        // Detail is passed through as given here, unlike in logRisk and logMinor, so a warning's
        // detail must already be the final text rather than a resource key.
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.WARNING,
                ResourceUtil.getMessage(log.getObj(), loc), ResourceUtil.getMessage(log.getFrom(), loc),
                ResourceUtil.getMessage(log.getAction(), loc), log.getDetail(),
                log.isResult() ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

    /**
     * logRisk
     */
    public static void logRisk(HttpContext httpContext, LogUtilData log) {
        Locale loc = SysEnvironment.getLocale();
        // httpContext must be non-null, because its request is read directly.
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK,
                ResourceUtil.getMessage(log.getObj(), loc), ResourceUtil.getMessage(log.getFrom(), loc),
                ResourceUtil.getMessage(log.getAction(), loc), ResourceUtil.getMessage(log.getDetail(), loc),
                log.isResult() ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

    /**
     * log minor log
     */
    public static void logMinor(HttpContext httpContext, LogUtilData log) {
        Locale loc = SysEnvironment.getLocale();
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
                ResourceUtil.getMessage(log.getObj(), loc), ResourceUtil.getMessage(log.getFrom(), loc),
                ResourceUtil.getMessage(log.getAction(), loc), ResourceUtil.getMessage(log.getDetail(), loc),
                log.isResult() ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
}
