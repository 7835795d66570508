/*
 * Declares the test-case and monitor-strategy operations: batch add, delete, list, operate, and
 * get or set the strategy. Each method takes the HttpContext first and may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Page;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestCaseVO;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TestCaseServiceWebDelegate {
    TestCaseOperationRsp batchAddTestCases(HttpContext httpContext, TestCaseVO testCaseVO) throws ServiceException;
    /**
     * Both ids and monitorMode are strings, so any list format is agreed between the caller and
     * the implementation.
     */
    TestCaseOperationRsp deleteTestCases(HttpContext httpContext, String monitorMode, String ids) throws ServiceException;
    MonitorStrategy getMonitorStrategy(HttpContext httpContext) throws ServiceException;
    /**
     * Paging uses int currentPage and pageSize, while leasedLineId is a long and testType a
     * string.
     */
    Page getTestCaseList(HttpContext httpContext, int currentPage, int pageSize, long leasedLineId, String testType) throws ServiceException;
    /**
     * IdListVO carries the ids as an object here, unlike deleteTestCases, which takes them as a
     * string.
     */
    TestCaseOperationRsp operateTestCases(HttpContext httpContext, String action, String monitorMode, IdListVO idList, String testType) throws ServiceException;
    MonitorStrategyCreateRsp setMonitorStrategy(HttpContext httpContext, String type, String templateName) throws ServiceException;
}
