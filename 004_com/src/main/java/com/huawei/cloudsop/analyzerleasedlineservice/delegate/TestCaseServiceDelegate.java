/*
 * Declares the test case calls: batch add, delete, a paged list, an operate call on id lists,
 * composedVPNDeleteTestCases, and a get and a set of the monitor strategy. Each takes an
 * HttpContext and may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Page;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import java.util.List;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TestCaseServiceDelegate {
    TestCaseOperationRsp batchAddTestCases(HttpContext hc, TestCaseVO testCaseVO) throws ServiceException;
    /**
     * Returns one ComposedVPNDeleteItem per entry, each with its own restrictions list, for the
     * verifyObjectIds sent in the request.
     */
    List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(HttpContext hc, ComposedVPNDeleteReq composedVPNDeleteReq) throws ServiceException;
    /**
     * ids arrives as one String, not a list, unlike operateTestCases, which takes an IdListVO.
     */
    TestCaseOperationRsp deleteTestCases(HttpContext hc, String autoMonitor, String ids) throws ServiceException;
    MonitorStrategy getMonitorStrategy(HttpContext hc) throws ServiceException;
    /**
     * Paging is by pageNo and pageSize. leasedLineId is a primitive long, so a caller cannot pass
     * null for it.
     */
    Page getTestCaseList(HttpContext hc, int pageNo, int pageSize, long leasedLineId, String testType) throws ServiceException;
    /**
     * IdListVO carries both leasedLineIds and testCaseIds; opReq, autoMonitor and source are plain
     * Strings.
     */
    TestCaseOperationRsp operateTestCases(HttpContext hc, String opReq, String autoMonitor, IdListVO idListVO, String source) throws ServiceException;
    /**
     * Both strategy settings are passed as Strings, and the result is a MonitorStrategyCreateRsp,
     * not the MonitorStrategy that getMonitorStrategy returns.
     */
    MonitorStrategyCreateRsp setMonitorStrategy(HttpContext hc, String strategyPeriod, String testTemplateId) throws ServiceException;
}
