/*
 * Web-layer delegate for test case templates. It converts between the website model classes and
 * the service-layer model classes with CopyUtil.deepCopy and forwards each call to
 * TestCaseTemplateManageService. Add, update and delete validate their input first; when
 * validation fails they write a failure operation log and throw before reaching the service.
 * Otherwise the service call runs inside try/finally, so one operation log entry is written
 * afterwards with success or failure. writeLog builds that entry by resolving the LogParam keys
 * into localized text.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TestTemplateServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestTemplateCreateResponse;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.systemlog.LogParam;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseTemplateManageService;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseManagerUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用例模版接口
 *
 */
@Service
public class TestTemplateServiceWebDelegateImpl implements TestTemplateServiceWebDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(TestTemplateServiceWebDelegateImpl.class);

    /**
     * Return code that addTestTemplate compares against the service response's retCode; any other
     * value, including null, marks the operation log as failed.
     */
    private static final String SUCCESS_RETCODE = "00000000";

    /**
     * Injected by Spring; apart from the logger this service reference is the only field, so
     * concurrent requests share nothing else in this class.
     */
    @Autowired
    private TestCaseTemplateManageService testCaseTemplateManageService;

    /**
     * 获取用例模版
     *
     * @param context      上下文
     * @param pageNo       页码
     * @param pageSize     每页条数
     * @param templateName 模版名称
     * @return 返回用例模版列表
     * @throws ServiceException 异常
     */
    @Override
    public TemplateResult getTestTemplates(HttpContext context, int pageNo, int pageSize,
                                           String templateName) throws ServiceException {
        // No validation or logging here: page number, page size and name go straight to the
        // service, and its result is deep-copied into the website TemplateResult type.
        return CopyUtil.deepCopy(testCaseTemplateManageService.getTestTemplates(pageNo, pageSize, templateName),
                TemplateResult.class);
    }

    /**
     * 添加用例模版
     *
     * @param context      上下文
     * @param testTemplate 用例模版
     * @return 添加结果
     * @throws ServiceException 异常
     */
    @Override
    public TestTemplateCreateResponse addTestTemplate(HttpContext context, TestTemplate testTemplate)
            throws ServiceException {
        //日志服务相关属性初始化
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.template.mgmt.add",
                "com.misara.ui.operator.testcase.template.mgmt",
                "com.misara.ui.operator.testcase.template.mgmt.view",
                "com.misara.ui.error.message.param.error");

        // Validation runs on a service-model copy because TestCaseManagerUtil takes that type; the
        // same conversion is repeated below for the actual service call.
        if (TestCaseManagerUtil.isTestTemplateInvalid(CopyUtil.deepCopy(testTemplate,
                com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate.class))) {
            LOGGER.error("[Error]: addTestTemplate validate testTemplate not passed. testTemplate is {}",
                    JsonUtil.toJson(testTemplate));
            // The failure is logged before throwing, with no extra parameters, so writeLog records
            // the resolved detail text without the template name suffix.
            writeLog(context, LogLevel.WARNING, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }
        // Overwritten on every path that reaches the finally block, which reads it to choose the
        // logged result.
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            TestTemplateCreateResponse createResponse = CopyUtil.deepCopy(
                    testCaseTemplateManageService.addTestTemplate(CopyUtil.deepCopy(testTemplate,
                            com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate.class)),
                    TestTemplateCreateResponse.class);
            // A non-matching retCode does not throw: the response is still returned to the caller,
            // and only the operation log is marked FAILURE. The finally block runs after this
            // return value is computed.
            opValue = StringUtils.equals(createResponse.getRetCode(), SUCCESS_RETCODE) ? LogResult.SUCCESSFUL : LogResult.FAILURE;
            return createResponse;
        } catch (ServiceException e) {
            LOGGER.error("[Error]: addTestTemplate failed.", e);
            opValue = LogResult.FAILURE;
            // Rethrown after marking failure, so the finally block logs a failed operation and the
            // caller still receives the original exception.
            throw e;
        } finally {
            // The detail key is replaced only after validation has passed, so validation failures
            // never carry the name suffix; for a resolved text "Name" and template "T1" the logged
            // detail becomes "Name: T1".
            logParam.setDetail("com.misara.ui.operator.testcase.template.mgmt.name");
            writeLog(context, LogLevel.WARNING, opValue, logParam, testTemplate.getTemplateName());
        }
    }

    /**
     * 更新用例模版
     *
     * @param context      上下文
     * @param testTemplate 用例模版
     * @throws ServiceException 异常
     */
    @Override
    public void updateTestTemplate(HttpContext context, TestTemplate testTemplate) throws ServiceException {
        // Same validate, call, then log sequence as addTestTemplate, but the service returns
        // nothing, so success here means only that no ServiceException was thrown.
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.template.mgmt.updata",
                "com.misara.ui.operator.testcase.template.mgmt",
                "com.misara.ui.operator.testcase.template.mgmt.view",
                "com.misara.ui.error.message.param.error");

        if (TestCaseManagerUtil.isTestTemplateInvalid(CopyUtil.deepCopy(testTemplate,
                com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate.class))) {
            LOGGER.error("[Error]: updateTestTemplate validate testTemplate not passed. testTemplate is {}",
                    JsonUtil.toJson(testTemplate));
            writeLog(context, LogLevel.WARNING, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            testCaseTemplateManageService.updateTestTemplate(CopyUtil.deepCopy(testTemplate,
                    com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate.class));
        } catch (ServiceException e) {
            LOGGER.error("[Error]: updateTestTemplate failed.", e);
            opValue = LogResult.FAILURE;
            throw e;
        } finally {
            logParam.setDetail("com.misara.ui.operator.testcase.template.mgmt.name");
            // Update and delete are logged at RISK level, while add uses WARNING.
            writeLog(context, LogLevel.RISK, opValue, logParam, testTemplate.getTemplateName());
        }
    }

    /**
     * 删除用例模版
     *
     * @param context 上下文
     * @param ids     模版id列表
     * @throws ServiceException 异常
     */
    @Override
    public void deleteTestTemplates(HttpContext context, String ids) throws ServiceException {
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.template.mgmt.delete"
                , "com.misara.ui.operator.testcase.template.mgmt",
                "com.misara.ui.operator.testcase.template.mgmt.view",
                "com.misara.ui.error.message.param.error");
        // Ids arrive as a JSON array string; input that isValidIds rejects never reaches the
        // service.
        if (!isValidIds(ids)) {
            LOGGER.error("[Error]: deleteTestTemplates failed. ids {}", ids);
            writeLog(context, LogLevel.WARNING, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }
        // The raw ids string, not a parsed list, is what the service receives.
        LOGGER.warn("[CommonInfo]: deleteTestTemplates ids:{}", ids);
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            testCaseTemplateManageService.deleteTestTemplates(ids);
        } catch (ServiceException e) {
            LOGGER.error("[Error]: deleteTestTemplates failed.", e);
            opValue = LogResult.FAILURE;
            throw e;
        } finally {
            logParam.setDetail("com.misara.ui.operator.testcase.template.mgmt.delete");
            // No parameters are passed, so the logged detail is the resolved delete key text
            // alone, without a list of ids.
            writeLog(context, LogLevel.RISK, opValue, logParam);
        }
    }

    /**
     * Accepts ids only when the string is non-empty, parses as a JSON list of Long values, and
     * yields at least one element. For example "[1,2]" passes, while "", "[]" and input whose
     * parsing throws IllegalArgumentException return false. Other exceptions from parsing
     * propagate to the caller.
     */
    private boolean isValidIds(String ids) {
        if (StringUtils.isEmpty(ids)) {
            return false;
        }
        List<String> lIds = null;
        try {
            lIds = TypeReferenceUtil.fromJson(ids, List.class, Long.class);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (!CollectionUtils.isEmpty(lIds)) {
            return true;
        }
        return false;
    }

    /**
     * 记录日志
     *
     * @param httpContext http上下文
     * @param logLevel    日志等级
     * @param logResult   日志结果
     * @param logParam    日志参数
     * @param params      参数
     */
    private void writeLog(HttpContext httpContext, LogLevel logLevel, LogResult logResult, LogParam logParam, Object... params) {
        // Every text in the log entry is resolved from a LogParam key through ResourceUtil in the
        // locale from SysEnvironment, not from the request.
        Locale loc = SysEnvironment.getLocale();
        LOGGER.info("locale is {}", loc.toString());
        String targetObj = ResourceUtil.getMessage(logParam.getObj(), loc);
        String sourceName = ResourceUtil.getMessage(logParam.getFrom(), loc);
        String operationName = ResourceUtil.getMessage(logParam.getAction(), loc);
        String detailInfo = ResourceUtil.getMessage(logParam.getDetail(), loc);
        // Without params the resolved detail text is written exactly as resolved.
        if (params == null || params.length <= 0) {
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(),
                    logLevel, targetObj, sourceName, operationName,
                    detailInfo, logResult);
        } else {
            // With params, the localized detail becomes a MessageFormat pattern with ": {0}"
            // appended, so only the first param is placed. Apostrophes or braces inside the
            // localized text are interpreted by MessageFormat.
            String details = MessageFormat.format(detailInfo + ": {0}", params);
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(),
                    logLevel, targetObj, sourceName, operationName,
                    details, logResult);
        }
    }
}
