/*
 * Declares the leased-line data queries: raw data, history trend and maximum values. After the
 * HTTP context and the request body, each takes the same two strings, queryName and priority, and
 * each may throw a ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineDataResourceDelegate {
    /**
     * The raw data query. It returns the same OriginalResp type as queryMaxValue.
     */
    OriginalResp queryData(HttpContext context, DataQueryDto dataQueryDto,String queryName,String priority) throws ServiceException;
    /**
     * The trend query returns a time view rather than the raw form.
     */
    TimeViewResp queryHistoryTrend(HttpContext context, TrendRequest trendRequest,String queryName,String priority) throws ServiceException;
    OriginalResp queryMaxValue(HttpContext context, MaxValueRequest maxValueRequest,String queryName,String priority) throws ServiceException;
}
