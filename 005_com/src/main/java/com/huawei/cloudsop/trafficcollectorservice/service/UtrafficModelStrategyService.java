/*
 * Maps strategy read, delete, create and modify to the delegate. GET, DEL and PUT have no
 * method-level path, so they share the class path and differ only by HTTP method, while create is
 * a POST under /append. Each reply is the delegate's response object.
 */
package com.huawei.cloudsop.trafficcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.UtrafficModelStrategyServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.Response;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseGetStrategy;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseStrategy;
import com.huawei.cloudsop.trafficcollectorservice.model.Strategy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each handler only forwards to UtrafficModelStrategyServiceDelegate.
 */
@Service
@Path("/misaRa/svc-sysconfig/v1/strategy")
@Target(value = {
    "UtrafficModelStrategyService"
}    )
public class UtrafficModelStrategyService {
    // Spring injects this field, and every handler dereferences it directly.
    @Autowired
    private UtrafficModelStrategyServiceDelegate delegate;

    // Both filters are bound as primitive ints, so ?strategytype=1&strategysource=2 passes 1 and 2
    // to the delegate.
    @GET
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseGetStrategy getStrategy(HttpContext context, @QueryParam("strategytype") int strategytype, @QueryParam("strategysource") int strategysource)
        throws ServiceException
    {
        return delegate.getStrategy(context, strategytype, strategysource);
    }

    // The query name strategy_names differs from the Java name strategynames, so callers must use
    // the underscored form. The value is forwarded as one unsplit string.
    @DEL
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Response deleteStrategy(HttpContext context, @QueryParam("strategy_names") String strategynames)
        throws ServiceException
    {
        return delegate.deleteStrategy(context, strategynames);
    }

    // inputStrategy carries no annotation, so it is not a query value. The delegate's
    // ResponseStrategy is returned.
    @POST
    @Path("/append")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseStrategy createStrategy(HttpContext context, Strategy inputStrategy)
        throws ServiceException
    {
        return delegate.createStrategy(context, inputStrategy);
    }

    // Combines a query value naming the strategy with an unannotated Strategy object and forwards
    // both in that order.
    @PUT
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseStrategy modifyStrategy(HttpContext context, @QueryParam("strategyname") String strategyname, Strategy inputStrategy)
        throws ServiceException
    {
        return delegate.modifyStrategy(context, strategyname, inputStrategy);
    }
}
