/*
 * Declares operations that create performance instances for one test or a batch of tests, query an
 * instance's status from its cached data, and read, replace and delete the InstanceCache map,
 * whose keys serve as instance ids for status queries and deletion.
 */
package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.InstanceCache;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;

import java.util.List;
import java.util.Map;

public interface PerfInstanceService {
    void createPerfInstInTestcase(LeasedLineTest test);

    void batchCreatePerfInstsInTestcases(List<? extends LeasedLineTest> tests)
            throws ServiceException;

    SuperControllerInstanceResponse queryPerformanceInstanceStatus(String instanceId,
            InstanceCache instanceCache) throws ServiceException;

    Map<String, InstanceCache> getInstanceCache();

    void putInstanceCache(Map<String, InstanceCache> instanceCache);

    void deleteInstanceCache(String instanceId);
}
