/*
 * Serves the leased-line test-case endpoints by turning each request into a query map or page and
 * handing it to a DAO, a monitor-model service or the per-test-type services. A listing
 * upper-cases its filters and fills a Page with a count and the current rows. A batch add first
 * asks the monitor-model service to prepare TWAMP and Y1731 test cases, then saves each list
 * through its test-type service and appends the results to one response. Delete and leased-line
 * start/stop build a map of the monitor-model ordinal and leased-line ids and pass it to the TWAMP
 * service first, then the Y1731 service. Monitor strategies are read and written straight through
 * the DAO.
 */
package com.misara.srv.ipleasedline.testcase.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Page;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.srv.ipleasedline.testcase.composedvpn.enums.EnumMonitorStrategy;
import com.misara.srv.ipleasedline.testcase.composedvpn.service.impl.TestCaseServiceImpl;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.TestTypeMgrServiceImpl;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseOperateService;
import com.misara.srv.ipleasedline.testcase.prepare.service.impl.MonitorModelMgrServiceImpl;
import com.misara.srv.ipleasedline.testcase.prepare.service.inf.MonitorModelService;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseManagerService;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestType;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseManagerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 动作适配类
 * Service
 */
@Service
public class TestCaseManagerServiceImpl implements TestCaseManagerService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseManagerServiceImpl.class);

    /**
     * Shared query-map key: the listing stores the upper-cased model name under it, while delete
     * and start/stop store the model's ordinal as a string.
     */
    private static final String MONITOR = "monitorModel";
    /**
     * Return code placed on a response, instead of throwing, when delete input is empty or
     * undecodable or when a monitor strategy already exists.
     */
    private static final String INTER_ERROR = "00000002";

    @Autowired
    private TestCaseDao testCaseDao;

    @Autowired
    private MonitorModelMgrServiceImpl monitorModelMgrServiceImpl;

    @Autowired
    private TestTypeMgrServiceImpl testTypeMgrServiceImpl;

    @Autowired
    private TestCaseServiceImpl testCaseServiceImpl;

    /**
     * 查询接口
     *
     * @param qryPage
     * @return Page
     * @throws ServiceException
     */
    @Override
    public Page getTestCaseList(Page qryPage) throws ServiceException {
        // Both filters are upper-cased in the caller's own map with Locale.ENGLISH, so "twamp"
        // becomes "TWAMP" whatever the server's default locale is; empty or absent values are left
        // as they are.
        String monitorModel = (String) qryPage.getQryParaMap().get(MONITOR);
        if (!StringUtils.isEmpty(monitorModel)) {
            qryPage.getQryParaMap().put(MONITOR, monitorModel.toUpperCase(Locale.ENGLISH));
        }

        String status = (String) qryPage.getQryParaMap().get("testStatus");
        if (!StringUtils.isEmpty(status)) {
            qryPage.getQryParaMap().put("testStatus", status.toUpperCase(Locale.ENGLISH));
        }
        // The total count and the rows for the current page are both read with the same page
        // object, after its filters have been normalized.
        qryPage.setRecordSum(testCaseDao.countTestCaseList(qryPage));
        qryPage.setCurPageViewList(testCaseDao.getTestCaseList(qryPage));
        return CopyUtil.deepCopy(qryPage, Page.class);
    }




    /**
     * 批量添加
     *
     * @param testCaseVO isCreatePerfInst
     * @return TestCaseOperationRsp
     * @throws ServiceException
     */
    @Override
    public TestCaseOperationRsp batchAddTestCases(TestCaseVO testCaseVO,
                                                  boolean isCreatePerfInst) throws ServiceException {
        LOGGER.warn("[LeasedLineTestCase-BatchAddTestCases]start ***********************************");
        // The enum from the request is mapped onto MonitorModel by name; MonitorModel.valueOf
        // throws IllegalArgumentException if no constant has that name.
        String monitorMode = testCaseVO.getMonitorMode().name();
        // 依据监控模型来选择具体的模型方法
        MonitorModelService monitorModelService = monitorModelMgrServiceImpl
                .getService(MonitorModel.valueOf(monitorMode));
        // The prepared response carries separate TWAMP and Y1731 test-case lists; each list's save
        // results are appended to the same operation list, TWAMP results first.
        TestCaseOperationRsp testCaseCreateRsp = monitorModelService.prepareTestCase(testCaseVO);
        // The guard skips the JSON serialization when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo] generate Tests is {}", JsonUtil.toJson(testCaseCreateRsp));
        }

        // 依据测试类型来选择具体的测试方法
        TestCaseOperateService twampMgrService = testTypeMgrServiceImpl
                .getService(LeasedLineTestType.TWAMPTEST);
        testCaseCreateRsp.getOperationRsp().addAll(twampMgrService.saveLeasedLineTest(testCaseCreateRsp.getTwampTestCase()));
        // 依据测试类型来选择具体的测试方法
        TestCaseOperateService y1731MgrService = testTypeMgrServiceImpl
                .getService(LeasedLineTestType.Y1731TEST);
        testCaseCreateRsp.getOperationRsp().addAll(y1731MgrService.saveLeasedLineTest(testCaseCreateRsp.getY1731TestCase()));
        return testCaseCreateRsp;
    }


    /**
     * 批量删除
     *
     * @param monitorMode ids
     * @return TestCaseOperationRsp
     * @throws ServiceException
     */
    @Override
    public TestCaseOperationRsp deleteTestCases(String monitorMode,
                                                String ids) throws ServiceException {
        // The operation log is set before any checks, so error responses also carry "DELETE".
        TestCaseOperationRsp testCaseOperationRsp = new TestCaseOperationRsp();
        testCaseOperationRsp.setOperationLog("DELETE");
        if (StringUtils.isBlank(ids)) {
            LOGGER.error("delete TestCases leased line ids is empty ");
            testCaseOperationRsp.setRetCode(INTER_ERROR);
            testCaseOperationRsp.setErrorMsg("delete TestCases leased line ids is empty ");
            return testCaseOperationRsp;
        }
        String idsDecode;
        try {
            // ids arrives URL-encoded; for example "%5B1%2C2%5D" decodes to "[1,2]", which is then
            // parsed into a list of Long.
            idsDecode = URLDecoder.decode(ids, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("decode ids failed. ids: {}, error msg: {}", ids, e.getMessage());
            testCaseOperationRsp.setRetCode(INTER_ERROR);
            testCaseOperationRsp.setErrorMsg("decode ids failed. ids:");
            return testCaseOperationRsp;
        }
        LOGGER.warn("delete TestCases leased line ids : {} ", JsonUtil.toJson(idsDecode));
        // A well-formed but empty array such as "[]" gives an empty list and takes the error path
        // below.
        List<Long> leasedLineIds = TypeReferenceUtil.fromJson(idsDecode, List.class, Long.class);
        if (CollectionUtils.isEmpty(leasedLineIds)) {
            LOGGER.error("leasedLineIds is empty");
            testCaseOperationRsp.setRetCode(INTER_ERROR);
            testCaseOperationRsp.setErrorMsg("leasedLineIds is empty");
            return testCaseOperationRsp;
        }

        Map<String, Object> queryMap = new HashMap<>();

        // The mode is upper-cased before valueOf, so an unknown name throws
        // IllegalArgumentException. The DAO receives the constant's position, not its name: the
        // second constant becomes "1", so reordering MonitorModel changes which rows match.
        MonitorModel emm = MonitorModel.valueOf(monitorMode.toUpperCase(Locale.ENGLISH));
        queryMap.put(MONITOR, String.valueOf(emm.ordinal()));
        queryMap.put("leasedLineIds", leasedLineIds);

        //依据测试类型来选择具体的测试方法
        TestCaseOperateService twampMgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.TWAMPTEST);
        // The same map goes to both services, so tests of both types on these lines are deleted;
        // the response carries no result from either call.
        twampMgr.deleteTestCase(queryMap);
        //依据测试类型来选择具体的测试方法
        TestCaseOperateService y1731Mgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.Y1731TEST);
        y1731Mgr.deleteTestCase(queryMap);
        return testCaseOperationRsp;
    }

    @Override
    public List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(
            List<String> composedVpnIds) {
        // Composed-VPN deletion always uses the E2E segment monitoring strategy.
        return testCaseServiceImpl.composedVPNDeleteTestCases(composedVpnIds, EnumMonitorStrategy.E2E_SEGMENT_MONITOR);
    }


    /**
     * 批量开始/停止
     *
     * @param actionType ids
     * @return TestCaseOperationRsp
     * @throws ServiceException
     */

    @Override
    public TestCaseOperationRsp operateTestCases(String actionType,
                                                 String monitorMode, IdListVO ids, String testType) throws ServiceException {
        // 入参校验
        if (TestCaseManagerUtil.isParamInvalid(actionType, monitorMode, ids, testType)) {
            // The same code, 1000006 with 400, is used for invalid parameters elsewhere in these
            // services.
            throw new ServiceException("1000006", 400);
        }

        // actionType校验
        boolean isActionValid = false;
        TestCaseOperation operation = TestCaseOperation.START;
        // The action is matched to a TestCaseOperation name ignoring case, so "stop" selects STOP.
        // START is only a placeholder until a match is found. After this check, any matched
        // operation other than START is passed on as STOP.
        for (TestCaseOperation oper : TestCaseOperation.values()) {
            if (oper.name().toUpperCase(Locale.ENGLISH).equals(actionType.toUpperCase(Locale.ENGLISH))) {
                isActionValid = true;
                operation = oper;
                break;
            }
        }
        if (!isActionValid) {
            throw new ServiceException("actionType " + actionType + " is invalid.");
        }

        // 抬升判断条件
        operation = operation.equals(TestCaseOperation.START)
                    ? TestCaseOperation.START
                    : TestCaseOperation.STOP;

        //手动启停
        return operateTestCases(monitorMode, ids, testType, operation);
    }

    /**
     * 公共实现类
     *
     * @param monitorMode ids testType status
     * @return TestCaseOperationRsp
     */
    private TestCaseOperationRsp operateTestCases(String monitorMode,
                                                  IdListVO ids, String testType, TestCaseOperation status) {
        LOGGER.warn("{} TestCases ids={} ", status.name(), JsonUtil.toJson(ids));
        TestCaseOperationRsp testCaseOperationRsp = new TestCaseOperationRsp();
        // In this path the operation log holds the test type rather than an operation name.
        testCaseOperationRsp.setOperationLog(testType);
        Map<String, Object> queryMap = new HashMap<>();
        List<Long> leaseLineIds = ids.getLeasedLineIds();
        List<Long> testCaseIds = ids.getTestCaseIds();
        // A non-empty leased-line id list takes precedence: tests of both types on those lines are
        // switched, filtered by the model ordinal, and testType and testCaseIds are not used.
        if (!CollectionUtils.isEmpty(leaseLineIds)) {
            //依据测试类型来选择具体的测试方法
            TestCaseOperateService twampMgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.TWAMPTEST);
            //依据测试类型来选择具体的测试方法
            TestCaseOperateService y1731Mgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.Y1731TEST);

            MonitorModel emm = MonitorModel.valueOf(monitorMode.toUpperCase(Locale.ENGLISH));
            queryMap.put(MONITOR, String.valueOf(emm.ordinal()));
            queryMap.put("leasedLineIds", leaseLineIds);
            LOGGER.error("qryParaMap={}", JsonUtil.toJson(queryMap));

            twampMgr.startOrStopTestCase(queryMap, status);
            y1731Mgr.startOrStopTestCase(queryMap, status);
        } else {
            // Otherwise testType picks a single service, and monitorMode is not used. The map is
            // reused and its "id" entry is overwritten on each pass, so every call sees exactly
            // one test-case id.
            TestCaseOperateService mgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.valueOf(testType.toUpperCase(Locale.ENGLISH)));
            for (Long id : testCaseIds) {
                queryMap.put("id", String.valueOf(id));
                mgr.startOrStopTestCase(queryMap, status);
            }

        }
        // The response reports only the operation log, with no per-id outcome.
        return testCaseOperationRsp;
    }

    @Override
    public List<MonitorStrategy> getMonitorStrategy() throws ServiceException {
        List<MonitorStrategy> monitorStrategyList = testCaseDao.getMonitorStrategyList();
        // An empty or absent strategy list is treated as a server-side error (1000001, 500), not
        // as an empty result.
        if (CollectionUtils.isEmpty(monitorStrategyList)) {
            LOGGER.warn("no monitor strategy is found in db.");
            throw new ServiceException("1000001", 500);
        }
        LOGGER.warn("[getMonitorStrategy]monitor strategy: {}", JsonUtil.toJson(monitorStrategyList));
        return monitorStrategyList;
    }

    @Override
    public MonitorStrategyCreateRsp setMonitorStrategy(String monitorStrategy,
                                                       String templateName) throws ServiceException {
        if (!TestCaseManagerUtil.isValidMonitorStrategy(monitorStrategy, templateName)) {
            LOGGER.error("Invalid monitorStrategy {}, template {}", monitorStrategy, templateName);
            throw new ServiceException("1000006", 400);
        }
        MonitorStrategyCreateRsp createResponse = new MonitorStrategyCreateRsp();
        List<MonitorStrategy> monitorStrategyList = testCaseDao.getMonitorStrategyList();
        MonitorStrategy leasedLineMonitorStrategy = new MonitorStrategy();
        leasedLineMonitorStrategy.setTemplateName(templateName);
        leasedLineMonitorStrategy.setMonitorStrategy(monitorStrategy);
        // When no strategy is stored yet, the new one is inserted and an empty (success) response
        // is returned.
        if (CollectionUtils.isEmpty(monitorStrategyList)) {
            testCaseDao.addMonitorStrategy(leasedLineMonitorStrategy);
            return createResponse;
        }
        // An existing strategy counts as a duplicate only when both the strategy and the template
        // name are equal.
        if (isMonitorExited(monitorStrategyList, leasedLineMonitorStrategy)) {
            LOGGER.error("[Error]:  monitorStrategy {} is existed", leasedLineMonitorStrategy.getTemplateName());
            createResponse.setRetCode(INTER_ERROR);
            createResponse.setErrorMsg("monitorStrategy name is existed");
        }
        // 沿用第一条记录的id
        leasedLineMonitorStrategy.setId(monitorStrategyList.get(0).getId());
        //此处只做更新操作
        testCaseDao.updateMonitorStrategy(leasedLineMonitorStrategy);
        return createResponse;
    }

    private boolean isMonitorExited(List<MonitorStrategy> monitorStrategyList,
                                    MonitorStrategy monitorStrategy) {
        // StringUtils.equals treats two nulls as equal and is case-sensitive.
        return monitorStrategyList.stream()
                .anyMatch(strategy -> StringUtils.equals(strategy.getMonitorStrategy(), monitorStrategy.getMonitorStrategy())
                        && StringUtils.equals(strategy.getTemplateName(), monitorStrategy.getTemplateName()));
    }
}
