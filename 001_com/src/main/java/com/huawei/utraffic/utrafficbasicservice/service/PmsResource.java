/*
 * Serves two lj ID lookups, one by Pms indicators and one by Pms resource types. Each takes a JSON
 * list in the request body and hands it, with the HttpContext, to PmsResourceDelegate. Both answer
 * with PmsLjInfo rows carrying the matching lj and Pms IDs and names.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.PmsResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsResTypeInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the PmsResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicservice/v1/pms")
@Target(value = {"PmsResource"})
public class PmsResource {
    // Filled by Spring field injection; without it, each handler fails with NullPointerException.
    @Autowired
    private PmsResourceDelegate delegate;

    // This lookup only reads yet uses POST, since the indicator list travels as the JSON body.
    @POST
    @Path("/ljid/indicator")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<PmsLjInfo> queryLjIdByIndicator(HttpContext context, List<PmsIndicatorInfo> pmsIndicatorInfo)
        throws ServiceException {
        return delegate.queryLjIdByIndicator(context, pmsIndicatorInfo);
    }

    // Same pattern, keyed by resource types instead of indicators.
    @POST
    @Path("/ljid/restype")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<PmsLjInfo> queryLjIdByResType(HttpContext context, List<PmsResTypeInfo> pmsResTypeInfo)
        throws ServiceException {
        return delegate.queryLjIdByResType(context, pmsResTypeInfo);
    }
}
