/*
 * Declares leasedline data queries for original data, history trend and max value, plus a
 * getDomain call that takes only the context. Each data query takes a typed request plus queryName
 * and priority strings.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TrendRequest;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineDataResourceWebDelegate {
    /**
     * Returns a String and needs no arguments besides the context.
     */
    String getDomain(HttpContext context) throws ServiceException;
    OriginalResp queryData(HttpContext context, DataQueryDto dataQueryDto, String queryName, String priority) throws ServiceException;
    TimeViewResp queryHistoryTrend(HttpContext context, TrendRequest queryCondition, String queryName, String priority) throws ServiceException;
    /**
     * Shares the OriginalResp result type with queryData but takes a MaxValueRequest.
     */
    OriginalResp queryMaxValue(HttpContext context, MaxValueRequest queryCondition, String queryName, String priority) throws ServiceException;
}
