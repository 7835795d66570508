package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Map;

/**
 * 删除任务服务接口
 */
public interface TestCaseDeleteService {

    /***
     * 删除任务接口
     * @param entities 删除任务Uuid映射表
     * @throws ServiceException ServiceException
     */
    void deleteTestCase(Map<String, Object> entities) throws ServiceException;

}
