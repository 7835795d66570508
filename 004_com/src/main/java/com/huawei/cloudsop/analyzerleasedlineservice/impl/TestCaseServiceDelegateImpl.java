/*
 * Handles the IP leased-line test case REST delegate by passing each call to the test case manager
 * service. Listing is the only method that builds its own input: a Page carrying the page index,
 * page size and two query filters. All other methods drop the HTTP context, reshape at most one
 * argument, and return the service result as it comes.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TestCaseServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Page;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseManagerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TestCaseServiceDelegateImpl implements TestCaseServiceDelegate {
    @Autowired
    private TestCaseManagerService testCaseManagerService;

    @Override
    public Page getTestCaseList(HttpContext hc, int pageNo, int pageSize, long leasedLineId, String testType)
            throws ServiceException {
        // The page is built here and not passed in, so the service receives the paging values and
        // filters only through this object.
        Page page = new Page();
        page.setCurPageIndex(pageNo);
        page.setRecNumPerPage(pageSize);
        // The numeric id is stored as its decimal string, so 42 becomes "42" in the query map.
        page.getQryParaMap().put("leasedLineId",String.valueOf(leasedLineId));
        // String.valueOf on a null testType gives the four-letter text "null", not a null value,
        // so the filter map always holds a value under this key.
        page.getQryParaMap().put("testType",String.valueOf(testType));
        return testCaseManagerService.getTestCaseList(page);
    }

    @Override
    public MonitorStrategy getMonitorStrategy(HttpContext hc) throws ServiceException {
        // Only the first strategy is returned; an empty list throws IndexOutOfBoundsException.
        return testCaseManagerService.getMonitorStrategy().get(0);
    }

    @Override
    public MonitorStrategyCreateRsp setMonitorStrategy(HttpContext hc, String strategyPeriod, String testTemplateId)
            throws ServiceException {
        return testCaseManagerService.setMonitorStrategy(strategyPeriod, testTemplateId);
    }

    @Override
    public TestCaseOperationRsp batchAddTestCases(HttpContext hc, TestCaseVO testCaseVO) throws ServiceException {
        // The second argument is always true from this endpoint, so callers cannot pick the other
        // branch of the service method.
        return testCaseManagerService.batchAddTestCases(testCaseVO, true);
    }

    @Override
    public TestCaseOperationRsp operateTestCases(HttpContext hc, String opReq, String autoMonitor, IdListVO idListVO,
            String source) throws ServiceException {
        // All four request values go to the service in the same order they arrive.
        return testCaseManagerService.operateTestCases(opReq, autoMonitor, idListVO,source);
    }

    @Override
    public List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(HttpContext hc,
            ComposedVPNDeleteReq composedVPNDeleteReq) throws ServiceException {
        // Only the verify object ids are taken from the request; a null request throws
        // NullPointerException before the service is called.
        return testCaseManagerService.composedVPNDeleteTestCases(composedVPNDeleteReq.getVerifyObjectIds());
    }

    /**
     * The ids arrive as one string and are passed through unsplit, so the service handles any
     * separator format.
     */
    @Override
    public TestCaseOperationRsp deleteTestCases(HttpContext hc, String autoMonitor, String ids)
            throws ServiceException {
        return testCaseManagerService.deleteTestCases(autoMonitor, ids);
    }
}
