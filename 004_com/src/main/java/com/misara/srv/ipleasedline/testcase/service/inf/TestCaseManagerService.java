package com.misara.srv.ipleasedline.testcase.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Page;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;

import java.util.List;

/**
 * TestCaseManagerService
 *
 */
public interface TestCaseManagerService {

    /**
     * 分页获取管控业务列表
     *
     * @param page 分页请求
     * @return Page
     */
    Page getTestCaseList(Page page) throws ServiceException;

    /**
     * 批量增加管控策略
     *
     * @param testCaseVO 新增管控请求对象
     * @param isInherit  是否创建子对象
     * @return 创建管控任务的结果
     * @throws ServiceException ServiceException
     */
    TestCaseOperationRsp batchAddTestCases(TestCaseVO testCaseVO, boolean isInherit) throws ServiceException;

    /**
     * 根据ID删除管控策略
     *
     * @param type     类型
     * @param leasedLineIds 专线ID
     * @return 删除结果
     * @throws ServiceException ServiceException
     */
    TestCaseOperationRsp deleteTestCases(String type, String leasedLineIds) throws ServiceException;


    /**
     * 删除复合专线
     */
    List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(List<String> ids);

    /**
     * 操作管控策略
     *
     * @param actionType  操作类型
     * @param monitorMode 监控模式
     * @param ids         专线ID
     * @param testType    测试类型
     * @return 操作结果
     */
    TestCaseOperationRsp operateTestCases(String actionType, String monitorMode, IdListVO ids, String testType) throws ServiceException;

    /**
     * 获取策略
     */
    List<MonitorStrategy> getMonitorStrategy() throws ServiceException;

    /**
     * 设置策略
     */
    MonitorStrategyCreateRsp setMonitorStrategy(String monitorStrategy, String templateName) throws ServiceException;
}
