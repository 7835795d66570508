/*
 * Exposes license data. Two GETs return resource specifications, one for a string of solution ids
 * and one for a single spec id, while a GET and a POST read and replace the checked-domains
 * information. Each handler hands its arguments and the HttpContext to the injected delegate and
 * returns what it gets, so the class holds no state and imposes no call order.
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
import com.huawei.utraffic.utrafficbasicservice.delegate.UTrafficLicenseDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.CheckedDomainsInfo;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceSpecification;
import com.huawei.utraffic.utrafficbasicservice.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the UTrafficLicense API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/misaRa/svc-sysconfig/v1/license")
@Target(value = {"UTrafficLicense"})
public class UTrafficLicense {
    @Autowired
    private UTrafficLicenseDelegate delegate;

    // solutionIds arrives as a single string and is passed on unsplit. The answer is wrapped in
    // the Response model, unlike resspec, which returns the ResourceSpecification itself.
    @GET
    @Path("/resspecs")
    @Produces({"application/json"})
    public Response getResourceSpecifications(HttpContext context, @QueryParam("solutionIds") String solutionIds)
        throws ServiceException {
        return delegate.getResourceSpecifications(context, solutionIds);
    }

    @GET
    @Path("/resspec")
    @Produces({"application/json"})
    public ResourceSpecification getResourceSpec(HttpContext context, @QueryParam("resSpecId") String resSpecId)
        throws ServiceException {
        return delegate.getResourceSpec(context, resSpecId);
    }

    // The read returns the domains as a String for one appId, while the update below takes a
    // CheckedDomainsInfo body and returns nothing.
    @GET
    @Path("/domain/query")
    @Produces({"application/json"})
    public String getCheckedDomainsInfo(HttpContext context, @QueryParam("appId") String appId)
        throws ServiceException {
        return delegate.getCheckedDomainsInfo(context, appId);
    }

    @POST
    @Path("/domain/update")
    @Consumes({"application/json"})
    public void updateCheckedDomainsInfo(HttpContext context, CheckedDomainsInfo checkedDomainsInfo)
        throws ServiceException {
        delegate.updateCheckedDomainsInfo(context, checkedDomainsInfo);
    }
}
