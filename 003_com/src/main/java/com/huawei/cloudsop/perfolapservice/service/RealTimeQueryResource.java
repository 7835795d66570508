/*
 * Manages real-time query sessions under the svc-rtpquery path, in one form for the web page and
 * another under "other" for other services. The start endpoints take request bodies and answer
 * with a ResultObj of int ids, while the handshake, data and stop endpoints each take an int
 * session id as a query parameter. Every method forwards its arguments unchanged to one injected
 * delegate.
 */
package com.huawei.cloudsop.perfolapservice.service;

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
import com.huawei.cloudsop.perfolapservice.delegate.RealTimeQueryResourceDelegate;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataRsp;
import com.huawei.cloudsop.perfolapservice.model.ResultObj;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Real-time query sessions of the web page and of other services.
 */
@Service
@Path("/misara/svc-rtpquery/v1")
@Target(value = {
    "RealTimeQueryResource"
}    )
public class RealTimeQueryResource {
    @Autowired
    private RealTimeQueryResourceDelegate delegate;

    // The parameter is spelled rtpQuerySessionID here but rtpquerysessionid on the data and stop
    // endpoints. Query parameter names must match exactly, so clients must use each spelling as
    // written.
    @GET
    @Path("/handshake")
    @Produces({
        "application/json"
    })
    public Boolean handShake(HttpContext context, @QueryParam("rtpQuerySessionID") int rtpQuerySessionID)
        throws ServiceException
    {
        return delegate.handShake(context, rtpQuerySessionID);
    }

    @GET
    @Path("/other/handshake")
    @Produces({
        "application/json"
    })
    public Boolean handShakeOther(HttpContext context, @QueryParam("rtpQuerySessionID") int rtpQuerySessionID)
        throws ServiceException
    {
        return delegate.handShakeOther(context, rtpQuerySessionID);
    }

    // Returns the session's samples as a list of RTPerfDataRsp, each naming its resource and
    // period.
    @GET
    @Path("/datas")
    @Produces({
        "application/json"
    })
    public List<RTPerfDataRsp> querySingleRTPData(HttpContext context, @QueryParam("rtpquerysessionid") int rtpquerysessionid)
        throws ServiceException
    {
        return delegate.querySingleRTPData(context, rtpquerysessionid);
    }

    // The body is a JSON array with one RTPerfDataReq per resource.
    @POST
    @Path("/start")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResultObj startRTPerfDataQuery(HttpContext context, List<RTPerfDataReq> req)
        throws ServiceException
    {
        return delegate.startRTPerfDataQuery(context, req);
    }

    // The other-service variant takes one object, a uuid with its request list, instead of a bare
    // array.
    @POST
    @Path("/other/start")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResultObj startRTPerfDataQueryOther(HttpContext context, RTPerfDataReqOther req)
        throws ServiceException
    {
        return delegate.startRTPerfDataQueryOther(context, req);
    }

    // Stopping from the web page also takes resName, which is passed on unchanged, while the
    // other-service stop takes only the session id.
    @DEL
    @Path("/stop")
    public void stopRTPerfDataQuery(HttpContext context, @QueryParam("rtpquerysessionid") int rtpquerysessionid, @QueryParam("resName") String resName)
        throws ServiceException
    {
        delegate.stopRTPerfDataQuery(context, rtpquerysessionid, resName);
    }

    @DEL
    @Path("/other/stop")
    public void stopRTPerfDataQueryOther(HttpContext context, @QueryParam("rtpquerysessionid") int rtpquerysessionid)
        throws ServiceException
    {
        delegate.stopRTPerfDataQueryOther(context, rtpquerysessionid);
    }
}
