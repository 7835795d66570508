/*
 * Provides one POST endpoint at /v1/performance/inventory/idmapping. It passes a resource type and
 * a JSON list of strings to the injected delegate and returns the delegate's string reply
 * unchanged.
 */
package com.misara.srv.nbibridgeservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.delegate.InvIdmappingResourceDelegate;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/v1/performance/inventory/idmapping")
@Target(value = {
    "InvIdmappingResource"
}    )
public class InvIdmappingResource {
    @Autowired
    private InvIdmappingResourceDelegate delegate;

    // resType comes from the query string and must be non-null and 1 to 256 characters long. The
    // u2000uuids list is the JSON body; it is declared non-null and cascaded into validation by
    // @Valid, but nothing stops it from being empty.
    @POST
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public String getInvResInsId(HttpContext context, @Size(max = 256, min = 1)
@QueryParam("resType")
@NotNull String resType, @Valid
@NotNull List<String> u2000uuids)
        throws ServiceException
    {
        return delegate.getInvResInsId(context, resType, u2000uuids);
    }
}
