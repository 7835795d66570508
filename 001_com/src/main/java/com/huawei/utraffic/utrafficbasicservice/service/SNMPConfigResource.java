/*
 * Exposes SNMP configuration as one read and three writes: a paged, filtered and sorted GET, plus
 * POST sub-paths for update, add and delete that each take an SNMPList body. Every handler
 * forwards its arguments with the HttpContext to the injected delegate and returns the delegate's
 * SNMPRsp as JSON, so any checking or storing happens there.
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
import com.huawei.utraffic.utrafficbasicservice.delegate.SNMPConfigResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPList;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPRsp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resource of the SNMPConfigResource API: serves each operation at its path and hands it to the delegate.
 */
@Service
@Path("/utrafficbasicwebsite/v1/snmpconfig")
@Target(value = {"SNMPConfigResource"})
public class SNMPConfigResource {
    @Autowired
    private SNMPConfigResourceDelegate delegate;

    // Paging arrives as two ints, and filtering and sorting as the strings filterMap and sortMap,
    // which are passed on unparsed. The delegate decides the page numbering base and how empty
    // values are read.
    @GET
    @Produces({"application/json"})
    public SNMPRsp getSNMPConfig(HttpContext context, @QueryParam("pageNumber") int pageNumber, @QueryParam("pageCapacity") int pageCapacity, @QueryParam("filterMap") String filterMap, @QueryParam("sortMap") String sortMap)
        throws ServiceException {
        return delegate.getSNMPConfig(context, pageNumber, pageCapacity, filterMap, sortMap);
    }

    @POST
    @Path("/update")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public SNMPRsp updateSNMPConfig(HttpContext context, SNMPList snmpList)
        throws ServiceException {
        return delegate.updateSNMPConfig(context, snmpList);
    }

    @POST
    @Path("/add")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public SNMPRsp addSNMPConfig(HttpContext context, SNMPList snmpList)
        throws ServiceException {
        return delegate.addSNMPConfig(context, snmpList);
    }

    // Deletion is a POST to its own sub-path carrying the entries in the body, not a DELETE verb,
    // and like add and update it replies with an SNMPRsp.
    @POST
    @Path("/delete")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public SNMPRsp delSNMPConfig(HttpContext context, SNMPList snmpList)
        throws ServiceException {
        return delegate.delSNMPConfig(context, snmpList);
    }
}
