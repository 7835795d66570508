package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;

/**
 * 更新测试资源
 */
public interface UpdateResService {
    /**
     * 更新测试对象domainSrcTestUuid
     * @param leasedLineTest
     * @throws ServiceException
     */
    void updateConnectionOrSegmentDomainUuidModel(LeasedLineTest leasedLineTest) throws ServiceException;

    /**
     * 更新对象相关的monitor资源
     * @param leasedLineTest
     * @throws ServiceException
     */
    void updateMonitorRes(LeasedLineTest leasedLineTest) throws ServiceException;

    /**
     * 修改资源的monitor标记
     * @param leasedlineId
     * @param monitor
     * @param segmentMonitor
     * @param e2eMonitor
     * @param oldMonitorStartTime
     */
    void updateLeasedLineMonitorModel(String leasedlineId, int monitor, int segmentMonitor, int e2eMonitor, int oldMonitorStartTime);

    /**
     * Same as the single-argument form, but when isDeleted is true the test is removed from the
     * cache and monitoring is forced off.
     */
    void updateMonitorRes(LeasedLineTest leasedLineTest, boolean isDeleted) throws ServiceException;

    /**
     * Sets the tenant monitor flag; the start time is reset only when monitoring is turned on and
     * oldMonitorStartTime has no valid earlier value.
     */
    void updateTenantMonitorModel(String tenantId, int monitor, int oldMonitorStartTime);
}
