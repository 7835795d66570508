/*
 * Writes an operation log entry. It looks up the group, type and detail keys as localized text in
 * the system locale and passes them with the servlet request of the given context to the shared
 * logging utility.
 */
package com.misara.srv.rtpqueryweb.as.util;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;

/**
 * 操作日志
 */
public final class OperationLogs
{
    
    /**
     * 工具类，禁止实例化
     */
    private OperationLogs()
    {
    }
    
    /**
     * 操作日志。<br>
     * 
     * @param operationGroup 操作组，即日志操作类型
     * @param operationType 操作类型
     * @param operationDetails 操作内容
     * @param detailInfo 操作内容详细信息
     * @param isSuccessful true为操作成功，false为操作失败
     * @param httpContext 局点上下文
     */
    public static void writeBrowseLogs(String operationGroup, String operationType,
            String operationDetails, String detailInfo, boolean isSuccessful,
            HttpContext httpContext)
    {
        // Each key goes through ResourceUtil in the system locale, not a per-request locale.
        Locale loc = SysEnvironment.getLocale();
        String operationGrp = ResourceUtil.getMessage(operationGroup, loc);
        String operationTyp = ResourceUtil.getMessage(operationType, loc);
        String operationDetail = ResourceUtil.getMessage(operationDetails, loc);
        
        // The localized group text fills both the second and third arguments, and the detail text
        // and detailInfo are joined by one space. httpContext must not be null.
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
                operationGrp, operationGrp, operationTyp, operationDetail + " " + detailInfo,
                isSuccessful ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
}
