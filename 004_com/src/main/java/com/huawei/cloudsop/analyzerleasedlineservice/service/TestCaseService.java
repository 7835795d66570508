/*
 * Exposes test-case and monitor-strategy endpoints under the testcases base path. Each handler
 * hands the HttpContext and its arguments to the injected delegate and returns its result. Inputs
 * arrive either as JSON bodies (TestCaseVO, ComposedVPNDeleteReq, IdListVO) or as query-string
 * values, and operateTestCases mixes both. No handler inspects or transforms data, so validation
 * and error reporting through ServiceException belong entirely to the delegate.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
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
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TestCaseServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/testcases")
@Target(value = {
    "TestCaseService"
}    )
public class TestCaseService {
    // Injected by Spring, and every handler uses it without a null check.
    @Autowired
    private TestCaseServiceDelegate delegate;

    @POST
    @Path("/batchAddTestCases")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestCaseOperationRsp batchAddTestCases(HttpContext hc, TestCaseVO testCaseVO)
        throws ServiceException
    {
        return delegate.batchAddTestCases(hc, testCaseVO);
    }

    @DEL
    @Path("/composedvpn")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(HttpContext hc, ComposedVPNDeleteReq composedVPNDeleteReq)
        throws ServiceException
    {
        // A DEL that also takes a JSON body. It returns the delegate's list of
        // ComposedVPNDeleteItem results.
        return delegate.composedVPNDeleteTestCases(hc, composedVPNDeleteReq);
    }

    @DEL
    @Path("/deleteTestCases")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestCaseOperationRsp deleteTestCases(HttpContext hc, @QueryParam("autoMonitor") String autoMonitor, @QueryParam("ids") String ids)
        throws ServiceException
    {
        // ids is a single query string, and any splitting into separate identifiers is left to the
        // delegate.
        return delegate.deleteTestCases(hc, autoMonitor, ids);
    }

    @GET
    @Path("/getMonitorStrategy")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorStrategy getMonitorStrategy(HttpContext hc)
        throws ServiceException
    {
        // Reads the current strategy with only the context as input.
        return delegate.getMonitorStrategy(hc);
    }

    @GET
    @Path("/getTestCaseList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Page getTestCaseList(HttpContext hc, @QueryParam("pageNo") int pageNo, @QueryParam("pageSize") int pageSize, @QueryParam("leasedLineId") long leasedLineId, @QueryParam("testType") String testType)
        throws ServiceException
    {
        // pageNo and pageSize are ints and leasedLineId is a long, so the query values are
        // converted to numbers before the delegate sees them. Paging arithmetic happens in the
        // delegate.
        return delegate.getTestCaseList(hc, pageNo, pageSize, leasedLineId, testType);
    }

    @POST
    @Path("/operateTestCases")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestCaseOperationRsp operateTestCases(HttpContext hc, @QueryParam("opReq") String opReq, @QueryParam("autoMonitor") String autoMonitor, IdListVO idListVO, @QueryParam("source") String source)
        throws ServiceException
    {
        // Arguments go to the delegate in declaration order: opReq, autoMonitor, the IdListVO
        // body, then source. Any reordering of parameters here must be mirrored in the delegate
        // call.
        return delegate.operateTestCases(hc, opReq, autoMonitor, idListVO, source);
    }

    @GET
    @Path("/setMonitorStrategy")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorStrategyCreateRsp setMonitorStrategy(HttpContext hc, @QueryParam("strategyPeriod") String strategyPeriod, @QueryParam("testTemplateId") String testTemplateId)
        throws ServiceException
    {
        // Both strategy values come from the query string and go to the delegate's
        // setMonitorStrategy. The create response it builds is returned as is.
        return delegate.setMonitorStrategy(hc, strategyPeriod, testTemplateId);
    }
}
