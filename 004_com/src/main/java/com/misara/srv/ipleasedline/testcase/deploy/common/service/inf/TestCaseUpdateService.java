package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 更新任务服务接口
 */
public interface TestCaseUpdateService {

    /**
     * 检查任务状态
     * @throws ServiceException
     */
    void checkerTestCasesStatus() throws ServiceException;
}
