/*
 * Forwards gRPC device and template management requests from the web layer to a backend
 * traffic-collector REST service and returns the reply as a response model. Each public method
 * follows the same sequence: it checks its input, builds a request path and parameters, sends them
 * through a RestAdapter over RestfulBackendProxy.getRestful(), and parses the JSON body into the
 * return type. Errors are reported as numeric codes on the returned object instead of thrown
 * exceptions. A code of 1 marks a failed response check or a ServiceException, and most input
 * rejected locally gets -1. Most outcomes also produce an operation-log entry through writeLog, or
 * through writeRiskLog for update and delete. The only fields are constants, so calls share no
 * mutable state and need no particular order.
 */
package com.misara.app.grpcconfig.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ApplyInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.NeIdList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.TestResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.app.grpcconfig.inf.GrpcInfoManagerService;
import com.misara.app.grpcconfig.util.GrpcUtilFunction;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean under the explicit name oGrpcInfoManagerService, so injection by
 * that name resolves to this class.
 */
@Component("oGrpcInfoManagerService")
public class GrpcInfoManagerServiceImpl implements GrpcInfoManagerService {

    private static final Logger LOGGER = OssLogFactory.getLogger(GrpcInfoManagerServiceImpl.class);

    /**
     * Resource keys for operation-log entries. writeLog and writeRiskLog turn them into the
     * target, source and operation labels through ResourceUtil.getMessage.
     */
    private static final String TEST_MONITORED_NE =
        "com.misara.ui.sysconfig.grpcmanagement.TestMonitoredNE";

    private static final String GRPCTEMPLATE =
        "com.misara.ui.sysconfig.grpcmanagement.grpctemplate";

    private static final String GETGRPCTEMPLATE =
        "com.misara.ui.sysconfig.grpcmanagement.getgrpctemplate";

    private static final String GET_ALLGRPCTEMPPLATE =
        "com.misara.ui.sysconfig.grpcmanagement.getAllgrpctempplate";

    private static final String APPLY_TEMPLATE =
        "com.misara.ui.sysconfig.grpcmanagement.applytemplate";

    private static final String MONITOREDNE =
        "com.misara.ui.sysconfig.grpcmanagement.monitoredne";

    private static final String GETMONITOREDNE =
        "com.misara.ui.sysconfig.grpcmanagement.getmonitoredne";


    /**
     * Sends a GET with no request parameters to fetch the monitored device list. After a passing
     * response check, the parsed body replaces the preset empty response, so its status code is
     * whatever the backend sent. A failed check or a ServiceException leaves the fresh object with
     * status code 1.
     */
    @Override
    public GrpcDeviceListResp queryMonitoredNeElements(HttpContext context,
        String filter, String attrList) {
        GrpcDeviceListResp iGrpcDeviceListResp = new GrpcDeviceListResp();
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/monitoredne");
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = httpAdapter.get(strURL.toString(), restfulParametes);
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                if (null != response) {
                    // The parse replaces the whole object, so anything set before this point is
                    // lost.
                    iGrpcDeviceListResp = JSONParser.create().readValue(response.getResponseContent(),
                        GrpcDeviceListResp.class);
                    // Target and source are both MONITOREDNE and the operation is GETMONITOREDNE.
                    // The detail text is resolved here because writeLog writes detail verbatim.
                    writeLog(context, LogResult.SUCCESSFUL, MONITOREDNE, MONITOREDNE,
                        GETMONITOREDNE,ResourceUtil.getMessage(
                            "com.misara.ui.sysconfig.grpcmanagement.getmonitorednesuccessful"));
                }
            } else {
                // The response text passes through LogMaskUtil.filterHiddernField before it is
                // written to the error log.
                LOGGER.error("Getting failed URI: {}, response : {}", strURL,
                    LogMaskUtil.filterHiddernField(response.toString()));
                writeLog(context, LogResult.FAILURE, MONITOREDNE, MONITOREDNE,
                    GETMONITOREDNE, ResourceUtil.getMessage(
                        "com.misara.ui.sysconfig.grpcmanagement.getmonitorednefailed"));
                iGrpcDeviceListResp.setStatusCode(1);
            }
        } catch (ServiceException e) {
            // No operation-log entry is written on a ServiceException, only the error log and
            // status code 1.
            LOGGER.error("Service Exception occure during getting list of templates : {}",
                e.getMessage());
            iGrpcDeviceListResp.setStatusCode(1);
        }
        return iGrpcDeviceListResp;
    }


    /**
     * Reads the full template list. For example, templateid 0 sends GET .../grpc/template/0, while
     * templateid 7 sends no request and returns status code 1. A successful parse returns the
     * backend's object as is.
     */
    @Override
    public QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext context, long templateid) {
        QueryGrpcTemplateRsp oQueryGrpcTemplateRsp = new QueryGrpcTemplateRsp();
        //Only 0 value of templateid is supported
        if (0 == templateid) {
            // Setting URL,RestfulParamenters
            StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/template/");
            // Appends the literal 0 rather than templateid. The guard above makes the two equal,
            // so the path never carries any other id.
            strURL.append(0);
            RestfulParametes restfulParametes = new RestfulParametes();

            try {
                RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
                RestfulResponse response = httpAdapter.get(strURL.toString(), restfulParametes);
                if (GrpcUtilFunction.isRestfulRspOK(response)) {
                    if (null != response) {
                        oQueryGrpcTemplateRsp = JSONParser.create().readValue(response.getResponseContent(),
                            QueryGrpcTemplateRsp.class);
                        // The target, source and operation keys all name the get-all-templates
                        // operation. The detail is the resolved success message.
                        writeLog(context, LogResult.SUCCESSFUL, GRPCTEMPLATE, GETGRPCTEMPLATE, GET_ALLGRPCTEMPPLATE,
                            ResourceUtil.getMessage(
                                "com.misara.ui.sysconfig.grpcmanagement.getAllgrpctempplate.success"));
                    }
                } else {
                    LOGGER.error("Getting failed URI: {}, response : {}", strURL,
                        LogMaskUtil.filterHiddernField(response.toString()));
                    writeLog(context, LogResult.FAILURE, GRPCTEMPLATE, GETGRPCTEMPLATE, GET_ALLGRPCTEMPPLATE,
                        ResourceUtil.getMessage(
                            "com.misara.ui.sysconfig.grpcmanagement.getAllgrpctempplate.failed"));
                    // Failure is flagged on the preset object only, so the caller gets an empty
                    // response with status code 1.
                    oQueryGrpcTemplateRsp.setStatusCode(1);
                }
            } catch (ServiceException e) {
                LOGGER.error("Service Exception occure during getting list of templates : {}",
                    e.getMessage());
                oQueryGrpcTemplateRsp.setStatusCode(1);
            }
        } else {
            // A non-zero id is rejected before any request is made and without an operation-log
            // entry.
            LOGGER.error("TemplateId to get template list needs to be Zero, received template id from "
                + "request is not Zero");
            oQueryGrpcTemplateRsp.setStatusCode(1);
        }
        return oQueryGrpcTemplateRsp;
    }


    /**
     * Writes a MINOR-level operation-log entry for the servlet request carried by the context. The
     * target, source and operation arguments are resource keys resolved here, but detail is
     * written verbatim. Callers therefore resolve detail themselves, or pass an empty string.
     */
    private void writeLog(HttpContext httpContext, LogResult ret, String targetI18n,
        String sourceI18n, String operationI18n, String detail) {
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
            ResourceUtil.getMessage(targetI18n), ResourceUtil.getMessage(sourceI18n),
            ResourceUtil.getMessage(operationI18n), detail, ret);
    }


    /**
     * Same as writeLog except the entry is written at LogLevel.RISK. deleteTemplate and
     * updateTemplate use it so that removing or changing a template is logged at RISK level
     * instead of MINOR.
     */
    private void writeRiskLog(HttpContext httpContext, LogResult ret, String targetI18n,
        String sourceI18n, String operationI18n, String detail) {
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK,
            ResourceUtil.getMessage(targetI18n), ResourceUtil.getMessage(sourceI18n),
            ResourceUtil.getMessage(operationI18n), detail, ret);
    }


    @Override
    public TestResponse grpcDeviceTest(HttpContext context, NeIdList neIDList) {
        // On the early-exit and failure paths this fresh object is returned with only its error
        // code set.
        TestResponse oTestResponse = new TestResponse();
        LOGGER.error("neIDList: {}", neIDList);
        // All four identifiers must be non-empty according to StringUtil.isEmpty. If any one is
        // empty, the method returns error code 1 without contacting the backend.
        if (StringUtil.isEmpty(neIDList.getEmsId())
            || StringUtil.isEmpty(neIDList.getNeId())
            || StringUtil.isEmpty(neIDList.getResId())
            || StringUtil.isEmpty(neIDList.getUUID())) {
            oTestResponse.setErrorCode(1);
            return oTestResponse;
        }
        // Setting URL,RestfulParamenters
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/status/test");
        RestfulParametes restfulParametes = new RestfulParametes();
        // The whole NeIdList travels as a single JSON string under the parameter name neIdList,
        // not as separate fields.
        restfulParametes.put("neIdList", JSON.toJSONString(neIDList));
        try {
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = httpAdapter.post(strURL.toString(), restfulParametes);
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                // The backend's TestResponse replaces the local one, so the caller receives the
                // backend's own error code and fields.
                oTestResponse = JSONParser.create().readValue(response.getResponseContent(),
                    TestResponse.class);
                LOGGER.error("Test Response::: ErrorCode: {}", oTestResponse.getErrorCode());
                // Only error code 0 counts as a passed test. Any other code from the backend is
                // logged as a failure but returned unchanged.
                if (oTestResponse.getErrorCode() == 0) {
                    writeLog(context, LogResult.SUCCESSFUL, TEST_MONITORED_NE, TEST_MONITORED_NE, TEST_MONITORED_NE,
                        ResourceUtil.getMessage("com.misara.ui.sysconfig.grpcmanagement.testmonitorednesuccessful"));
                } else {
                    writeLog(context, LogResult.FAILURE, TEST_MONITORED_NE, TEST_MONITORED_NE, TEST_MONITORED_NE,
                        ResourceUtil.getMessage("com.misara.ui.sysconfig.grpcmanagement.testmonitorednefailed"));
                }
            } else {
                // The HTTP status is logged alongside the masked response text.
                LOGGER.error("Getting failed URI: {}, response : {} status: {}", strURL,
                    LogMaskUtil.filterHiddernField(response.toString()), response.getStatus());
                writeLog(context, LogResult.FAILURE, TEST_MONITORED_NE, TEST_MONITORED_NE, TEST_MONITORED_NE,
                    ResourceUtil.getMessage("com.misara.ui.sysconfig.grpcmanagement.testmonitorednefailed"));
                // Here the local object is returned, so error code 1 marks a failed response check
                // rather than a failed device test.
                oTestResponse.setErrorCode(1);
            }
        } catch (ServiceException e) {
            LOGGER.error("Service Exception occure during testing ne connection : {}", e.getMessage());
            // A ServiceException gives error code 1 with no operation-log entry.
            oTestResponse.setErrorCode(1);
        }
        return oTestResponse;
    }


    /**
     * Asks the backend to apply a template to a device. The success or failure message returned to
     * the caller always comes from updateResPonseInfo, never from the backend text.
     */
    @Override
    public ResponseInfo applyTemplate(HttpContext context, ApplyInfo applyInfo) {
        LOGGER.info("Entered applyTemplate: {} | {} | {}", applyInfo.getTemplateid(), applyInfo.getDevid(),
            applyInfo.getDevIp());

        ResponseInfo oResponseInfo = new ResponseInfo();
        // The device IP must pass GrpcUtilFunction.validateBanChar. A rejected IP returns -1 with
        // "Template Info Invalid" and no request is sent.
        if (!GrpcUtilFunction.validateBanChar(applyInfo.getDevIp())) {
            LOGGER.info("Invalid devIp: {}", applyInfo.getDevIp());
            oResponseInfo.setErrorCode(-1);
            oResponseInfo.setErrorMessage("Template Info Invalid");
            return oResponseInfo;
        }
        LOGGER.info("Valid devIp");
        // Setting URL,RestfulParamenters
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/template/apply");
        RestfulParametes restfulParametes = new RestfulParametes();

        //Set RestfulParamenters
        restfulParametes.put("templateid", applyInfo.getTemplateid());
        // The template id, device id and device IP are sent as three named request parameters, not
        // as a JSON body.
        restfulParametes.put("devid", applyInfo.getDevid());
        restfulParametes.put("devIp", applyInfo.getDevIp());
        LOGGER.info("Parameters set");
        try {
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = httpAdapter.post(strURL.toString(), restfulParametes);
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                // The parsed backend object becomes the returned object, and its code and message
                // are normalised below.
                oResponseInfo = JSONParser.create().readValue(response.getResponseContent(), ResponseInfo.class);
                if (null != oResponseInfo) {
                    // Any non-zero backend code collapses to 1. For example, a backend reply with
                    // error code 5 ends up as error code 1 with message "Apply Failed".
                    if (0 == oResponseInfo.getErrorCode()) {
                        writeLog(context, LogResult.SUCCESSFUL, GRPCTEMPLATE, GRPCTEMPLATE, APPLY_TEMPLATE,
                            ResourceUtil.getMessage("com.misara.ui.sysconfig.grpcmanagement.applygrpctemplatesuccessful"));
                        // Overwrites whatever message the backend put in the response with "Apply
                        // Success".
                        updateResPonseInfo(oResponseInfo, 0);
                    } else {
                        writeLog(context, LogResult.FAILURE, GRPCTEMPLATE, GRPCTEMPLATE, APPLY_TEMPLATE,
                            ResourceUtil.getMessage("com.misara.ui.sysconfig.grpcmanagement.applygrpctemplatefailed"));
                        updateResPonseInfo(oResponseInfo, 1);
                    }
                }
            } else {
                LOGGER.error("Getting failed URI: {}, response : {}", strURL,
                    LogMaskUtil.filterHiddernField(response.toString()));
                writeLog(context, LogResult.FAILURE, GRPCTEMPLATE, GRPCTEMPLATE, APPLY_TEMPLATE,
                    ResourceUtil.getMessage("com.misara.ui.sysconfig.grpcmanagement.applygrpctemplatefailed"));
                // This branch works on the fresh local object, which becomes error code 1 with
                // "Apply Failed".
                updateResPonseInfo(oResponseInfo, 1);
            }
        } catch (ServiceException e) {
            LOGGER.error("Service Exception occure during testing ne connection : {}", e.getMessage());
            // The exception path writes no operation-log entry, only the error log and the failure
            // code.
            updateResPonseInfo(oResponseInfo, 1);
        }
        return oResponseInfo;
    }


    /**
     * Sets the code and message together so they cannot disagree. An errorCode of 1 selects
     * failure, and any other value, including 0, selects success. Callers pass only 0 or 1.
     */
    private void updateResPonseInfo(ResponseInfo oResponseInfo, int errorCode) {
        if (errorCode == 1) {
            oResponseInfo.setErrorCode(1);
            oResponseInfo.setErrorMessage("Apply Failed");
        } else {
            oResponseInfo.setErrorCode(0);
            oResponseInfo.setErrorMessage("Apply Success");
        }
    }


    /**
     * Creates a template by sending it to the backend as a JSON POST body. Invalid input returns
     * -1. A failed response check or a ServiceException returns 1 with message "Fail". Otherwise
     * the caller gets the backend's ResponseInfo, whose error code decides which log entry is
     * written.
     */
    @Override
    public ResponseInfo createTemplate(HttpContext context, GrpcTemplate templateInfo) {
        ResponseInfo oResponseInfo = new ResponseInfo();
        //step 1:validate request
        if (!GrpcUtilFunction.validateTemplate(templateInfo)) {
            // Template validation happens before any request is built, so a rejected template
            // never reaches the backend and writes no operation log.
            oResponseInfo.setErrorCode(-1);
            oResponseInfo.setErrorMessage("Template Info Invalid");
            return oResponseInfo;
        }

        //step 2:build param
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/template/create/");
        RestfulParametes restfulParametes = new RestfulParametes();
        // The template is serialised with JsonUtil and sent as the raw request body. The explicit
        // Content-Type header marks that body as UTF-8 JSON.
        restfulParametes.setRawData(JsonUtil.toJson(templateInfo));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        try {
            //step 3: invoke real service
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = httpAdapter.post(strURL.toString(), restfulParametes);

            //step 4: parse result
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                // The backend's reply replaces the local object, so its error code and message
                // pass straight to the caller.
                oResponseInfo  = JSONParser.parseObject(response.getResponseContent(), ResponseInfo.class);
                if (oResponseInfo.getErrorCode() == 0) {
                    writeLog(context, LogResult.SUCCESSFUL, "com.misara.uigrpcmanagement.template.createTemplate",
                        "com.misara.uigrpcmanagement.template",
                        "com.misara.uigrpcmanagement.template.createTemplate.success",
                        ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.createTemplate.success")
                            + "-" + templateInfo.getTemplatename());

                } else {
                    LOGGER.error("createTemplate failed URI : {}, response : {}, err",
                        strURL,
                        response.getStatus());
                    writeLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.createTemplate",
                        "com.misara.uigrpcmanagement.template",
                        "com.misara.uigrpcmanagement.template.createTemplate.failed",
                        ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.createTemplate.failed")
                            + "-" + templateInfo.getTemplatename());
                }

            } else {
                LOGGER.error("createTemplate failed URI : {}", strURL);
                // The code and message are set on the local object before logging, so the caller
                // sees 1 and "Fail" whatever the backend sent.
                oResponseInfo.setErrorCode(1);
                oResponseInfo.setErrorMessage("Fail");
                writeLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.createTemplate",
                    "com.misara.uigrpcmanagement.template",
                    "com.misara.uigrpcmanagement.template.createTemplate.failed",
                    ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.createTemplate.failed")
                        + "-" + templateInfo.getTemplatename());
            }


        } catch (ServiceException exp) {
            oResponseInfo.setErrorCode(1);
            oResponseInfo.setErrorMessage("Fail");
            LOGGER.error("Service Exception occure during createTemplate : {}", exp.getMessage());
            // The operation key for this entry is the serviceexception key, which keeps exception
            // failures separate in the log from failures reported by the backend.
            writeLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.createTemplate",
                "com.misara.uigrpcmanagement.template",
                "com.misara.uigrpcmanagement.template.createTemplate.serviceexception",
                ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.createTemplate.serviceexception")
                    + "-" + templateInfo.getTemplatename());
        }


        return oResponseInfo;
    }

    /**
     * Deletes a template by id with a DELETE request. For example, id 42 produces the path
     * .../grpc/template/delete/42 with no request parameters. Every outcome is logged through
     * writeRiskLog.
     */
    @Override
    public ResponseInfo deleteTemplate(HttpContext context, long templateid) {
        //step 1:build param
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/template/delete/");
        strURL.append(templateid);
        RestfulParametes restfulParametes = new RestfulParametes();
        ResponseInfo oResponseInfo = new ResponseInfo();

        try {
            //step 2: invoke real service
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = httpAdapter.delete(strURL.toString(), restfulParametes);

            //step 3: parse result
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                // After a passing response check, the backend's ResponseInfo is returned as is,
                // and its error code picks the success or failure log entry.
                oResponseInfo  = JSONParser.parseObject(response.getResponseContent(), ResponseInfo.class);
                if (oResponseInfo.getErrorCode() == 0) {
                    writeRiskLog(context, LogResult.SUCCESSFUL, "com.misara.uigrpcmanagement.template.deleteTemplate",
                        "com.misara.uigrpcmanagement.template",
                        "com.misara.uigrpcmanagement.template.deleteTemplate.success",
                        ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.deleteTemplate.success"));
                } else {
                    LOGGER.error("deleteTemplate failed URI : {}, response : {}",
                        strURL,
                        response.getStatus());
                    writeRiskLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.deleteTemplate",
                        "com.misara.uigrpcmanagement.template",
                        "com.misara.uigrpcmanagement.template.deleteTemplate.failed",
                        ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.deleteTemplate.failed"));
                }
            } else {
                LOGGER.error("deleteTemplate failed URI : {}", strURL);
                // Failure is recorded on the fresh local object as error code 1 and message
                // "Fail".
                oResponseInfo.setErrorCode(1);
                oResponseInfo.setErrorMessage("Fail");
                writeRiskLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.deleteTemplate",
                    "com.misara.uigrpcmanagement.template",
                    "com.misara.uigrpcmanagement.template.deleteTemplate.failed",
                    ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.deleteTemplate.failed"));
            }
        } catch (ServiceException exp) {
            // A new ResponseInfo is built here so the caller gets only the failure code and
            // message, with no leftover fields from an earlier assignment.
            oResponseInfo = new ResponseInfo();
            oResponseInfo.setErrorCode(1);
            oResponseInfo.setErrorMessage("Fail");

            LOGGER.error("Service Exception occure during deleteTemplate : {}", exp.getMessage());
            writeRiskLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.deleteTemplate",
                "com.misara.uigrpcmanagement.template",
                "com.misara.uigrpcmanagement.template.deleteTemplate.serviceexception",
                ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.deleteTemplate.serviceexception"));
        }


        return oResponseInfo;
    }

    /**
     * Looks up the template mapping for a list of device IPs with a GET. The result's status code
     * starts at 1 and changes only when a parsed backend reply replaces the object, so every path
     * that does not reach a successful parse returns 1 or -1.
     */
    @Override
    public QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext context, String devips) {
        QueryGrpcInfoMappingRsp oQueryGrpcInfoMappingRsp = new QueryGrpcInfoMappingRsp();
        // Failure is preset here, so the non-OK and exception branches below do not need to set it
        // themselves.
        oQueryGrpcInfoMappingRsp.setStatusCode(1);
        //step 1:validate request
        if (null == devips || devips.isEmpty()) {
            oQueryGrpcInfoMappingRsp.setStatusCode(-1);
            return oQueryGrpcInfoMappingRsp;
        }
        // The caller's devips string is replaced by the result of GrpcUtilFunction.ipListFilter,
        // and only that filtered value is sent as the devips parameter.
        devips = GrpcUtilFunction.ipListFilter(devips);

        //step 2:build param
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/mapping/");
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("devips", devips);

        try {
            //step 3: invoke real service
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = httpAdapter.get(strURL.toString(), restfulParametes);

            //step 4: parse result
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                // The backend object replaces the preset one, so its status code, not the preset
                // 1, reaches the caller.
                oQueryGrpcInfoMappingRsp  = JSONParser.parseObject(response.getResponseContent(),
                    QueryGrpcInfoMappingRsp.class);

                // The detail is an empty string because no resolved message is attached to this
                // entry.
                writeLog(context, LogResult.SUCCESSFUL,
                    "com.misara.uigrpcmanagement.template.queryGrpcTemplateInfo",
                    "com.misara.uigrpcmanagement.template",
                    "com.misara.uigrpcmanagement.template.queryGrpcTemplateInfo.success",
                    "");


            } else {
                // The HTTP status is logged, and the returned object keeps the preset status code
                // 1.
                LOGGER.error("queryGrpcTemplateInfo failed URI : {}, response : {}",
                    strURL,
                    response.getStatus());
                writeLog(context, LogResult.FAILURE,
                    "com.misara.uigrpcmanagement.template.queryGrpcTemplateInfo",
                    "com.misara.uigrpcmanagement.template",
                    "com.misara.uigrpcmanagement.template.queryGrpcTemplateInfo.failed", "");
            }

        } catch (ServiceException exp) {
            // The exception path also leaves status code 1 in place and logs under the
            // servceexception key.
            LOGGER.error("Service Exception occure during queryGrpcTemplateInfo : {}", exp.getMessage());
            writeLog(context, LogResult.FAILURE,
                "com.misara.uigrpcmanagement.template.queryGrpcTemplateInfo",
                "com.misara.uigrpcmanagement.template",
                "com.misara.uigrpcmanagement.template.queryGrpcTemplateInfo.servceexception", "");
        }


        return oQueryGrpcInfoMappingRsp;
    }

    /**
     * Works like createTemplate with the same validation, JSON body, codes and name-suffixed log
     * detail. The differences are that it sends a PUT to the update path and writes every log
     * entry through writeRiskLog.
     */
    @Override
    public ResponseInfo updateTemplate(HttpContext context, GrpcTemplate templateInfo) {
        ResponseInfo oResponseInfo = new ResponseInfo();
        //step 1:validate request
        if (!GrpcUtilFunction.validateTemplate(templateInfo)) {
            // Rejected input returns -1 before any request, matching createTemplate's contract so
            // callers can treat both the same way.
            oResponseInfo.setErrorCode(-1);
            oResponseInfo.setErrorMessage("Template Info Invalid");
            return oResponseInfo;
        }

        //step 2:build param
        StringBuffer strURL = new StringBuffer("/rest/misara/trafficcollectorservice/grpc/template/update/");
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(JsonUtil.toJson(templateInfo));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        try {
            //step 3: invoke real service
            RestAdapter httpAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            // Uses PUT, while createTemplate posts the same kind of body.
            RestfulResponse response = httpAdapter.put(strURL.toString(), restfulParametes);

            //step 4: parse result
            if (GrpcUtilFunction.isRestfulRspOK(response)) {
                // A passing response check returns the backend's ResponseInfo unchanged, and its
                // error code selects the success or failure risk entry.
                oResponseInfo  = JSONParser.parseObject(response.getResponseContent(), ResponseInfo.class);
                if (oResponseInfo.getErrorCode() == 0) {
                    writeRiskLog(context, LogResult.SUCCESSFUL, "com.misara.uigrpcmanagement.template.updateTemplate",
                        "com.misara.uigrpcmanagement.template",
                        "com.misara.uigrpcmanagement.template.updateTemplate.success",
                        ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.updateTemplate.success")
                            + "-" + templateInfo.getTemplatename());

                } else {
                    LOGGER.error("updateTemplate failed URI : {}, response : {}",
                        strURL,
                        response.getStatus());
                    writeRiskLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.updateTemplate",
                        "com.misara.uigrpcmanagement.template",
                        "com.misara.uigrpcmanagement.template.updateTemplate.failed",
                        ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.updateTemplate.failed")
                            + "-" + templateInfo.getTemplatename());
                }
            } else {
                LOGGER.error("updateTemplate failed URI : {}", strURL);
                // The local object carries the failure, so the caller sees 1 and "Fail" after a
                // failed response check.
                oResponseInfo.setErrorCode(1);
                oResponseInfo.setErrorMessage("Fail");
                writeRiskLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.updateTemplate",
                    "com.misara.uigrpcmanagement.template",
                    "com.misara.uigrpcmanagement.template.updateTemplate.failed",
                    ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.updateTemplate.failed")
                        + "-" + templateInfo.getTemplatename());
            }


        } catch (ServiceException exp) {
            // The code and message are set before logging, so the returned object shows the
            // failure even if writing the log fails.
            oResponseInfo.setErrorCode(1);
            oResponseInfo.setErrorMessage("Fail");
            LOGGER.error("Service Exception occure during updateTemplate : {}", exp.getMessage());
            writeRiskLog(context, LogResult.FAILURE, "com.misara.uigrpcmanagement.template.updateTemplate",
                "com.misara.uigrpcmanagement.template",
                "com.misara.uigrpcmanagement.template.updateTemplate.serviceexception",
                ResourceUtil.getMessage("com.misara.uigrpcmanagement.template.updateTemplate.serviceexception")
                    + "-" + templateInfo.getTemplatename());
        }


        return oResponseInfo;
    }

}
