/*
 * Serves history-data queries under /misara/history-nbi/v1/data by forwarding each call to the
 * injected delegate. Two POST endpoints take their query as a plain-text body string, and one GET
 * endpoint takes it as a query parameter. A GET /status endpoint returns a string. The three data
 * endpoints all answer with a ResponseExt built by the delegate.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.HistoryDataResourceDelegate;
import com.misara.srv.nbibridgeservice.model.ResponseExt;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/history-nbi/v1/data")
@Target(value = {
    "HistoryDataResource"
}    )
public class HistoryDataResource {
    @Autowired
    private HistoryDataResourceDelegate delegate;

    // The raw text/plain body is bound to inputStream as a String and passed on unparsed.
    @POST
    @Path("/Historydata")
    @Consumes({
        "text/plain"
    })
    @Produces({
        "application/json"
    })
    public ResponseExt getViewHistoryData(HttpContext context, @Valid  String inputStream)
        throws ServiceException
    {
        return delegate.getViewHistoryData(context, inputStream);
    }

    // The request travels in the historyDataReq query parameter, limited to 65536 characters.
    // @Size accepts an empty value, and because there is no @NotNull it also accepts an absent
    // one.
    @GET
    @Path("/history/datas")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public ResponseExt getHistoryDatas(HttpContext context, @Size(max = 65536, min = 0)
@QueryParam("historyDataReq")
String historyDataReq)
        throws ServiceException
    {
        return delegate.getHistoryDatas(context, historyDataReq);
    }

    @GET
    @Path("/status")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getStatus(HttpContext context)
        throws ServiceException
    {
        return delegate.getStatus(context);
    }

    // Same text-body shape as /Historydata, but the call goes to the delegate's top-N query.
    @POST
    @Path("/topndata")
    @Consumes({
        "text/plain"
    })
    @Produces({
        "application/json"
    })
    public ResponseExt getTopNViewHistoryData(HttpContext context, @Valid  String inputStream)
        throws ServiceException
    {
        return delegate.getTopNViewHistoryData(context, inputStream);
    }
}
