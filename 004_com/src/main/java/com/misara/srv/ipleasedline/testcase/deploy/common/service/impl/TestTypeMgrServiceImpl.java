/*
 * Finds the test case operation service for a test type by looking up the type's service id in a
 * map of all TestCaseOperateService beans.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.impl;

import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseOperateService;
import com.misara.srv.ipleasedline.testcase.service.inf.ManagerService;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务类型服务实现类
 *
 */
@Service
public class TestTypeMgrServiceImpl implements ManagerService<LeasedLineTestType, TestCaseOperateService> {
    /**
     * Spring fills this with every TestCaseOperateService bean, keyed by bean name.
     */
    @Autowired
    private Map<String, TestCaseOperateService> testTypeMgrMap;

    /**
     * The lookup uses the type's service id as the bean name; an id with no matching bean returns
     * null.
     */
    @Override
    public TestCaseOperateService getService(LeasedLineTestType leasedLineTestType) {
        return testTypeMgrMap.get(leasedLineTestType.getServiceId());
    }
}
