/*
 * Exposes resource-group management over HTTP and forwards each request, with its HttpContext, to
 * ResGroupAppResourceDelegate, returning whatever it produces. Reads of a single group and of the
 * full list use GET with query keys, while deletion, saving, export, aggregation and tree queries
 * use POST. The aggregate and tree queries share the GroupRequest body, and the export body
 * extends it, so a change to GroupRequest reaches all three. No handler validates its input, and
 * any ServiceException from the delegate propagates unchanged.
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
import com.huawei.utraffic.utrafficbasicservice.delegate.ResGroupAppResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.GroupResponse;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the ResGroupAppResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicwebsite/v1/group")
@Target(value = {"ResGroupAppResource"})
public class ResGroupAppResource {
    // Filled by Spring field injection. An instance not built by Spring keeps a null delegate, and
    // each handler would throw NullPointerException.
    @Autowired
    private ResGroupAppResourceDelegate delegate;

    // The group ID comes from the groupID query key, not from a JSON body, even though the method
    // is POST.
    @POST
    @Path("/deleteResGroup")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public GroupResponse deleteResGroup(HttpContext context, @QueryParam("groupID") String groupID)
        throws ServiceException {
        return delegate.deleteResGroup(context, groupID);
    }

    // Answers with a String from the delegate, not a GroupResponse like its neighbours.
    @POST
    @Path("/exportQueryData")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String exportQueryData(HttpContext context, ExportQueryDataReq exportQueryDataReq)
        throws ServiceException {
        return delegate.exportQueryData(context, exportQueryDataReq);
    }

    @POST
    @Path("/getAggregateDate")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public GroupResponse getAggregateDate(HttpContext context, GroupRequest groupRequest)
        throws ServiceException {
        return delegate.getAggregateDate(context, groupRequest);
    }

    @GET
    @Path("/getAllGroup")
    @Produces({"application/json"})
    public List<ResGroup> getAllGroup(HttpContext context)
        throws ServiceException {
        return delegate.getAllGroup(context);
    }

    @GET
    @Path("/getResGroup")
    @Produces({"application/json"})
    public ResGroup getResGroup(HttpContext context, @QueryParam("groupID") String groupID)
        throws ServiceException {
        return delegate.getResGroup(context, groupID);
    }

    // The query key resID fills resourceId, so clients must send resID.
    @GET
    @Path("/getResGroupByName")
    @Produces({"application/json"})
    public ResGroup getResGroupByName(HttpContext context, @QueryParam("groupName") String groupName, @QueryParam("resID") String resourceId)
        throws ServiceException {
        return delegate.getResGroupByName(context, groupName, resourceId);
    }

    // Takes the same GroupRequest body as getAggregateDate but returns the delegate's tree result.
    @POST
    @Path("/getTreeObjectList")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public GroupResponse getTreeObjectList(HttpContext context, GroupRequest groupRequest)
        throws ServiceException {
        return delegate.getTreeObjectList(context, groupRequest);
    }

    // The whole ResGroup, including its objectList, is handed to the delegate as received.
    @POST
    @Path("/saveOrUpdateResGroup")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public GroupResponse saveOrUpdateResGroup(HttpContext context, ResGroup resGroup)
        throws ServiceException {
        return delegate.saveOrUpdateResGroup(context, resGroup);
    }
}
