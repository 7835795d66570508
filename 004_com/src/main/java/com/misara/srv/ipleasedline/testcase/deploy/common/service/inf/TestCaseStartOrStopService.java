package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.Map;

/**
 * 测试任务启动，停止接口
 */
public interface TestCaseStartOrStopService {

    /***
     * 启动，停止测试任务
     * @param entities 任务Id映射表
     * @param operation 执行动作
     */
    void startOrStopTestCase(Map<String, Object> entities,  TestCaseOperation operation);
}
