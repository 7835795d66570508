package com.misara.outside.dsoe;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;

import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the composed VPN management of the network controller (a server that
 * commands the network, not rebuilt): there is no controller here, so it knows no composed VPN;
 * the list is empty and a VPN asked for by id is not found.
 */
@Component
@Path("/dsoe-management/v1/extend-operation/underlayvpn/composedvpn")
public class ComposedVpnService {
    @GET
    public Map<String, Object> list() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalNum", 0);
        answer.put("data", new ArrayList<>());
        return answer;
    }

    @GET
    @Path("/{uuid}")
    public Map<String, Object> get(@PathParam("uuid") String uuid) throws ServiceException {
        throw new ServiceException("no composed VPN " + uuid, 404);
    }

    @POST
    @Path("/{uuid}/calculate-trails")
    public Map<String, Object> trails(@PathParam("uuid") String uuid) throws ServiceException {
        throw new ServiceException("no composed VPN " + uuid, 404);
    }
}
