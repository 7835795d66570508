/*
 * Writes one minor-level operation log entry for the current HTTP request, with message keys
 * turned into localized text through ResourceUtil.
 */
package com.misara.app.automonitor.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;

public final class Operationlogs
{
    private Operationlogs()
    {
    }

    public static void writeBrowseLogs(String grpkey, String oprteKey, String oprteDesc, boolean successful,
            HttpContext oContext)
    {
        // The group key's localized text fills both of the first two text arguments, and the
        // boolean picks SUCCESSFUL or FAILURE.
        OperationLogUtils.writeLogString(oContext.getHttpServletRequest(), LogLevel.MINOR,
                ResourceUtil.getMessage(grpkey), ResourceUtil.getMessage(grpkey), ResourceUtil.getMessage(oprteKey),
                oprteDesc, successful ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }
}
