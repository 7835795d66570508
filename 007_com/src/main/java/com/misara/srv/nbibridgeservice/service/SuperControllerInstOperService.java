/*
 * Exposes three XML-in, XML-out POST operations under
 * /nbibridgeservice/v1/supercontrollerinstoperservice and hands each request's HttpContext to one
 * delegate, which reads the body and builds the answer string. The resource holds no state and
 * parses nothing itself, so responses and ServiceExceptions all come from the delegate.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.SuperControllerInstOperServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The super controller's northbound operations: performance queries and alarm notification
 * streams, each taking its XML input as the request body and answering XML.
 */
@Service
@Path("/nbibridgeservice/v1/supercontrollerinstoperservice")
@Target(value = {
    "SuperControllerInstOperService"
}    )
public class SuperControllerInstOperService {
    // The single collaborator; Spring supplies it by field injection.
    @Autowired
    private SuperControllerInstOperServiceDelegate delegate;

    // POST /realtimedatas; the delegate returns the XML answer as a string.
    @POST
    @Path("/realtimedatas")
    @Consumes({
        "application/xml"
    })
    @Produces({
        "application/xml"
    })
    public String getRealtimeDatasForMobile(HttpContext context)
        throws ServiceException
    {
        return delegate.getRealtimeDatasForMobile(context);
    }

    // POST /historydatas, handled the same way by the delegate's getHistoryDatasForMobile.
    @POST
    @Path("/historydatas")
    @Consumes({
        "application/xml"
    })
    @Produces({
        "application/xml"
    })
    public String getHistoryDatasForMobile(HttpContext context)
        throws ServiceException
    {
        return delegate.getHistoryDatasForMobile(context);
    }

    // POST /alarmnotification; its XML answer comes from the delegate's createAlarmNotification.
    @POST
    @Path("/alarmnotification")
    @Consumes({
        "application/xml"
    })
    @Produces({
        "application/xml"
    })
    public String createAlarmNotification(HttpContext context)
        throws ServiceException
    {
        return delegate.createAlarmNotification(context);
    }
}
