/*
 * Starts or stops the Y.1731 test cases that match a query map, one source-device owner at a time.
 * The matching tests are grouped by owner and refreshed through updateY1731. A TaskOperationCache
 * is built for each group, and groups whose cache has no operation are skipped. START keeps only
 * STOPPED tests and STOP keeps only RUNNING ones. Each kept test's id goes into the list returned
 * by the cache's getIds. The VLL business-style service then deploys or deletes the OAM measures,
 * and the cache and kept tests go to pwPerfInstanceService.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractY1731;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseStartOrStopService;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.TaskOperationCache;
import com.misara.srv.ipleasedline.testcase.deploy.utils.PwUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.inf.BussinessStyleService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.PwPerfInstanceService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.L2vpnStyle;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("y1731StartOrStopService")
public class Y1731StartOrStopServiceImpl extends AbstractY1731 implements TestCaseStartOrStopService {
    private static final Logger LOGGER = LoggerFactory.getLogger(Y1731StartOrStopServiceImpl.class);

    @Autowired
    private PwPerfInstanceService pwPerfInstanceService;

    @Override
    public void startOrStopTestCase(Map<String, Object> queryMap, TestCaseOperation operation) {
        LOGGER.warn("{} y1731test", operation.name());
        // Only START and STOP get through. Any other operation is logged and ignored, and no
        // exception reaches the caller.
        if (!operation.equals(TestCaseOperation.START) && !operation.equals(TestCaseOperation.STOP)) {
            LOGGER.error("operate: {} is not allowed in startOrStopTestCase", operation.name());
            return;
        }
        try {
            operateY1731TestCase(queryMap, operation);
        } catch (ServiceException e) {
            LOGGER.error("operate y1731 failed", e);
        }
    }

    private void operateY1731TestCase(Map<String, Object> queryMap, TestCaseOperation operate) throws ServiceException {
        // This writes into the caller's map. The same map, now holding testType, is also passed to
        // generatePwCache below.
        queryMap.put("testType", "Y1731Test");
        List<LeasedLineY1731Test> tests = getY1731TestsByQryMap(queryMap);

        Map<String, List<LeasedLineY1731Test>> srcMap = PwUtil.convertOwnerMap(tests);


        // Each key is used as the source device owner id, so each owner gets its own cache and its
        // own call to operatePwPerformanceMonitorInstance.
        for (Map.Entry<String, List<LeasedLineY1731Test>> entry : srcMap.entrySet()) {
            String srcDeviceOwnerId = entry.getKey();
            List<LeasedLineY1731Test> testCaseList = entry.getValue();

            LOGGER.warn("[OperateTestCase]Get TestCase From DB is {}",
                    JsonUtil.toJson(testCaseList));


            updateY1731(testCaseList);

            TaskOperationCache taskOperationCache = PwUtil.generatePwCache(testCaseList, operate, srcDeviceOwnerId, queryMap);
            // A null operation in the cache means there is nothing to send for this owner, so the
            // group is skipped before any device or performance-instance work.
            if (null == taskOperationCache.getOperate()) {
                continue;
            }

            List<LeasedLineY1731Test> validTests = new ArrayList<>();

            BussinessStyleService styleMgr = businessStyleMgrServiceImpl.getService(L2vpnStyle.VLL);
            if (TestCaseOperation.START.equals(operate)) {
                startTestCases(taskOperationCache.getIds(), validTests, testCaseList, styleMgr); // 开始
            } else {
                stopTestCases(taskOperationCache.getIds(), validTests, testCaseList, styleMgr);
            }
            // This call is made even when validTests is empty, for example when every test in the
            // group had the wrong status.
            pwPerfInstanceService.operatePwPerformanceMonitorInstance(taskOperationCache, validTests);
        }
    }


    private void stopTestCases(List<Long> ids, List<LeasedLineY1731Test> validTests, List<LeasedLineY1731Test> testCaseList, BussinessStyleService styleMgr) {
        for (LeasedLineY1731Test test : testCaseList) {
            // A stop is only allowed from RUNNING. Tests in any other state are left out of both
            // ids and validTests.
            if (!test.getTestStatus().equals(LeasedLineTestStatus.RUNNING)) {
                LOGGER.error("test status: {}, is not allowed to stop.", test.getTestStatus().name());
                continue;
            }
            ids.add(test.getId());
            validTests.add(test);
        }
        // The OAM measures are removed in one call for all the valid tests.
        styleMgr.deleteOamMeasure(validTests);
    }

    private void startTestCases(List<Long> ids, List<LeasedLineY1731Test> validTests, List<LeasedLineY1731Test> testCaseList, BussinessStyleService styleMgr) {
        for (LeasedLineY1731Test test : testCaseList) {
            // A start is only allowed from STOPPED. For example, a RUNNING test is logged and
            // skipped.
            if (!test.getTestStatus().equals(LeasedLineTestStatus.STOPPED)) {
                LOGGER.error("test status: {}, is not allowed to start.", test.getTestStatus().name());
                continue;
            }
            ids.add(test.getId());
            validTests.add(test);
            // A performance instance is created for each test before the batch deploy call below.
            perfInstanceService.createPerfInstInTestcase(test);
        }
        styleMgr.deployY1731Test(validTests, TestCaseOperation.START);
    }


}
