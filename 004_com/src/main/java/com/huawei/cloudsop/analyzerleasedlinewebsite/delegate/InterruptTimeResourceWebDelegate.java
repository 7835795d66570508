/*
 * Declares create, update, delete and paged query operations on interrupt-time records. The three
 * writes all return an InterruptTimeStatusResponse, while the query returns an
 * InterruptTimePageResponse.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeCreateRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimePageResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeQueryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeStatusResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeUpdateRequest;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface InterruptTimeResourceWebDelegate {
    InterruptTimeStatusResponse create(HttpContext context, InterruptTimeCreateRequest interruptTimeCreateRequest) throws ServiceException;
    /**
     * Deletion is keyed by a string id, unlike create and update, which take request objects.
     */
    InterruptTimeStatusResponse delete(HttpContext context, String id) throws ServiceException;
    /**
     * Query criteria travel in an InterruptTimeQueryRequest object rather than as separate
     * parameters.
     */
    InterruptTimePageResponse queryData(HttpContext context, InterruptTimeQueryRequest interruptTimeQueryRequest) throws ServiceException;
    InterruptTimeStatusResponse update(HttpContext context, InterruptTimeUpdateRequest interruptTimeUpdateRequest) throws ServiceException;
}
