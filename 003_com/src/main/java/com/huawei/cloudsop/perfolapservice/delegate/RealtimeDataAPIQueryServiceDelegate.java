/*
 * Declares the open API real-time calls to start a query, read its data and stop it, each
 * addressed by a resource spec string.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.APIRTPDataReslut;
import com.huawei.cloudsop.perfolapservice.model.APIRTPRequest;
import com.huawei.cloudsop.perfolapservice.model.APIRealTimeDQResponse;

/**
 * Open API of real-time data.
 */
public interface RealtimeDataAPIQueryServiceDelegate {
    /**
     * Reads by resource spec, period name and the int session id, and answers with the data of one
     * resource type and period.
     */
    APIRealTimeDQResponse doGetAPIDatas(HttpContext context, String resourceSpec, String period, int rtpQuerySessionId)
        throws ServiceException;

    /**
     * Answers with APIRTPDataReslut, whose collectTaskId is an int like the session id that the
     * other two calls take.
     */
    APIRTPDataReslut startRTPerfDataQuery(HttpContext context, String resourceSpec, APIRTPRequest req)
        throws ServiceException;

    void stopRTPerfDataQuery(HttpContext context, String resourceSpec, int rtpQuerySessionId)
        throws ServiceException;
}
