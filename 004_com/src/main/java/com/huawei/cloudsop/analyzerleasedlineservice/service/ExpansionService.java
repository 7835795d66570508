/*
 * Publishes the expansion endpoints: a POST that sends an ExpansionParamConfig and a GET that
 * returns one, GETs for statistics, top values, trend and bottleneck tables that take a
 * currentQryTime query value, and a POST table query that takes an ExpansionTblReq body. Each
 * method passes its HttpContext and arguments unchanged and in the same order to the delegate. It
 * returns the delegate's result or rethrows its ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.ExpansionServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BottleneckTpTblsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BwUtlzBusyAvgTrendRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpandedTblsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionStatisticsRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExpansionTblReq;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Endpoints only forward to ExpansionServiceDelegate, which builds the responses.
 */
@Service
@Path("/analyzerleasedlineservice/v1/expansionservice")
@Target(value = {
    "ExpansionService"
}    )
public class ExpansionService {
    // Spring supplies this through field injection; if the class is constructed outside Spring, it
    // stays null and each call throws NullPointerException.
    @Autowired
    private ExpansionServiceDelegate delegate;

    @POST
    @Path("/configExpansionParam")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public void configExpansionParam(HttpContext context, ExpansionParamConfig expansionParam)
        throws ServiceException
    {
        // Returns void, so the caller gets no result object; a ServiceException from the delegate
        // is the only failure this method declares.
        delegate.configExpansionParam(context, expansionParam);
    }

    @GET
    @Path("/getExpansionParam")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ExpansionParamConfig getExpansionParam(HttpContext context)
        throws ServiceException
    {
        return delegate.getExpansionParam(context);
    }

    @GET
    @Path("/queryBottleneckTbls")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BottleneckTpTblsRsp queryBottleneckTbls(HttpContext context, @QueryParam("leasedLineId") String leasedLineId, @QueryParam("currentQryTime") long currentQryTime)
        throws ServiceException
    {
        // leasedLineId may be null when omitted, but currentQryTime is a primitive long, so it can
        // never reach the delegate as null.
        return delegate.queryBottleneckTbls(context, leasedLineId, currentQryTime);
    }

    @GET
    @Path("/queryStatistics")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ExpansionStatisticsRsp queryStatistics(HttpContext context, @QueryParam("currentQryTime") long currentQryTime)
        throws ServiceException
    {
        // currentQryTime is the only value passed besides the context, the same long that
        // queryTops and queryTrend take.
        return delegate.queryStatistics(context, currentQryTime);
    }

    @POST
    @Path("/queryTables")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ExpandedTblsRsp queryTables(HttpContext context, ExpansionTblReq expansionTblReq)
        throws ServiceException
    {
        // All selection criteria for this query come from the ExpansionTblReq body; no query
        // parameters are read.
        return delegate.queryTables(context, expansionTblReq);
    }

    @GET
    @Path("/queryTops")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public Map<String, Integer> queryTops(HttpContext context, @QueryParam("currentQryTime") long currentQryTime)
        throws ServiceException
    {
        // Returns a map from String keys to Integer values, built by the delegate and produced as
        // a JSON object.
        return delegate.queryTops(context, currentQryTime);
    }

    @GET
    @Path("/queryTrend")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public BwUtlzBusyAvgTrendRsp queryTrend(HttpContext context, @QueryParam("leasedLineId") String leasedLineId, @QueryParam("predictionPeriod") String predictionPeriod, @QueryParam("currentQryTime") long currentQryTime)
        throws ServiceException
    {
        // The three query values are passed in the order leasedLineId, predictionPeriod,
        // currentQryTime; predictionPeriod stays a raw string with no parsing here.
        return delegate.queryTrend(context, leasedLineId, predictionPeriod, currentQryTime);
    }
}
