/*
 * Routes each TWAMP test case operation to the bean that handles it: saving goes to
 * twampSaveService, start and stop to twampStartOrStopService, deletion to twampDeleteService and
 * status checking to twampUpdateService. Spring injects the four delegates by qualifier name, so
 * each qualifier must match the @Service name of its bean; twampStartOrStopService is
 * TwampStartOrStopServiceImpl. Every method passes its arguments on unchanged and returns the
 * delegate's result or exception, with no logic of its own.
 */
package com.misara.srv.ipleasedline.testcase.deploy.twamp.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseDeleteService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseOperateService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseSaveService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseStartOrStopService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseUpdateService;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("twampTypeMgr")
public class TwampTypeMgr implements TestCaseOperateService {

    @Autowired
    @Qualifier("twampSaveService")
    private TestCaseSaveService testCaseSaveService;

    @Autowired
    @Qualifier("twampStartOrStopService")
    private TestCaseStartOrStopService testCaseStartOrStop;

    @Autowired
    @Qualifier("twampDeleteService")
    private TestCaseDeleteService testCaseDeleteService;

    @Autowired
    @Qualifier("twampUpdateService")
    private TestCaseUpdateService testCaseUpdateService;

    /**
     * This overload lets the caller choose whether performance instances are created; the
     * one-argument form leaves that choice to the save service.
     */
    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS,
                                                    boolean isCreatePerfInst) throws ServiceException {
        return testCaseSaveService.saveLeasedLineTest(leasedLineTestVOS, isCreatePerfInst);
    }

    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS) {
        return testCaseSaveService.saveLeasedLineTest(leasedLineTestVOS);
    }

    /**
     * The queryMap is passed on as is, and the start/stop service adds a testType entry to it,
     * which the caller will then see.
     */
    @Override
    public void startOrStopTestCase(final Map<String, Object> queryMap, TestCaseOperation status) {
        testCaseStartOrStop.startOrStopTestCase(queryMap, status);
    }

    @Override
    public void checkerTestCasesStatus() throws ServiceException {
        testCaseUpdateService.checkerTestCasesStatus();
    }

    @Override
    public void deleteTestCase(Map<String, Object> queryMap) throws ServiceException {
        testCaseDeleteService.deleteTestCase(queryMap);
    }
}
