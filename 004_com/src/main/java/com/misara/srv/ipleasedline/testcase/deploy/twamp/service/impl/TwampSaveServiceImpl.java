/*
 * Creates TWAMP measurements for leased lines in bulk. Each input becomes a TWAMP test:
 * performance data is subscribed on the source and destination controllers, device inventory and
 * interface names are filled in, and invalid or already-created cases are dropped. If any
 * remaining test's leased line already has a TWAMP test with status 0, the whole batch stops.
 * Otherwise performance instances can be created, and each test is saved and deployed in parallel,
 * with one OperationResult for each saved test. The collection period is read once and used in
 * seconds.
 */
package com.misara.srv.ipleasedline.testcase.deploy.twamp.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractTwamp;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.PerfDataSubscribeService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseSaveService;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf.PerfInstanceService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.BuilderTestCaseUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.TwampReflectorConversionUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("twampSaveService")
public class TwampSaveServiceImpl extends AbstractTwamp implements TestCaseSaveService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TwampSaveServiceImpl.class);

    /**
     * Converts the configured period, which is in minutes, to seconds.
     */
    private static final int SEC_PER_MIN = 60;

    /**
     * This is the testStatus value isTwampTestExist uses to find existing TWAMP tests that block a
     * new batch.
     */
    private static final int TESTSTATUS = 0;

    /**
     * 性能订阅的资源类型
     */
    private static final List<PerfDataSubscribeKey.MonitoringResTypeEnum> MONITORING_RES_TYPES = Arrays.asList(
            PerfDataSubscribeKey.MonitoringResTypeEnum.NE,
            PerfDataSubscribeKey.MonitoringResTypeEnum.IP_INTERFACE,
            PerfDataSubscribeKey.MonitoringResTypeEnum.TWAMP);

    @Autowired
    private PerfInstanceService perfInstanceService;
    @Autowired
    private PerfDataSubscribeService perfDataSubscribeService;

    /**
     * Defaults to creating performance instances.
     */
    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS) {
        return saveLeasedLineTest(leasedLineTestVOS, true);
    }

    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS, boolean isCreatePerfInst) {
        // 并行流中会并发添加结果，需要线程安全的列表
        List<OperationResult> operationResults = Collections.synchronizedList(new ArrayList<>());
        if (CollectionUtils.isEmpty(leasedLineTestVOS)) {
            LOGGER.error("saveLeasedLineTest leasedLineTestVOS is empty");
            return operationResults;
        }
        // 默认采点周期
        String periodStr = paramMgrService.queryPeriod();
        // Without a configured period, nothing is generated or saved and the result list is empty.
        if (periodStr == null) {
            return operationResults;
        }
        // Example: a stored period of "5" becomes 300 seconds. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        int period = Integer.parseInt(periodStr) * SEC_PER_MIN;
        LOGGER.warn("[generateTwamp-1]collection period = {}s", period);
        // 生成并订阅twamp测性能
        List<LeasedLineTwampTest> leasedLineTwampTests = new ArrayList<>(leasedLineTestVOS.size());
        // This is a sequential stream, so one thread fills the plain ArrayList. Inputs that fail
        // to generate or are invalid are skipped without any OperationResult.
        leasedLineTestVOS.stream().forEach(vo -> generateTwampAndSubscribePerfData(vo, leasedLineTwampTests, period));
        for (LeasedLineTwampTest test : leasedLineTwampTests) {
            // One existing test aborts the whole batch before anything is saved and returns an
            // empty list. Subscriptions made during generation have already been sent.
            if (isTwampTestExist(test)) {
                LOGGER.error("twampTestCase existed.create before delete testCase");
                return operationResults;
            }
        }
        // 创建性能实例
        if (isCreatePerfInst) {
            try {
                // A failure here is only logged, and the tests are still saved and deployed.
                perfInstanceService.batchCreatePerfInstsInTestcases(leasedLineTwampTests);
            } catch (ServiceException e) {
                LOGGER.error("create performance task failed {}", e.getMessage());
            }
        }
        // 并发保存并下发测量任务
        leasedLineTwampTests.parallelStream().forEach(vo -> addTwampTestCaseForEach(vo, operationResults, period));
        return operationResults;
    }

    private void generateTwampAndSubscribePerfData(LeasedLineTestVO vo, List<LeasedLineTwampTest> leasedLineTwampTests, int period) {
        try {
            LeasedLineTwampTest test = null;
            test = BuilderTestCaseUtil.generateTwamp(vo);
            // Subscription happens before the validity check, so it is also sent for tests that
            // are later dropped.
            subscribePerfData(test, period);
            //封装参数信息
            Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> devInvs = getDevInvs(test);
            LOGGER.warn("devIfUuid: {}", JsonUtil.toJson(devInvs));
            test.setDevIfUuid(JsonUtil.toJson(devInvs));

            String srcMasterIpInfLongId = devInvs.get(ConstantsUtils.DevRole.SRC_MASTER).get(ConstantsUtils.InstPropName.IPINF_LONGID);
            String dstMasterIpInfLongId = devInvs.get(ConstantsUtils.DevRole.DST_MASTER).get(ConstantsUtils.InstPropName.IPINF_LONGID);
            updateLeasedlineTestIfName(test, srcMasterIpInfLongId, true);
            updateLeasedlineTestIfName(test, dstMasterIpInfLongId, false);
            if (!isInvalidTestCase(vo, test)) {
                leasedLineTwampTests.add(test);
            }
        } catch (ServiceException e) {
            LOGGER.error("generateTwamp leasedLineTestVOS error");
        }
    }

    private void addTwampTestCaseForEach(LeasedLineTwampTest test, List<OperationResult> operationResults, int period) {
        OperationResult operationResult = new OperationResult();
        try {
            // The result starts as a success and is added only after the database save, with the
            // new test id as its message. An exception before that point leaves this test with no
            // entry in the list.
            operationResult.setSuccess(true);
            // TwampTestExt对象设置采点周期
            LeasedLineTwampTestExt leasedLineTwampTestExt = TwampReflectorConversionUtil.convertExt(test);
            leasedLineTwampTestExt.setFrequency(period);
            LOGGER.warn("test is {}", JsonUtil.toJson(test));
            this.saveToDB(test);
            LOGGER.warn("[batchAddTestCases-1]LeasedLineTwampTest Param is : {}", JsonUtil.toJson(test));
            operationResult.setMsg(String.valueOf(test.getId()));
            operationResults.add(operationResult);
            // 下发TWAMP测量，失败时消息为 id + 错误信息
            OperationResult addTwampResult = addTwampTestCase(test);
            if (addTwampResult.getSuccess()) {
                // On success, the saved row is rewritten from the test object after deployment.
                testCaseDao.updateTwampTestCase(test);
            } else {
                test.setErrorMessage(addTwampResult.getMsg());
                updateTestRunStatus(false, null, Arrays.asList(test), LeasedLineTestStatus.DEPLOY_FAILED);
                operationResult.setSuccess(false);
                // The message becomes the id followed directly by the error text. For example, id
                // 42 and error "timeout" give "42timeout".
                operationResult.setMsg(operationResult.getMsg() + addTwampResult.getMsg());
            }
        } catch (ServiceException e) {
            // If the entry was already added, it is turned into a failure in place. In either case
            // the test is marked DEPLOY_FAILED.
            operationResult.setSuccess(false);
            LOGGER.error("addTwampTestCase ServiceException. msg is : {}", e.getMessage());
            updateTestRunStatus(false, null, Arrays.asList(test), LeasedLineTestStatus.DEPLOY_FAILED);
        }
    }

    private boolean isTwampTestExist(LeasedLineTwampTest test) {
        Map<String, Object> leasedLineIdMap = new HashMap<>();
        ArrayList<String> leasedLineIds = new ArrayList<>();
        leasedLineIds.add(test.getLeasedLineId());
        leasedLineIdMap.put("testType", "TwampTest");
        leasedLineIdMap.put("leasedLineIds", leasedLineIds);
        leasedLineIdMap.put("testStatus", TESTSTATUS);
        // Any TwampTest row for this leased line with testStatus 0 counts as existing.
        return !org.springframework.util.CollectionUtils.isEmpty(testCaseDao.getTestCaseListByMonitorModel(leasedLineIdMap));
    }

    /**
     * 订阅twamp性能
     *
     * @param test       测量对象
     * @param period     采点周期 （秒）
     */
    private void subscribePerfData(LeasedLineTwampTest test, int period) {
        String srcControllerId = test.getSrcDeviceOwnerId();
        String dstControllerId = test.getTargetDeviceOwnerId();

        List<PerfDataSubscribeKey.MonitoringResTypeEnum> srcCtrlResType = MONITORING_RES_TYPES;
        // The destination controller gets only NE and IP_INTERFACE. With separate controllers the
        // map has two entries, and the period in seconds is passed on unchanged.
        List<PerfDataSubscribeKey.MonitoringResTypeEnum> dstCtrlResType = MONITORING_RES_TYPES.stream().filter(resType -> resType != PerfDataSubscribeKey.MonitoringResTypeEnum.TWAMP).collect(Collectors.toList());

        // When source and destination share a controller, the source list is kept so TWAMP stays
        // subscribed.
        Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl = new HashedMap<>(2);
        resTypesForCtrl.put(srcControllerId, srcCtrlResType);
        resTypesForCtrl.putIfAbsent(dstControllerId, dstCtrlResType);

        perfDataSubscribeService.subscribe(period, resTypesForCtrl);
    }

    /**
     * TwampTest保存
     *
     * @param leasedLineTwampTest 测量对象
     */
    private void saveToDB(LeasedLineTwampTest leasedLineTwampTest) {
        // The insert must come first. The extension row is converted afterwards and given the id
        // the test carries once saved, so both rows share one id.
        testCaseDao.addTwampTest(leasedLineTwampTest);
        LOGGER.warn("After save TwampTest, test id is {}.", leasedLineTwampTest.getId());
        LeasedLineTwampTestExt leasedLineTwampTestExt = TwampReflectorConversionUtil.convertExt(leasedLineTwampTest);
        leasedLineTwampTestExt.setId(leasedLineTwampTest.getId());
        testCaseDao.addTwampTestExt(leasedLineTwampTestExt);
    }

    /**
     * 测量对象是否无效
     *
     * @param vo 租线参数
     * @param test 测量对象
     * @return true：无效，false：有效
     */
    private boolean isInvalidTestCase(LeasedLineTestVO vo, LeasedLineTwampTest test) {
        // Checks run in order: null, then ACWAN ownership on either side, then an existing
        // TwampTest case. The first one that matches rejects the test.
        if (null == test) {
            LOGGER.error("generateTwamp fail. vo: {}", JsonUtil.toJson(vo));
            return true;
        }
        //不允许为acwan创建MonitorModel为TWAMP模式的测量任务
        if (DomainUrlUtils.isAcwanByOwnerId(test.getSrcDeviceOwnerId()) || DomainUrlUtils.isAcwanByOwnerId(test.getTargetDeviceOwnerId())) {
            LOGGER.warn("Acwan not support create TwampTest MonitorModel{}, leasedLineId {}", test.getMonitorModel().name(), test.getLeasedLineId());
            return true;
        }
        if (isCreatedTestCase(test, LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest)) {
            LOGGER.warn("Already create testcase,no need create it again.");
            return true;
        }
        // Accepted tests enter the batch as UNDEPLOYED.
        test.setTestStatus(LeasedLineTestStatus.UNDEPLOYED);
        return false;
    }
}
