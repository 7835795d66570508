/*
 * Posts JSON to a certificate-management service and turns failed replies into ServiceException.
 * sendToSNBCertMgmt sends the raw body, logs masked copies of the request and response through
 * maskSecrets, and then calls handleException, which rebuilds a non-200 reply into an exception
 * from its parsed ROA error body. handleServiceResponse works separately: it maps an integer
 * return code from a collector reply onto CertErrorCode by ordinal, returns on SUCCESS and throws
 * on every other value. The class is static-only and keeps no state beyond the compiled pattern.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.exceptionFrame.RoaExceptionInfo;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.ErrorMessage;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * the gateway certificate utilities  provide The <code>SnbCertTaskUtil</code> provides utitiles methods for gateway to communicate with collector
 *  <p>
 */
public final class SnbCertTaskUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(SnbCertTaskUtil.class);

    /**
     * Only this exact status counts as success in handleException; any other code, including 201
     * or 204, is treated as an error.
     */
    private static final int SUCCESS_STATUS = 200;

    /**
     * Group 1 keeps the field name and colon, for names starting with storePass, keyPass or
     * content (\w* lets suffixes match). Group 2 is the value: either a quoted string, where
     * escaped quotes are allowed, or an unquoted run up to a comma, brace or bracket. For example,
     * {"keyPass":"a\"b","n":1} becomes {"keyPass":"***","n":1}, and "storePass":123} becomes
     * "storePass":"***"}.
     */
    private static final Pattern SECRET_FIELD_PATTERN = Pattern.compile(
            "(\"?(?:storePass|keyPass|content)\\w*\"?\\s*:\\s*)(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\]]*)");

    /**
     * Empty Constructor
     */
    private SnbCertTaskUtil() {
    }

    /**
     * Description: the method to send request to SNBCertMgmt and get response
     *
     * @param url
     *            the send url
     * @param rwaData
     *            the send param
     * @return response
     * @throws ServiceException
     */
    public static RestfulResponse sendToSNBCertMgmt(final String url, final String rwaData) throws ServiceException {

        // Secrets are masked before logging: the whole value of each storePass, keyPass or content
        // field is replaced, wherever the field stands in the JSON object.
        LOGGER.info("param send to {}} is {}", url,
                LogUtil.reduceLogLength(maskSecrets(rwaData)));
        RestfulParametes restParas = new RestfulParametes();
        restParas.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The body is sent unmasked; masking touches only the logged copies.
        restParas.setRawData(rwaData);
        RestfulResponse response = RestfulFactory.getRestInstance().post(url, restParas);
        LOGGER.info("The response is status={}, content={}", response.getStatus(),
                LogUtil.reduceLogLength(maskSecrets(response.getResponseContent())));
        // A non-200 reply is never returned from here, because it is turned into a
        // ServiceException first.
        handleException(response);

        return response;
    }

    private static String maskSecrets(final String data) {
        Matcher matcher = SECRET_FIELD_PATTERN.matcher(data);
        StringBuffer masked = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement makes the kept name and the mask literal text, so no $ or backslash
            // is read as a group reference.
            matcher.appendReplacement(masked, Matcher.quoteReplacement(matcher.group(1) + "\"***\""));
        }
        // Copies the text after the last match; with no match the input comes back unchanged.
        matcher.appendTail(masked);
        return masked.toString();
    }

    /**
     * the method to handleException with roa exception frame rsp restful response
     *
     * @param rsp
     *            the restfulResponse
     * @throws ServiceException
     */
    static void handleException(final RestfulResponse rsp) throws ServiceException {
        // A null response or status 200 returns without doing anything.
        if (null != rsp && SUCCESS_STATUS != rsp.getStatus()) {
            // The error body is expected in the ROA exception JSON shape, carrying an exception id
            // and four argument lists.
            RoaExceptionInfo roaEx = JsonUtil.fromJson(rsp.getResponseContent(), RoaExceptionInfo.class);
            if (roaEx == null) {
                // If the body cannot be parsed, the HTTP status and body are not kept in the
                // exception.
                throw new ServiceException("Failed parse response content");
            } else {
                ExceptionArgs exceptionArgs = new ExceptionArgs();
                exceptionArgs.setAdviceArgs(roaEx.getAdviceArgs());
                exceptionArgs.setDescArgs(roaEx.getDescArgs());
                exceptionArgs.setDetailArgs(roaEx.getDetailArgs());
                exceptionArgs.setReasonArgs(roaEx.getReasonArgs());
                // Carries the server's exception id, the HTTP status and the copied arguments to
                // the caller.
                throw new ServiceException(roaEx.getExceptionId(), rsp.getStatus(), exceptionArgs);
            }
        }
    }

    /**
     * method used to handle the response from services in collector.
     *
     * @param operation
     * @param returnCode
     * @param error
     * @throws ServiceException
     */
    public static void handleServiceResponse(final String operation, final int returnCode,
                                             final List<ErrorMessage> error) throws ServiceException {
        // Codes are valid ordinals only, so with ten constants the range is 0 to 9; for example,
        // 12 or -1 takes this branch.
        if (returnCode < 0 || returnCode >= CertErrorCode.values().length) {
            throw new ServiceException(String.format(Locale.ENGLISH, "can not recognize return code(%d). %s",
                    returnCode, ErrorMessageUtil.fetchErrorMessage(error)));
        }
        // The code is the enum position; for example, 4 maps to DEPENDENCY_SERVICE_ERROR.
        CertErrorCode returnCodeEnum = CertErrorCode.values()[returnCode];
        if (returnCodeEnum == CertErrorCode.SUCCESS) {
            // SUCCESS (0) is the only code that returns normally.
            LOGGER.warn("{} successful.", operation);
            return;
        } else {
            LOGGER.error("{} failed, response code is {}, error massages {}.", operation, returnCode,
                    ErrorMessageUtil.fetchErrorMessage(error));

            switch (returnCodeEnum) {
                case PARAM_ERROR:
                    throw new ServiceException(
                            String.format(Locale.ENGLISH, "parameter error. %s",
                                    ErrorMessageUtil.fetchErrorMessage(error)));

                case RESULT_UNKNOW:
                    throw new ServiceException(String.format(Locale.ENGLISH,
                            "service has been executed, res is unknow. %s", ErrorMessageUtil.fetchErrorMessage(error)));

                // Code 3 still throws, even though its message says the service was not affected.
                case LITTER_PROBLEM:
                    throw new ServiceException(String.format(Locale.ENGLISH,
                            "met some problem, but not affected the service. %s",
                            ErrorMessageUtil.fetchErrorMessage(error)));

                case DEPENDENCY_SERVICE_ERROR:
                    throw new ServiceException(String.format(Locale.ENGLISH, "dependent service error. %s",
                            ErrorMessageUtil.fetchErrorMessage(error)));

                case INNER_ERROR:
                    throw new ServiceException(
                            String.format(Locale.ENGLISH, "dependent service and inner service error. %s",
                                    ErrorMessageUtil.fetchErrorMessage(error)));

                case BATCH_OPER_FAIL_DEPENDENCY_SERVICE_ERROR:
                    throw new ServiceException(String.format(Locale.ENGLISH,
                            "batch oper fail, dependent service error. %s", ErrorMessageUtil.fetchErrorMessage(error)));
                case BATCH_OPER_FAIL_INNER_ERROR:
                    throw new ServiceException(
                            String.format(Locale.ENGLISH,
                                    "batch oper fail, dependent service and inner service error. %s",
                                    ErrorMessageUtil.fetchErrorMessage(error)));
                case PROCESS_CAPABILITY_REACH_LIMIT:
                    throw new ServiceException(
                            String.format(Locale.ENGLISH, "The processing capability reaches the upper limit. %s",
                                    ErrorMessageUtil.fetchErrorMessage(error)));
                case NO_PERMISSION:
                    throw new ServiceException(
                            String.format(Locale.ENGLISH, "no permission. %s", ErrorMessageUtil.fetchErrorMessage(error)));
                default:
                    throw new ServiceException(String.format(Locale.ENGLISH, "can not recognize return code(%d). %s",
                            returnCode, ErrorMessageUtil.fetchErrorMessage(error)));
            }
        }
    }
    
    /**
     * The declaration order is the code mapping, so reordering or inserting constants shifts every
     * code after the change.
     */
    enum CertErrorCode {
        SUCCESS, PARAM_ERROR, RESULT_UNKNOW, LITTER_PROBLEM, DEPENDENCY_SERVICE_ERROR, INNER_ERROR, BATCH_OPER_FAIL_DEPENDENCY_SERVICE_ERROR, BATCH_OPER_FAIL_INNER_ERROR, PROCESS_CAPABILITY_REACH_LIMIT, NO_PERMISSION
    }

}
