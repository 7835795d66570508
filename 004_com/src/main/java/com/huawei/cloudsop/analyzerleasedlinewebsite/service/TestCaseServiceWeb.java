/*
 * Manages test cases and the monitor strategy under the
 * /analyzerleasedlinewebsite/v1/testcaseserviceweb base path. Test cases are added in batches from
 * a TestCaseVO body, deleted by an ids query string, listed page by page, and acted on through an
 * action name applied to an IdListVO body. Two GET endpoints read the strategy and set it from
 * type and templateName. Only the injected delegate is shared between the calls.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.service;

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
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.TestCaseServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MonitorStrategyCreateRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Page;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestCaseVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to TestCaseServiceWebDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlinewebsite/v1/testcaseserviceweb")
@Target(value = {
    "TestCaseServiceWeb"
}    )
public class TestCaseServiceWeb {
    // Spring injects this field, and all six endpoints call it.
    @Autowired
    private TestCaseServiceWebDelegate delegate;

    // Adds several test cases in one request from a single TestCaseVO body.
    @POST
    @Path("/batchAddTestCases")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestCaseOperationRsp batchAddTestCases(HttpContext httpContext, TestCaseVO testCaseVO)
        throws ServiceException
    {
        // Returns the delegate's TestCaseOperationRsp, the same type deleteTestCases and
        // operateTestCases return.
        return delegate.batchAddTestCases(httpContext, testCaseVO);
    }

    // ids arrives as one String query parameter rather than a list. How it is split is decided by
    // the delegate.
    @DEL
    @Path("/deleteTestCases")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestCaseOperationRsp deleteTestCases(HttpContext httpContext, @QueryParam("monitorMode") String monitorMode, @QueryParam("ids") String ids)
        throws ServiceException
    {
        // monitorMode and ids are null when absent and are passed on unchecked.
        return delegate.deleteTestCases(httpContext, monitorMode, ids);
    }

    // Takes no input besides the HTTP context.
    @GET
    @Path("/getMonitorStrategy")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorStrategy getMonitorStrategy(HttpContext httpContext)
        throws ServiceException
    {
        // Returns the MonitorStrategy the delegate builds.
        return delegate.getMonitorStrategy(httpContext);
    }

    // currentPage, pageSize and leasedLineId are primitive int and long, so they can never carry
    // null into the delegate. testType is a String and can.
    @GET
    @Path("/getTestCaseList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Page getTestCaseList(HttpContext httpContext, @QueryParam("currentPage") int currentPage, @QueryParam("pageSize") int pageSize, @QueryParam("leasedLineId") long leasedLineId, @QueryParam("testType") String testType)
        throws ServiceException
    {
        // The paging values go to the delegate unchanged. No bounds are checked on them here.
        return delegate.getTestCaseList(httpContext, currentPage, pageSize, leasedLineId, testType);
    }

    // action, monitorMode and testType come from the query string, while the ids to act on come
    // from the IdListVO body.
    @POST
    @Path("/operateTestCases")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public TestCaseOperationRsp operateTestCases(HttpContext httpContext, @QueryParam("action") String action, @QueryParam("monitorMode") String monitorMode, IdListVO idList, @QueryParam("testType") String testType)
        throws ServiceException
    {
        // The argument order differs from the HTTP signature only by name. It follows the delegate
        // exactly: action, monitorMode, idList, testType.
        return delegate.operateTestCases(httpContext, action, monitorMode, idList, testType);
    }

    // This is mapped to GET and takes type and templateName only from the query string.
    @GET
    @Path("/setMonitorStrategy")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public MonitorStrategyCreateRsp setMonitorStrategy(HttpContext httpContext, @QueryParam("type") String type, @QueryParam("templateName") String templateName)
        throws ServiceException
    {
        // Returns a MonitorStrategyCreateRsp, a different type from the MonitorStrategy that
        // getMonitorStrategy returns.
        return delegate.setMonitorStrategy(httpContext, type, templateName);
    }
}
