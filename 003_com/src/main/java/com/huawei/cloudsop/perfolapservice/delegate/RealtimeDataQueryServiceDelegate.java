package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.RTPDataResponse;
import com.huawei.cloudsop.perfolapservice.model.RTPRequest;

import java.util.List;

/**
 * Real-time data query.
 */
public interface RealtimeDataQueryServiceDelegate {
    /**
     * The request arrives as a raw string, not a bound model.
     */
    List<RTPDataResponse> doGetDatas(HttpContext context, String request)
        throws ServiceException;

    List<RTPRequest> doGetResource(HttpContext context)
        throws ServiceException;

    /**
     * The id is a string and the answer a list, the same shape as doGetResource.
     */
    List<RTPRequest> doGetResourceById(HttpContext context, String resid)
        throws ServiceException;
}
