package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.List;
import java.util.Map;

/**
 * 测试任务管理接口
 */
public interface TestCaseOperateService {

    /***
     * 创建，编辑接口
     * @param leasedLineTests 用户输入的对象
     * @param isCreate 是否创建
     * @return 执行结果
     * @throws ServiceException ServiceException
     */
    List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTests, boolean isCreate) throws ServiceException;

    /***
     * 编辑 保存
     * @param leasedLineTests 用户输入的对象
     * @return 执行结果
     */
    List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTests);


    /***
     * 删除任务接口
     * @param entities 删除任务Uuid映射表
     * @throws ServiceException ServiceException
     */
    void deleteTestCase(Map<String, Object> entities) throws ServiceException;

    /***
     * 启动，停止测试任务
     * @param entities 任务Uuid映射表
     * @param operation 执行动作
     */
    void startOrStopTestCase(Map<String, Object> entities,  TestCaseOperation operation);

    /**
     * 检查任务状态
     * @throws ServiceException
     */
    void checkerTestCasesStatus() throws ServiceException;
}
