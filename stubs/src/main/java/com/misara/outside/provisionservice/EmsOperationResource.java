package com.misara.outside.provisionservice;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the provisioning service's EMS operations, through which 001_com hands the EMSs it
 * configures to the data collection: the collection of the EMS itself (a service that commands
 * other machines) is not rebuilt. It keeps the EMSs it was given, by id, and answers nErrorCode 0
 * for an EMS with an id and at least one address, 1 otherwise; a delete of an EMS it does not
 * hold answers 1.
 */
@Component
@Path("/provisionservice/emsoperation")
public class EmsOperationResource {
    private final Map<Integer, Map<String, Object>> emsById = new ConcurrentHashMap<>();

    @POST
    @Path("/add")
    public Map<String, Object> add(Map<String, Object> ems) {
        Object id = ems == null ? null : ems.get("emsID");
        Object ips = ems == null ? null : ems.get("emsIPList");
        if (!(id instanceof Number) || !(ips instanceof List) || ((List<?>) ips).isEmpty()) {
            return Map.of("nErrorCode", 1);
        }
        emsById.put(((Number) id).intValue(), ems);
        return Map.of("nErrorCode", 0);
    }

    @POST
    @Path("/delete")
    public Map<String, Object> delete(Map<String, Object> ems) {
        Object id = ems == null ? null : ems.get("emsID");
        boolean held = id instanceof Number && emsById.remove(((Number) id).intValue()) != null;
        return Map.of("nErrorCode", held ? 0 : 1);
    }
}
