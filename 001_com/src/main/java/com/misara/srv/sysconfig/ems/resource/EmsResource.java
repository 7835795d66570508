/*
 * Maps EMS paths to IEmsService. Each handler takes ids from the path or query string, or a JSON
 * body, forwards them to the Spring-injected service and returns its result unchanged. No handler
 * takes an HttpContext, and the class keeps no state, so calls need no order.
 */
package com.misara.srv.sysconfig.ems.resource;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.utraffic.utrafficbasicservice.model.ServiceItem;
import com.huawei.utraffic.utrafficbasicservice.model.UserInfo;
import com.misara.srv.sysconfig.ems.service.inf.IEmsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the EMS configuration service: serves the EMS paths that the website
 * (EmsWebService) and the other services call, and hands each to IEmsService.
 */
@Service
@Path("/misara/svc-sysconfig/v1/ems")
public class EmsResource {
    @Autowired
    private IEmsService emsService;

    /**
     * Takes an array of ServiceItem from the JSON body and returns nothing, so the created items
     * are not echoed back.
     */
    @POST
    @Consumes({"application/json"})
    public void createEms(ServiceItem[] serviceItems) throws ServiceException {
        emsService.createEmsSrv(serviceItems);
    }

    /**
     * Deletes by the emsID query parameter, using DEL on the base path that POST also uses for
     * creation.
     */
    @DEL
    public void delEms(@QueryParam("emsID") int emsID) throws ServiceException {
        emsService.delEms(emsID);
    }

    /**
     * Both alldetail and emssrv call getAllEmsSrv, so the two paths return the same list. The
     * per-id lookup below calls getOneEms instead.
     */
    @GET
    @Path("/alldetail")
    @Produces({"application/json"})
    public List<ServiceItem> getAllEmsDetail() throws ServiceException {
        return emsService.getAllEmsSrv();
    }

    @GET
    @Path("/alldetail/{emsID}")
    @Produces({"application/json"})
    public ServiceItem getOneEms(@PathParam("emsID") int emsID) throws ServiceException {
        return emsService.getOneEms(emsID);
    }

    @GET
    @Path("/emssrv")
    @Produces({"application/json"})
    public List<ServiceItem> getAllEmsSrv() throws ServiceException {
        return emsService.getAllEmsSrv();
    }

    /**
     * Both emsID and srvID are needed as query parameters to name one service of one EMS.
     */
    @GET
    @Path("/srv")
    @Produces({"application/json"})
    public ServiceItem getOneSrv(@QueryParam("emsID") int emsID, @QueryParam("srvID") int srvID)
        throws ServiceException {
        return emsService.getOneSrv(emsID, srvID);
    }

    /**
     * Returns plain text rather than JSON, and is the only handler here that declares no
     * ServiceException.
     */
    @GET
    @Path("/getname")
    @Produces({"text/plain"})
    public String getSrvUser(@QueryParam("emsID") int emsID, @QueryParam("srvID") int srvID) {
        return emsService.getSrvUser(emsID, srvID);
    }

    @PUT
    @Path("/updatepw")
    @Consumes({"application/json"})
    public void updateUserPw(UserInfo userInfo) throws ServiceException {
        emsService.updateUserPw(userInfo);
    }

    /**
     * emsIPList arrives as one string and is passed on unsplit; IEmsService decides its format.
     */
    @PUT
    @Path("/updateems")
    public void updateEmsIp(@QueryParam("emsID") int emsID, @QueryParam("emsIPList") String emsIPList)
        throws ServiceException {
        emsService.updateEmsIp(emsID, emsIPList);
    }

    /**
     * flag is an int passed through unchecked; IEmsService decides what each value means.
     */
    @PUT
    @Path("/enabledisableems")
    public void enableDisableEms(@QueryParam("emsID") int emsID, @QueryParam("flag") int flag)
        throws ServiceException {
        emsService.enableDisableEms(emsID, flag);
    }
}
