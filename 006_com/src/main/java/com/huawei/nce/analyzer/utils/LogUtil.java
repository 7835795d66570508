/*
 * Builds and writes operation log entries for threshold template operations. Every text is a
 * resource message looked up under keys prefixed with com.misara.srv.threshold, in the system
 * locale read once at class load. The get*Detail methods assemble detail strings.
 * writeOperationalLog passes a detail to the operation log for the HTTP request, together with the
 * looked-up target, source and operation names.
 */
package com.huawei.nce.analyzer.utils;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 *  log trace
 */
public final class LogUtil {
    /**
     * Read once at class load into a final field, so later changes to the system locale are not
     * picked up.
     */
    private static final Locale LOCALE = SysEnvironment.getLocale();

    private static final String OPERA_BASE = "com.misara.srv.threshold";

    /**
     * Error type code that selects the SQL error message in getModifyStatusDetail.
     */
    private static final int ERR_TYPE_2 = 2;

    private LogUtil() {
    }

    public static void writeOperationalLog(HttpContext context, String operator,
                                           String detail, LogLevel level, LogResult result) {
        // Target and source are both the base message. Only the operation differs: it is looked up
        // as the base key plus the operator, e.g. com.misara.srv.threshold.delete for operator
        // delete.
        String targetObj = ResourceUtil.getMessage(OPERA_BASE, LOCALE);
        String sourceObj = ResourceUtil.getMessage(OPERA_BASE, LOCALE);
        String operation = ResourceUtil.getMessage(OPERA_BASE + "." + operator, LOCALE);
        OperationLogUtils.writeLogString(context.getHttpServletRequest(), level,
                targetObj, sourceObj, operation, detail, result);
    }

    /**
     * get operational log detail
     *
     * @param deleteList delete list
     * @return log string
     */
    public static String getDeleteDetail(List<String> deleteList) {
        List<String> deleteLists;
        // A null or empty list prints as [] after the prefix message; otherwise the copy prints
        // with the list's usual bracketed format.
        if (CollectionUtils.isEmpty(deleteList)) {
            deleteLists = new ArrayList<>();
        } else {
            deleteLists = new ArrayList<>(deleteList);
        }
        String result = ResourceUtil.getMessage(OPERA_BASE + ".deletelist", LOCALE);
        return result + deleteLists.toString();
    }

    /**
     * get log detail of modify status
     *
     * @param status operational
     * @param errorType error type
     * @return log detail
     */
    public static String getModifyStatusDetail(List<String> templateIds, boolean status, int errorType) {
        List<String> ids;
        if (CollectionUtils.isEmpty(templateIds)) {
            ids = new ArrayList<>(0);
        } else {
            ids = new ArrayList<>(templateIds);
        }
        // The status-switch message is used as a format pattern. Its first argument is the ID
        // list, printed like [t1, t2], and the second is the status flag. Locale.ROOT keeps the
        // formatting independent of the system locale.
        String detail = String.format(Locale.ROOT,
                ResourceUtil.getMessage(OPERA_BASE + ".statusswitch", LOCALE), ids.toString(), status);
        // 0 means success, 1 a parameter error and 2 an SQL error. Any other code appends the
        // unknown-result message.
        switch (errorType) {
            case 0:
                detail = detail + ", " + ResourceUtil.getMessage(OPERA_BASE + ".modify.success", LOCALE);
                break;
            case 1:
                detail = detail + ", " + ResourceUtil.getMessage(OPERA_BASE + ".modify.paramerror", LOCALE);
                break;
            case ERR_TYPE_2:
                detail = detail + ", " + ResourceUtil.getMessage(OPERA_BASE + ".modify.sqlerror", LOCALE);
                break;
            default:
                detail = detail + ", " + ResourceUtil.getMessage(OPERA_BASE + ".modify.unknown", LOCALE);
                break;
        }
        return detail;
    }

    /**
     * get modify detail
     *
     * @param templateName name of template
     * @param isSuccess if success
     * @return log detail
     */
    public static String getUpdateDetail(String templateName, boolean isSuccess) {
        // templateName is appended as given, so null prints as the text null.
        String detail = ResourceUtil.getMessage(OPERA_BASE + ".modifyname", LOCALE) + templateName;
        // The outcome message is appended after a comma: the .success key on success, and the
        // .field key otherwise.
        if (isSuccess) {
            detail = detail + "," + ResourceUtil.getMessage(OPERA_BASE + ".success", LOCALE);
        } else {
            detail = detail + "," + ResourceUtil.getMessage(OPERA_BASE + ".field", LOCALE);
        }
        return detail;
    }

    /**
     * get insert detail
     *
     * @param templateName name of template
     * @param isSuccess if success
     * @return log detail
     */
    public static String getInsertDetail(String templateName, boolean isSuccess) {
        // Same layout as getUpdateDetail, but with the add-name prefix message.
        String detail = ResourceUtil.getMessage(OPERA_BASE + ".addname", LOCALE) + templateName;
        if (isSuccess) {
            detail = detail + "," + ResourceUtil.getMessage(OPERA_BASE + ".success", LOCALE);
        } else {
            detail = detail + "," + ResourceUtil.getMessage(OPERA_BASE + ".field", LOCALE);
        }
        return detail;
    }
}
