/*
 * Reads and writes system configuration parameters through REST calls to the paraconfig service,
 * and checks user-supplied values before any write. setParams is the main path. detailLog first
 * builds the operation-log detail. validateParamsArray, with validateParams, then rejects
 * blacklisted characters, over-long text, and out-of-range period or aggregation-day values.
 * isValidatePTN6900Values further limits the PTN6900 domain type. Only after these checks is the
 * array posted as JSON. The first element's function name decides the extra check and also which
 * log texts and level apply. Rejected input is written to the operation log at RISK level with an
 * "[Attack]" prefix before a ServiceException is thrown.
 */
package com.misara.app.sysconfig.params.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;
import com.misara.app.sysconfig.params.model.ParamsResponse;
import com.misara.app.sysconfig.service.inf.IParamsService;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Baseline Parameter Service class. This class provides all the methods that
 * facilitate retrieve, updation, insertion baseline parameters.
 * 
 */
@Component
public class ParamsService implements IParamsService {
    /**
     * Value of PTN6900 device ptn.
     */
    private static final String PTN6900_PTN = "PTN";
    /**
     * Value of PTN6900 device IPRAN.
     */
    private static final String PTN6900_IPRAN = "IPRAN";
    /**
     * MisaRaLogger logger, You can printf your log.
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ParamsService.class);

    /**
     * Function name of the basic period configuration.
     */
    private static final String BASIC_PERIOD_CONFIGURATION = "Basic_Period_Configuration";

    /**
     * Function name of the weekly mapped aggregation day.
     */
    private static final String WEEKLY_MAPPED_AGGREGATION_DAY = "Weekly_Aggregation";

    /**
     * Weekly mapped aggregation day as Sunday.
     */
    private static final String AGGREGATION_PERIOD_SUNDAY = "Sunday";

    /**
     * Weekly mapped aggregation day as Monday.
     */
    private static final String AGGREGATION_PERIOD_MONDAY = "Monday";

    /**
     * Optional basic period 15 min.
     */
    private static final String OPTIONAL_BASIC_PERIOD_15 = "15";

    /**
     * Optional basic period 5 min.
     */
    private static final String OPTIONAL_BASIC_PERIOD_5 = "5";

    /**
     * Unique value used for validating parameter value which is supplied by a
     * user from the UI.
     */
    private static final String[] INVALID_CHARS = new String[] {";", "|", "||", "$", ">>", "<script", "<", ">", "%",
        "[", "^"};

    /**
     * Maximum limit allowed for the parameter value.
     */
    private static final int MAX_PARAM_VALUE = 30;

    /**
     * Maximum limit allowed for the parameter length which is supplied by a
     * user from the UI.
     */
    private static final int MAX_PARAM_LENGTH = 250;

    /**
     * Sends func as the "fun" query parameter and name as "name", then parses the body straight
     * into an untyped List, so the element types depend on JsonUtil's parsing.
     */
    @Override
    public List<SysCfgPara> getParams(String func, String name) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("fun", func);
        restfulParametes.put("name", name);
        LOGGER.warn("[Commoninfo]: the func is {} , the name is:{}", func, name);
        List<SysCfgPara> params = new ArrayList<>();
        RestfulResponse response = new RestAdapter(
                RestfulBackendProxy.getRestful()).get("/rest/misara/svc-sysconfig/v1/paraconfig", restfulParametes);
        LOGGER.warn("[Commoninfo]: response is {}", response.getResponseContent());
        params = JsonUtil.fromJson(response.getResponseContent(), List.class);
        return params;

    }

    /**
     * Needs a non-empty params array, because the branch choice reads params[0]. Returns the
     * service's response body, or the JSON of ParamsResponse(1) when that body is empty.
     */
    @Override
    public String setParams(SysCfgPara[] params, HttpContext httpContext) throws ServiceException { // NOSONAR
        Locale loc = SysEnvironment.getLocale();
        String targetObj = "";
        String sourceName = "";
        String operationName = "";
        StringBuilder detailInfo = new StringBuilder();
        // Builds the detail text before validation, so a rejected request is still logged with the
        // function name and, for PTN6900_domain_type, the submitted values.
        detailLog(params, loc, detailInfo);
        targetObj = ResourceUtil.getMessage("PARAM.LOG.TARGET", loc);
        sourceName = ResourceUtil.getMessage("PARAM.LOG.SOURCE", loc);
        operationName = ResourceUtil.getMessage("PARAM.LOG.OPERATION", loc);

        // Validation checks every element, but the log detail and the exception message describe
        // only the first one.
        if (!validateParamsArray(params)) {
            // add operation log
            detailInfo.append("\n Function name  : " + params[0].getFun());
            detailInfo.append("\n value  : " + params[0].getValue());
            detailInfo.append("\n service name  : " + params[0].getName());
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK, targetObj, sourceName,
                    operationName, "[Attack]" + detailInfo.toString(), LogResult.FAILURE);
            throw new ServiceException(
                    "[Commonerror]:: BAD request received for setParams..Function name: {}, value: {}, service name  :{}",
                    params[0].getFun(), params[0].getValue(), params[0].getName());
        }
        RestfulParametes restParams = new RestfulParametes();
        restParams.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The whole array, not just its first element, becomes the body of the later POST.
        restParams.setRawData(JsonUtil.toJson(params));
        String periodValue = "";
        // Only PTN6900_domain_type gets this extra check, and only on the first element's value:
        // "PTN" or "IPRAN" passes, while "ptn" fails.
        if (params[0].getFun().equals("PTN6900_domain_type")) {
            boolean isValidateOk = isValidatePTN6900Values(params[0].getValue());
            if (!isValidateOk) {
                LOGGER.error("[Attack] : BAD request received for setParams");
                targetObj = ResourceUtil.getMessage("PARAM.LOG.TARGET", loc);
                sourceName = ResourceUtil.getMessage("PARAM.LOG.SOURCE", loc);
                operationName = ResourceUtil.getMessage("PARAM.LOG.OPERATION", loc);
                detailInfo.append(" " + periodValue + ": " + params[0].getValue());
                OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK, targetObj,
                        sourceName, operationName, "[Attack]" + detailInfo.toString(), LogResult.FAILURE);
                throw new ServiceException(
                        "[Commonerror]:: BAD request received for setParams..Function name: {}, value: {}, service name  :{}",
                        params[0].getFun(), params[0].getValue(), params[0].getName());
            }
        }

        // These three function names are treated as maintenance parameters. They use the
        // MAINTAINPARAMS log texts at MINOR level. The success log is written before the POST, so
        // it is recorded even if the call then throws.
        if (params[0].getFun().equals("Data_Aggregation") || params[0].getFun().equals("Data_Query")
                || params[0].getFun().equals("Generate_NBI_Files")) {
            LOGGER.warn("maintaince params");
            {
                targetObj = ResourceUtil.getMessage("PARAM.LOG.TARGET.MAINTAINPARAMS", loc);
                sourceName = ResourceUtil.getMessage("PARAM.LOG.SOURCE.MAINTAINPARAMS", loc);
                operationName = ResourceUtil.getMessage("PARAM.LOG.OPERATION.MAINTAINPARAMS", loc);
                detailInfo.append(" ");
                // add operation log
                OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR, targetObj,
                        sourceName, operationName, detailInfo.toString(), LogResult.SUCCESSFUL);

                RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/misara/svc-sysconfig/v1/paraconfig",
                    restParams);
                // A null or empty body counts as success and is replaced by the JSON of
                // ParamsResponse(1), whose result equals ParamsResponse.SUCCESS.
                String str = response.getResponseContent();
                // null handler.
                if (StringUtils.isEmpty(str)) {
                    // return success.
                    str = JsonUtil.toJson(new ParamsResponse(1));
                }

                return str;
            }
        }

        // All other function names post first and log at WARNING level afterwards, so a POST that
        // throws leaves no operation log on this path.
        RestfulResponse response = new RestAdapter(
                RestfulBackendProxy.getRestful()).post("/rest/misara/svc-sysconfig/v1/paraconfig", restParams);

        targetObj = ResourceUtil.getMessage("PARAM.LOG.TARGET", loc);
        sourceName = ResourceUtil.getMessage("PARAM.LOG.SOURCE", loc);
        operationName = ResourceUtil.getMessage("PARAM.LOG.OPERATION", loc);
        detailInfo.append(' ');
        // add operation log
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.WARNING, targetObj, sourceName,
                operationName, detailInfo.toString(), LogResult.SUCCESSFUL);
        // Uses the same empty-body fallback as the maintenance branch.
        String str = response.getResponseContent();
        // null handler.
        if (StringUtils.isEmpty(str)) {
            // return success.
            str = JsonUtil.toJson(new ParamsResponse(1));
        } // return success response
        return str;
    }

    /**
     * Method to validate the parameter value which is supplied by the user from
     * the UI.. The parameter value is validated to avoid the XSS attack.
     *
     * @param params parameters from UI.
     * @return true/false.
     */
    private boolean validateParamsArray(final SysCfgPara[] params) {
        // Stops at the first element that fails. Each of fun, name and value must pass
        // validateParams. After that, Basic_Period_Configuration allows only "15" or "5", and
        // Weekly_Aggregation allows only "Sunday" or "Monday". These comparisons are
        // case-sensitive, so "10" or "sunday" is rejected. Other function names have no
        // value-range rule here.
        for (SysCfgPara para : params) {
            if (!validateParams(para.getFun()) || !validateParams(para.getName()) || !validateParams(para.getValue())) {
                return false;
            }
            if (para.getFun().equals(BASIC_PERIOD_CONFIGURATION)) {
                if (!para.getValue().equals(OPTIONAL_BASIC_PERIOD_15) && !para.getValue().equals(OPTIONAL_BASIC_PERIOD_5)) {
                    return false;
                }
            } else if (para.getFun().equals(WEEKLY_MAPPED_AGGREGATION_DAY)) {
                if (!para.getValue().equals(AGGREGATION_PERIOD_SUNDAY)
                        && !para.getValue().equals(AGGREGATION_PERIOD_MONDAY)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * To validate the parameters supplied by the user from the UI.. The
     * parameters are validated to avoid the XSS attack.
     * 
     * @param param parameter from UI.
     * @return true/false
     */
    private boolean validateParams(final String param) {
        // A null field fails, so each SysCfgPara must carry a fun, a name and a value.
        if (null == param) {
            return false;
        }
        // Length is checked before the character scan, so 251 characters fail even with no
        // blacklisted character in them.
        if (param.length() > MAX_PARAM_LENGTH) {
            LOGGER.error("[Commonerror]:  Invalid parameter : {}", param);
            return false;
        }
        for (String str : INVALID_CHARS) {
            // Lowercasing with Locale.ROOT lets "<SCRIPT" match "<script" whatever the server
            // locale is. A single occurrence of any entry fails the check, so "a;b" or "50%" is
            // rejected.
            if (param.toLowerCase(Locale.ROOT).contains(str)) {
                LOGGER.error("[Commonerror]: {} is a invalid parameter : {},Invalid Char : {}", param, param, str);
                return false;
            }
        }
        return true;
    }

    /**
     * when FUN_PTN6900_domain_type type
     * 
     * @param param parameter from UI
     * @return true/false
     */
    private boolean isValidatePTN6900Values(final String param) {

        // Null, empty and over-30-character values fail before the exact comparison.
        if (null == param || param.isEmpty() || param.length() > MAX_PARAM_VALUE) {
            LOGGER.warn("[NULL], Invalid parameter");
            return false;
        }

        // This is an exact, case-sensitive match: "PTN" and "IPRAN" pass, while "ptn" or " PTN"
        // fail.
        if (param.equals(PTN6900_IPRAN) || param.equals(PTN6900_PTN)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the raw body of the allfunname GET. If the call throws a ServiceException, it logs
     * the error and returns null, so callers must handle null.
     */
    @Override
    public String getAllFunName() {
        try {
            RestfulParametes params = new RestfulParametes();
            RestfulResponse response = new RestAdapter(
                    RestfulBackendProxy.getRestful()).get("/rest/misara/svc-sysconfig/v1/paraconfig/allfunname", params);
            LOGGER.warn("[ResponseObj]: response: {}", response.getResponseContent());
            return response.getResponseContent();
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: get all Fun names fail\n{}", e.getMessage());
        }
        return null;
    }


    /**
     * Appends the localized text for the first element's function name, looking the name up as a
     * resource key. When that name equals PTN6900_domain_type (ignoring case), it also appends
     * each element's value after a space, for example " PTN" for a single element. Each iteration
     * tests the first element's name, so either all values are appended or none.
     */
    private void detailLog(SysCfgPara[] params, Locale loc, StringBuilder detailInfo) {
        String funName = "";
        // An empty array leaves funName empty instead of reading params[0].
        if (params.length > 0) {
            funName = params[0].getFun();
        }
        detailInfo.append(ResourceUtil.getMessage(funName, loc));
        for (SysCfgPara para : params) {
            if ("PTN6900_domain_type".equalsIgnoreCase(funName)) {
                detailInfo.append(' ').append(para.getValue());
            }
        }
    }
}
