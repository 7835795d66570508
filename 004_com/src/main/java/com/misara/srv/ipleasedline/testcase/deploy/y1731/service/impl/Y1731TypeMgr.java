/*
 * Sends each Y.1731 test-case operation to a dedicated Spring bean chosen by qualifier name.
 * Saving, starting or stopping, deleting and status polling each go to their own bean, and
 * arguments and results pass through unchanged. The class keeps no state of its own beyond these
 * four injected services, so it stays a thin dispatch layer over them.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.service.impl;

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

@Service("y1731TypeMgr")
public class Y1731TypeMgr implements TestCaseOperateService {

    @Autowired
    @Qualifier("y1731SaveService")
    private TestCaseSaveService testCaseSaveService;

    @Autowired
    @Qualifier("y1731StartOrStopService")
    private TestCaseStartOrStopService testCaseStartOrStopService;

    @Autowired
    @Qualifier("y1731DeleteService")
    private TestCaseDeleteService testCaseDeleteService;

    @Autowired
    @Qualifier("y1731UpdateService")
    private TestCaseUpdateService testCaseUpdateService;

    /**
     * The isCreatePerfInst flag is passed through as is. The overload below omits it and leaves
     * the choice to the save service.
     */
    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS, boolean isCreatePerfInst) throws ServiceException {
        return testCaseSaveService.saveLeasedLineTest(leasedLineTestVOS, isCreatePerfInst);
    }

    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS) {
        return testCaseSaveService.saveLeasedLineTest(leasedLineTestVOS);
    }

    @Override
    public void deleteTestCase(Map<String, Object> queryMap) throws ServiceException {
        testCaseDeleteService.deleteTestCase(queryMap);
    }

    @Override
    public void startOrStopTestCase(Map<String, Object> queryMap, TestCaseOperation status) {
        testCaseStartOrStopService.startOrStopTestCase(queryMap, status);
    }

    @Override
    public void checkerTestCasesStatus() throws ServiceException {
        testCaseUpdateService.checkerTestCasesStatus();
    }
}
