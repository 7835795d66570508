package com.misara.outside.devicetest;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the collectors' device connection test (used by 005_com's gRPC device test): a plain
 * stand-in, as the real one probes network devices. It takes the request (the devices and their
 * resources) and answers error code 200 when it names at least one device, else 1 (bad request).
 */
@Component
@Path("/misara/sysconfig/emsconfig/snmptest/restype")
public class DeviceConnectionTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @POST
    @Path("/{resType}")
    public Map<String, Object> test(@PathParam("resType") String resType, @QueryParam("request") String request)
        throws IOException {
        JsonNode devices = request == null ? null : MAPPER.readTree(request).path("deviceInfoList");
        return Map.of("errorCode", devices != null && devices.size() > 0 ? 200 : 1);
    }
}
