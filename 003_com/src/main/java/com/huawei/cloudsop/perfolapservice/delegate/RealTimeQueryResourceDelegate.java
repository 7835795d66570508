/*
 * Declares real-time query session calls in a plain and an Other variant. Apart from the two start
 * calls, each call is addressed by an int session id.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataRsp;
import com.huawei.cloudsop.perfolapservice.model.ResultObj;

import java.util.List;

/**
 * Real-time query sessions.
 */
public interface RealTimeQueryResourceDelegate {
    /**
     * The Boolean is boxed, so a caller should handle null as well as true and false.
     */
    Boolean handShake(HttpContext context, int rtpQuerySessionID)
        throws ServiceException;

    Boolean handShakeOther(HttpContext context, int rtpQuerySessionID)
        throws ServiceException;

    /**
     * Only the plain variant has a data read; it answers with a list of RTPerfDataRsp.
     */
    List<RTPerfDataRsp> querySingleRTPData(HttpContext context, int rtpquerysessionid)
        throws ServiceException;

    /**
     * The plain start takes a list of requests, while the Other start takes a single
     * RTPerfDataReqOther.
     */
    ResultObj startRTPerfDataQuery(HttpContext context, List<RTPerfDataReq> req)
        throws ServiceException;

    ResultObj startRTPerfDataQueryOther(HttpContext context, RTPerfDataReqOther req)
        throws ServiceException;

    /**
     * Unlike stopRTPerfDataQueryOther, the plain stop also takes a resource name.
     */
    void stopRTPerfDataQuery(HttpContext context, int rtpquerysessionid, String resName)
        throws ServiceException;

    void stopRTPerfDataQueryOther(HttpContext context, int rtpquerysessionid)
        throws ServiceException;
}
