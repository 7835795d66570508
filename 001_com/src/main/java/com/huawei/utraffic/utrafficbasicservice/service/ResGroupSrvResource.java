/*
 * Exposes resource-group operations over HTTP. Each method is bound to one verb and sub-path,
 * takes its inputs from the query string or, when saving, from the request, and forwards them with
 * the HttpContext to the injected delegate without changing them. The class holds no state besides
 * the delegate, so calls need no order. Every result and every ServiceException comes straight
 * from the delegate.
 */
package com.huawei.utraffic.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ResGroupSrvResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the ResGroupSrvResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicservice/v1/group")
@Target(value = {"ResGroupSrvResource"})
public class ResGroupSrvResource {
    // Spring injects this field, and each handler dereferences it, so the class only works as a
    // Spring-managed bean and not when built with new.
    @Autowired
    private ResGroupSrvResourceDelegate delegate;

    // Deletion takes the group id from the query string, although the verb is POST and a JSON body
    // type is declared; nothing is returned.
    @POST
    @Path("/deleteResGroup")
    @Consumes({"application/json"})
    public void deleteResGroup(HttpContext context, @QueryParam("groupID") String groupID)
        throws ServiceException {
        delegate.deleteResGroup(context, groupID);
    }

    // Like getAllGroup and getTreeObjectList, this takes the request as one string in the
    // requeststring query parameter rather than as the body, and returns the delegate's String
    // unchanged.
    @POST
    @Path("/getAggregateDate")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getAggregateDate(HttpContext context, @QueryParam("requeststring") String requeststring)
        throws ServiceException {
        return delegate.getAggregateDate(context, requeststring);
    }

    @POST
    @Path("/getAllGroup")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getAllGroup(HttpContext context, @QueryParam("requeststring") String requeststring)
        throws ServiceException {
        return delegate.getAllGroup(context, requeststring);
    }

    @GET
    @Path("/getResGroup")
    @Produces({"application/json"})
    public String getResGroup(HttpContext context, @QueryParam("groupID") String groupID)
        throws ServiceException {
        return delegate.getResGroup(context, groupID);
    }

    // The Java name resourceId is bound to the query parameter resID. Renaming the variable keeps
    // the API the same; changing the annotation value changes it.
    @GET
    @Path("/getResGroupByName")
    @Produces({"application/json"})
    public String getResGroupByName(HttpContext context, @QueryParam("groupName") String groupName, @QueryParam("resID") String resourceId)
        throws ServiceException {
        return delegate.getResGroupByName(context, groupName, resourceId);
    }

    @POST
    @Path("/getTreeObjectList")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getTreeObjectList(HttpContext context, @QueryParam("requeststring") String requeststring)
        throws ServiceException {
        return delegate.getTreeObjectList(context, requeststring);
    }

    // The ResGroup parameter has no QueryParam annotation, so it is not read from the query
    // string. This method makes no create-or-update choice itself and returns nothing.
    @POST
    @Path("/saveOrUpdateResGroup")
    @Consumes({"application/json"})
    public void saveOrUpdateResGroup(HttpContext context, ResGroup resGroup)
        throws ServiceException {
        delegate.saveOrUpdateResGroup(context, resGroup);
    }
}
