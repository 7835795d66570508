/*
 * Writes operation log records for the operations keyed under nbi.config.pm.instance.log.
 * writeLogsByType maps a numeric operation code, given as a string, to a pair of i18n keys. It
 * handles codes 1 to 8 itself and passes any other code to writeLogsByTypeSubPart, which covers 9
 * to 16. Both paths end in writeBrowseLogs, which resolves the keys in the system locale and hands
 * them to OperationLogUtils together with the request and the outcome.
 */
package com.misara.srv.nbi.dispatcher.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is the oss operation log generator.
 */
public final class OperationLogs {
    /**
     * logger.
     */
    private static final Logger LOG = OssLogFactory.getLog(OperationLogs.class);

    /**
     * These are operation codes matched by the two switches: 1 to 8 in writeLogsByType and 9 to 16
     * in writeLogsByTypeSubPart.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SIX = 6;
    private static final int SEVEN = 7;
    private static final int EIGHT = 8;
    private static final int NINE = 9;
    private static final int TEN = 10;
    private static final int ELEVEN = 11;
    private static final int TWELVE = 12;
    private static final int THIRTEEN = 13;
    private static final int FOURTEEN = 14;
    private static final int FIFTEEN = 15;
    private static final int SIXTEEN = 16;

    private OperationLogs() {
    }

    /**
     * write operation log by OperationLogUtils,
     * first param operationGroup should be as i18n, so should throw key message,
     * then use the operationGroup as the operationType.
     *
     * @param operationGroup   operationGroup
     * @param operationType    operationType
     * @param operationDetails operationDetails
     * @param isSuccessful     isSuccessful
     * @param request          request
     */
    public static void writeBrowseLogs(String operationGroup, String operationType, String operationDetails, boolean isSuccessful, HttpServletRequest request) {
        // The locale comes from the system environment rather than the request, so every record is
        // resolved in the same language.
        Locale loc = SysEnvironment.getLocale();
        String newOperationDetails;
        // The outcome picks the suffix of the detail key: x.detail becomes x.detail.suc on success
        // and x.detail.fail otherwise, so the resource bundle needs both variants.
        if (isSuccessful) {
            newOperationDetails = operationDetails + ".suc";
        } else {
            newOperationDetails = operationDetails + ".fail";
        }
        // The group message fills both of the first two text arguments, and the outcome also sets
        // the log result; severity is always MINOR.
        OperationLogUtils.writeLogString(request, LogLevel.MINOR, ResourceUtil.getMessage(operationGroup, loc),
                ResourceUtil.getMessage(operationGroup, loc), ResourceUtil.getMessage(operationType, loc), ResourceUtil.getMessage(newOperationDetails, loc),
                isSuccessful ? LogResult.SUCCESSFUL : LogResult.FAILURE);
    }

    /**
     * write log by request commond.
     *
     * @param strOperType strOperType
     * @param request     request
     * @param bIsSuccess  isSuccess
     */
    public static void writeLogsByType(String strOperType, HttpServletRequest request, boolean bIsSuccess) {
        // The code must be a decimal integer; Integer.parseInt throws NumberFormatException for
        // anything else, including null, before any log is written.
        int nOperType = Integer.parseInt(strOperType);
        String strOpType = null;
        String strOpDetails = null;
        // This flag only records whether the first switch matched a code, not the outcome of the
        // operation, which arrives as bIsSuccess.
        boolean isSuccessful = true;

        switch (nOperType) {
            case ONE:
                strOpType = "nbi.config.pm.instance.log.create";
                strOpDetails = "nbi.config.pm.instance.log.create.detail";
                break;

            case TWO:
                strOpType = "nbi.config.pm.instance.log.delete";
                strOpDetails = "nbi.config.pm.instance.log.delete.detail";
                break;

            case THREE:
                strOpType = "nbi.config.pm.instance.log.updateinst";
                strOpDetails = "nbi.config.pm.instance.log.updateinst.detail";
                break;

            case FOUR:
                strOpType = "nbi.config.pm.instance.log.resume";
                strOpDetails = "nbi.config.pm.instance.log.resume.detail";
                break;

            case FIVE:
                strOpType = "nbi.config.pm.instance.log.update";
                strOpDetails = "nbi.config.pm.instance.log.update.detail";
                break;

            case SIX:
                strOpType = "nbi.config.pm.instance.log.deldev";
                strOpDetails = "nbi.config.pm.instance.log.deldev.detail";
                break;

            case SEVEN:
                strOpType = "nbi.config.pm.instance.log.updateres";
                strOpDetails = "nbi.config.pm.instance.log.updateres.detail";
                break;

            case EIGHT:
                strOpType = "nbi.config.pm.instance.log.updatedev";
                strOpDetails = "nbi.config.pm.instance.log.updatedev.detail";
                break;

            // Codes outside 1 to 8 clear the flag and go to the second switch.
            default:
                isSuccessful = false;
                break;
        }

        if (isSuccessful) {
            // Records the chosen keys and outcome in the service log before writing the operation
            // log; for example, code "3" with bIsSuccess true gives updateinst, with detail key
            // nbi.config.pm.instance.log.updateinst.detail.suc.
            LOG.error("strOpType is : {}, strOpDetails is : {}, result is : {}", strOpType, strOpDetails, bIsSuccess);
            // Every operation uses the same group key, which writeBrowseLogs also passes as the
            // second text argument.
            writeBrowseLogs("nbi.config.pm.instance.log.config", strOpType,
                    strOpDetails, bIsSuccess, request);
        } else {
            writeLogsByTypeSubPart(request, bIsSuccess, nOperType);
        }
    }

    /**
     * Covers the second half of the code table, 9 to 16, with the same key pattern as
     * writeLogsByType.
     */
    private static void writeLogsByTypeSubPart(HttpServletRequest request, boolean bIsSuccess, int nOperType) {
        String strOpType;
        String strOpDetails;
        switch (nOperType) {
            case NINE:
                strOpType = "nbi.config.pm.instance.log.syncall";
                strOpDetails = "nbi.config.pm.instance.log.syncall.detail";
                break;

            case TEN:
                strOpType = "nbi.config.pm.instance.log.syncindi";
                strOpDetails = "nbi.config.pm.instance.log.syncindi.detail";
                break;

            case ELEVEN:
                strOpType = "nbi.config.pm.instance.log.checksync";
                strOpDetails = "nbi.config.pm.instance.log.checksync.detail";
                break;

            case TWELVE:
                strOpType = "nbi.config.pm.instance.log.iplinkdata";
                strOpDetails = "nbi.config.pm.instance.log.iplinkdata.detail";
                break;

            case THIRTEEN:
                strOpType = "nbi.config.pm.instance.log.oss";
                strOpDetails = "nbi.config.pm.instance.log.oss.detail";
                break;

            case FOURTEEN:
                strOpType = "nbi.config.pm.instance.log.getsynchNE";
                strOpDetails = "nbi.config.pm.instance.log.getsynchNE.detail";
                break;

            case FIFTEEN:
                strOpType = "nbi.config.pm.instance.log.rollback";
                strOpDetails = "nbi.config.pm.instance.log.rollback.detail";
                break;

            case SIXTEEN:
                strOpType = "nbi.config.pm.instance.log.dataquery";
                strOpDetails = "nbi.config.pm.instance.log.dataquery.detail";
                break;

            // An unknown code, such as 0 or 17, writes nothing and reports nothing to the caller.
            default:
                return;
        }

        LOG.error("strOpType is : {}, strOpDetails is : {}, result is : {}", strOpType, strOpDetails, bIsSuccess);
        writeBrowseLogs("nbi.config.pm.instance.log.config", strOpType,
                strOpDetails, bIsSuccess, request);
    }
}
