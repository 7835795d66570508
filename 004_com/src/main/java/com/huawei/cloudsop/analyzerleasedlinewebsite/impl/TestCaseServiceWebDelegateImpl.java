/*
 * Backs test-case management for the web layer: listing, batch adding, deleting, starting or
 * stopping test cases, and reading or setting the monitor strategy, all delegated to
 * TestCaseManagerService with CopyUtil.deepCopy converting between web and service models. The
 * changing operations share a pattern. They build a LogParam of resource keys and reject invalid
 * input with ServiceException code 1000006 and status 400 after logging a failure. Accepted
 * requests call the service inside try/finally, so the outcome is logged from the finally block.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TestCaseServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Page;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestCaseVO;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.systemlog.LogParam;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseManagerService;
import com.misara.srv.ipleasedline.testcase.setting.OperationLogConstants;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseManagerUtil;

import java.text.MessageFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * leasedline test service web delegate impl
 *
 */
@Service
public class TestCaseServiceWebDelegateImpl implements TestCaseServiceWebDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseServiceWebDelegateImpl.class);

    /**
     * Return code that marks a successful service reply; any other retCode, including null, is
     * logged as FAILURE.
     */
    private static final String SUCCESS_RETCODE = "00000000";

    @Autowired
    private TestCaseManagerService testCaseManagerService;

    @Override
    public Page getTestCaseList(HttpContext httpContext, int currentPage, int pageSize, long leasedLineId,
            String testType) throws ServiceException {
        // Paging values and both filters are packed into a web Page whose query-parameter map
        // holds the filters as strings; String.valueOf turns a null testType into the text "null".
        Page page = new Page();
        page.setCurPageIndex(currentPage);
        page.setRecNumPerPage(pageSize);
        page.getQryParaMap().put("leasedLineId", String.valueOf(leasedLineId));
        page.getQryParaMap().put("testType", String.valueOf(testType));

        return CopyUtil.deepCopy(
            testCaseManagerService.getTestCaseList(CopyUtil.deepCopy(page, com.huawei.cloudsop.analyzerleasedlineservice.model.Page.class)),Page.class );
    }

    @Override
    public TestCaseOperationRsp batchAddTestCases(HttpContext httpContext, TestCaseVO testCaseVO)
            throws ServiceException {
        // The action key is chosen from the monitor mode before validation, so even a rejected
        // request is logged with the mode-specific action.
        String monitorMode = testCaseVO.getMonitorMode().name();
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.mgmt.add",
                "com.misara.ui.operator.testcase.mgmt",
                "com.misara.ui.operator.testcase.mgmt.view",
                "com.misara.ui.error.message.param.error");
        logParam.setAction(OperationLogConstants.getOperationMode(
                "com.misara.ui.operator.testcase.mgmt", "add", monitorMode));
        // An invalid mode logs a WARNING-level failure with no detail argument and throws before
        // the try block, so the finally block below does not run for it.
        if (TestCaseManagerUtil.isMonitorInvalid(monitorMode)) {
            LOGGER.error("error : validate MonitorMode not passed. monitorMode is {}. please check!", monitorMode);

            writeLog(httpContext, LogLevel.WARNING, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            // The reply is copied into the web TestCaseOperationRsp; a reply whose retCode differs
            // from SUCCESS_RETCODE still returns normally but is logged as FAILURE.
            TestCaseOperationRsp testCaseCreateRsp = CopyUtil.deepCopy(testCaseManagerService.batchAddTestCases(
                CopyUtil.deepCopy(testCaseVO, com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO.class), true), TestCaseOperationRsp.class);

            opValue = StringUtils.equals(testCaseCreateRsp.getRetCode(), SUCCESS_RETCODE) ? LogResult.SUCCESSFUL
                    : LogResult.FAILURE;
            return testCaseCreateRsp;
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]Request failed.{}", e.getMessage());
            opValue = LogResult.FAILURE;

            throw e;
        } finally {
            // The leased line IDs become the detail argument, so the log detail reads as the
            // localized text followed by ": " and the IDs.
            logParam.setDetail("com.misara.ui.operator.testcase.mgmt.leased.line.names");
            writeLog(httpContext, LogLevel.WARNING, opValue, logParam, testCaseVO.getLeasedLineIds());
            LOGGER.warn("[LeasedLineTestCase-BatchAddTestCases]end ***********************************");

        }
    }

    @Override
    public TestCaseOperationRsp deleteTestCases(HttpContext httpContext, String monitorMode, String ids)
            throws ServiceException {
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.mgmt.delete",
                "com.misara.ui.operator.testcase.mgmt",
                "com.misara.ui.operator.testcase.mgmt.view",
                "com.misara.ui.error.message.param.error");

        // ids must be a bracketed run of at most 8190 digits and commas: "[12,34]" and "[]" pass,
        // "[1, 2]" fails because of the space, and "12,34" fails for lacking brackets.
        if (StringUtils.isEmpty(ids) || !ids.matches("^\\[([0-9]|\\,){0,8190}\\]$")) {
            LOGGER.error("error: ids verify fail, ids: {}", ids);
            writeLog(httpContext, LogLevel.RISK, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }

        // The mode is upper-cased with Locale.ENGLISH only for this check, so lowercase input can
        // pass; the original spelling is what goes to the service and into the log action.
        if (TestCaseManagerUtil.isMonitorInvalid(monitorMode.toUpperCase(Locale.ENGLISH))) {
            LOGGER.error("error : validate MonitorMode not passed. monitorMode is {}. please check!", monitorMode);
            writeLog(httpContext, LogLevel.RISK, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            TestCaseOperationRsp testCaseOperationRsp = CopyUtil.deepCopy(testCaseManagerService.deleteTestCases(monitorMode, ids), TestCaseOperationRsp.class);

            opValue = StringUtils.equals(testCaseOperationRsp.getRetCode(), SUCCESS_RETCODE) ? LogResult.SUCCESSFUL
                    : LogResult.FAILURE;

            return testCaseOperationRsp;
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]Request failed.{}", e.getMessage());
            opValue = LogResult.FAILURE;

            // Here the caught exception is wrapped in a new ServiceException instead of being
            // rethrown as is.
            throw new ServiceException(e);
        } finally {
            // The action is set only in finally, so the two validation failures above are logged
            // with whatever action the LogParam constructor set, not the mode-specific one.
            logParam.setAction(OperationLogConstants.getOperationMode(
                    "com.misara.ui.operator.testcase.mgmt", "delete", monitorMode));
            logParam.setDetail("com.misara.ui.operator.testcase.mgmt.leased.line.names");
            // The raw ids string, brackets included, is the detail argument, giving for example ":
            // [12,34]".
            writeLog(httpContext, LogLevel.RISK, opValue, logParam, ids);

        }
    }

    @Override
    public TestCaseOperationRsp operateTestCases(HttpContext httpContext, String action, String monitorMode,
            IdListVO idList, String testType) throws ServiceException {
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.mgmt.start.stop",
                "com.misara.ui.operator.testcase.mgmt",
                "com.misara.ui.operator.testcase.mgmt.view",
                "com.misara.ui.error.message.param.error");

        // The IdListVO is converted to the service type once for this validation and again for the
        // service call below; invalid parameters are logged at MINOR level and rejected.
        if (TestCaseManagerUtil.isParamInvalid(action, monitorMode, CopyUtil.deepCopy(idList, com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO.class),
                testType)) {
            writeLog(httpContext, LogLevel.MINOR, LogResult.FAILURE, logParam);
            throw new ServiceException("1000006", 400);
        }
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            TestCaseOperationRsp testCaseOperationRsp = CopyUtil.deepCopy(
                testCaseManagerService.operateTestCases(action, monitorMode, CopyUtil.deepCopy(idList, com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO.class), testType),TestCaseOperationRsp.class );

            opValue = StringUtils.equals(testCaseOperationRsp.getRetCode(), SUCCESS_RETCODE) ? LogResult.SUCCESSFUL
                    : LogResult.FAILURE;

            return testCaseOperationRsp;
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]Request failed.{}", e.getMessage());
            opValue = LogResult.FAILURE;

            throw e;
        } finally {
            // Start and stop outcomes are logged without a detail argument, so writeLog uses the
            // localized detail text alone.
            logParam.setDetail("com.misara.ui.operator.testcase.mgmt.start.stop");
            writeLog(httpContext, LogLevel.MINOR, opValue, logParam);

        }
    }

    @Override
    public MonitorStrategy getMonitorStrategy(HttpContext httpContext) throws ServiceException {
        // Only the first element of the strategy list returned by the service is converted and
        // returned.
        return CopyUtil.deepCopy(testCaseManagerService.getMonitorStrategy().get(0),MonitorStrategy.class);
    }

    @Override
    public MonitorStrategyCreateRsp setMonitorStrategy(HttpContext httpContext, String type, String templateName)
            throws ServiceException {
        LogParam logParam = new LogParam("com.misara.ui.operator.testcase.mgmt.strategy.set",
                "com.misara.ui.operator.testcase.mgmt.strategy",
                "com.misara.ui.operator.testcase.mgmt.strategy.view",
                "com.misara.ui.operator.testcase.mgmt.strategy.result");
        // No input is validated here; every outcome is logged from the finally block at WARNING
        // level with the strategy type as the detail argument.
        LogResult opValue = LogResult.SUCCESSFUL;
        try {
            MonitorStrategyCreateRsp monitorStrategyCreateRsp = CopyUtil.deepCopy(testCaseManagerService.setMonitorStrategy(type, templateName), MonitorStrategyCreateRsp.class);

            opValue = StringUtils.equals(monitorStrategyCreateRsp.getRetCode(), SUCCESS_RETCODE)
                    ? LogResult.SUCCESSFUL
                    : LogResult.FAILURE;
            return monitorStrategyCreateRsp;
        } catch (ServiceException e) {
            LOGGER.error("[Error]: Set Monitor Strategy failed.", e);
            opValue = LogResult.FAILURE;

            throw e;
        } finally {
            logParam.setDetail("com.misara.ui.operator.testcase.mgmt.strategy.set");
            writeLog(httpContext, LogLevel.WARNING, opValue, logParam, type);

        }
    }

    /**
     * Resolves the four LogParam keys to text in the system locale and writes one operation-log
     * entry. With at least one argument, the detail is formatted with the pattern detailInfo + ":
     * {0}", so only params[0] is inserted: "Leased lines" with "[1,2]" gives "Leased lines:
     * [1,2]". Because the localized text is part of the pattern, MessageFormat interprets any
     * braces or apostrophes in it. Without arguments, the detail is written unchanged.
     */
    private void writeLog(HttpContext httpContext, LogLevel logLevel, LogResult logResult, LogParam logParam,
            Object... params) {
        Locale loc = SysEnvironment.getLocale();
        LOGGER.info("locale is {}", loc.toString());
        String targetObj = ResourceUtil.getMessage(logParam.getObj(), loc);
        String sourceName = ResourceUtil.getMessage(logParam.getFrom(), loc);
        String operationName = ResourceUtil.getMessage(logParam.getAction(), loc);
        String detailInfo = ResourceUtil.getMessage(logParam.getDetail(), loc);

        if (params != null && params.length > 0) {
            String details = MessageFormat.format(detailInfo + ": {0}", params);
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), logLevel, targetObj , sourceName,
                    operationName, details, logResult);
        } else {
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), logLevel, targetObj, sourceName,
                    operationName, detailInfo, logResult);
        }

    }

}
