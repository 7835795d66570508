package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;

import java.util.List;

/**
 * 测试任务保存接口
 */
public interface TestCaseSaveService {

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


}
