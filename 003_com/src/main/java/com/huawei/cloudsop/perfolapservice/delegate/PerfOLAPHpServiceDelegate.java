/*
 * Declares the history data queries: nine take the request as a raw string, two take a parsed
 * Request, and one works on the new-model request and response pair. Most return the shared
 * Response model; the CSV report and the user-defined report return a String instead.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.NewModelRequest;
import com.huawei.cloudsop.perfolapservice.model.NewModelResponse;
import com.huawei.cloudsop.perfolapservice.model.Request;
import com.huawei.cloudsop.perfolapservice.model.Response;

/**
 * History data queries.
 */
public interface PerfOLAPHpServiceDelegate {
    Response doGetDatas(HttpContext context, String request)
        throws ServiceException;

    Response doGetDatasDetail(HttpContext context, String request)
        throws ServiceException;

    Response getHistoryDatas(HttpContext context, String request)
        throws ServiceException;

    Response getLimitDatas(HttpContext context, String request)
        throws ServiceException;

    Response doGetDatasByOlap(HttpContext context, String request)
        throws ServiceException;

    Response doGetReport(HttpContext context, String request)
        throws ServiceException;

    /**
     * Takes a path beside the request string and returns a String rather than a Response.
     */
    String doGetReportCSV(HttpContext context, String request, String path)
        throws ServiceException;

    /**
     * This and getTopNDatas take the parsed Request model instead of a raw string.
     */
    Response getDatas(HttpContext context, Request request)
        throws ServiceException;

    Response getTopNDatas(HttpContext context, Request request)
        throws ServiceException;

    Response doGetAnalyzeReport(HttpContext context, String request)
        throws ServiceException;

    /**
     * Returns a String rather than the Response model.
     */
    String doGetUserDefineReport(HttpContext context, String request)
        throws ServiceException;

    /**
     * Both new-model types keep unknown JSON members in a map, so members the query carries pass
     * through both types.
     */
    NewModelResponse doGetNewModelDatasByOlap(HttpContext context, NewModelRequest request)
        throws ServiceException;
}
