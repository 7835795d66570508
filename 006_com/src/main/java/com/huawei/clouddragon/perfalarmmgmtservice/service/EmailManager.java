/*
 * Manages email groups under /perfalarmmgmtservice/v1/alarm/email. A POST adds a group described
 * in one query string and returns an AddGroupResponse. A GET returns the list of groups. The class
 * keeps no state besides the injected delegate.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.EmailManagerDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddGroupResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.GroupList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * REST resource of EmailManager: each operation only forwards to EmailManagerDelegate.
 */
@Service
@Path("/perfalarmmgmtservice/v1/alarm/email")
@Target(value = {
    "EmailManager"
}    )
public class EmailManager {
    // Injected by Spring; both endpoints go through it.
    @Autowired
    private EmailManagerDelegate delegate;

    // The query key is groupInfo, but the Java parameter is named add. The whole group description
    // travels as that one string and is not parsed here.
    @POST
    @Path("/addgroup")
    @Consumes({
        "application/json"
    })
    @Produces({
        "application/json"
    })
    public AddGroupResponse addEmailGroup(HttpContext context, @QueryParam("groupInfo") String add)
        throws ServiceException
    {
        return delegate.addEmailGroup(context, add);
    }

    // Unlike the other endpoints in this file, this one declares no @Consumes, only @Produces.
    @GET
    @Path("/emailList")
    @Produces({
        "application/json"
    })
    public List<GroupList> getEmailList(HttpContext context)
        throws ServiceException
    {
        return delegate.getEmailList(context);
    }
}
