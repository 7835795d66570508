package com.misara.app.ftpconfig.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;

/**
 * Operation Log store class
 */
public final class OperationLogs {

    /**
     * Private so the class is used only through its static methods.
     */
    private OperationLogs() {
    }

    /**
     * Writes an operation log with level MINOR
     * @param operationGroup resource key of the operation group
     * @param operationType resource key of the operation type
     * @param operationDetails details of the operation
     * @param isSuccessful whether the operation succeeded
     * @param httpContext request context
     */
    public static void writeBrowseLogs(final String operationGroup, final String operationType, final String operationDetails,
            final boolean isSuccessful, final HttpContext httpContext){
    	   // The locale is read on every call, so a change in the system locale applies to the
    	   // next log entry.
    	   final Locale loc = SysEnvironment.getLocale();
        // The group message is passed twice, filling the two arguments before the operation type;
        // the success flag maps to SUCCESSFUL or FAILURE.
        OperationLogUtils.writeLogString(
                httpContext.getHttpServletRequest(), LogLevel.MINOR,
                ResourceUtil.getMessage(operationGroup, loc),
                ResourceUtil.getMessage(operationGroup, loc),
                ResourceUtil.getMessage(operationType, loc),
                operationDetails,
                isSuccessful ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
    
    /**
     * Writes an operation log with the given level
     * @param operationGroup resource key of the operation group
     * @param operationType resource key of the operation type
     * @param operationDetails details of the operation
     * @param isSuccessful whether the operation succeeded
     * @param httpContext request context
     * @param logLevel level of the log
     */
    public static void writeBrowseLogs(final String operationGroup, final String operationType, final String operationDetails,
            final boolean isSuccessful, final HttpContext httpContext, final LogLevel logLevel){
        // Same as the MINOR overload except that the caller chooses the level.
        final Locale loc = SysEnvironment.getLocale();
        // httpContext must not be null, since its request is read before logging.
        OperationLogUtils.writeLogString(
                httpContext.getHttpServletRequest(), logLevel,
                ResourceUtil.getMessage(operationGroup, loc),
                ResourceUtil.getMessage(operationGroup, loc),
                ResourceUtil.getMessage(operationType, loc),
                operationDetails,
                isSuccessful ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
}
