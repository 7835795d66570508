/*
 * Declares two operations on interrupt-time data: a batch update from a list of requests, and a
 * query of year data. Both may throw a ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import java.util.List;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface InterruptTimeResourceDelegate {
    /**
     * Takes the whole batch in one call and returns one response for it.
     */
    BatchUpdateDataResponse batchUpdateData(HttpContext context, List<BatchUpdateDataRequest> batchUpdateDataRequest) throws ServiceException;
    /**
     * Takes only the context and returns one response per entry.
     */
    List<InterruptTimeResponse> queryYearData(HttpContext context) throws ServiceException;
}
