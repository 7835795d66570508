/*
 * Serves the platform email list and the creation of email groups under
 * /perfalarmmgmtwebsite/v1/emailmanagerweb. The GET returns a UserGroupData built by the delegate.
 * The POST passes a group list body to the delegate and returns its GroupResponse. Neither call
 * depends on the other, and both forward the framework's HttpContext unchanged.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.EmailManagerWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.GroupResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.UserGroupData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * REST resource of EmailManagerWeb: each operation only forwards to EmailManagerWebDelegate.
 */
@Service
@Path("/perfalarmmgmtwebsite/v1/emailmanagerweb")
@Target(value = {
    "EmailManagerWeb"
}    )
public class EmailManagerWeb {
    // Injected by Spring as the only collaborator of this resource. It is null if the class is
    // built outside the container.
    @Autowired
    private EmailManagerWebDelegate delegate;

    @GET
    @Path("/platformEmailList")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public UserGroupData platformEmailList(HttpContext context)
        throws ServiceException
    {
        return delegate.platformEmailList(context);
    }

    // groupList arrives as the raw body String, not as a bound model, so any parsing of the group
    // list is left to the delegate.
    @POST
    @Path("/addEmailGroup")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public GroupResponse addEmailGroup(HttpContext context, String groupList)
        throws ServiceException
    {
        return delegate.addEmailGroup(context, groupList);
    }
}
