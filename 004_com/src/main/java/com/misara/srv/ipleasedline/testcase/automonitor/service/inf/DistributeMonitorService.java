package com.misara.srv.ipleasedline.testcase.automonitor.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy;

import java.util.List;

/**
 * 下发测试用例接口
 * 
 */
public interface DistributeMonitorService {

    /**
     * 增加测试用例
     * @param leasedLineUuidListAdd 线路uuid集合
     * @param testTemplate 测试模板
     * @param isConfigSegment 段测是否安装
     * @param monitorStrategy 业务类型
     * @return 测试用例id
     * @throws ServiceException 异常
     */
    String addTestCase(final List<String> leasedLineUuidListAdd, final TestTemplate testTemplate,
            final boolean isConfigSegment, final MonitorStrategy monitorStrategy)
            throws ServiceException;

    /**
     * 删除测试用例
     * @param leasedLineUuidListDelete 线路uuid集合
     * @return 测试用例id
     * @throws ServiceException 异常
     */
    String deleteTestCases(final List<String> leasedLineUuidListDelete)
            throws ServiceException;
}
