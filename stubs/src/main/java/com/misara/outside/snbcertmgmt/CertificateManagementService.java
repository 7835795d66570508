package com.misara.outside.snbcertmgmt;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's certificate management service (used by 005_com's certificate
 * manager): it keeps the services registered with it (each with its label) and the certificates
 * preset for them, and answers a query for the latest certificates with those of each asked
 * service whose label differs from the last label the caller has. A preset of certificates gives
 * the service a new label. Return code 0 is success, 1 a parameter error.
 */
@Component
@Path("/snbcertmgmt")
public class CertificateManagementService {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The label of each registered service, by service id. */
    private final Map<String, String> labels = new ConcurrentHashMap<>();

    /** The certificates preset for each service, by service id. */
    private final Map<String, JsonNode> certs = new ConcurrentHashMap<>();

    @POST
    @Path("/v1/service")
    public Map<String, Object> presetServices(String body) throws IOException {
        for (JsonNode service : MAPPER.readTree(body)) {
            if (service.path("serviceId").asText().isEmpty()) {
                return answer(1, null);
            }
            labels.putIfAbsent(service.path("serviceId").asText(), service.path("label").asText("0"));
        }
        return answer(0, null);
    }

    @POST
    @Path("/v1/preseted-cert")
    public Map<String, Object> presetCerts(String body) throws IOException {
        JsonNode preset = MAPPER.readTree(body);
        String serviceId = preset.path("serviceId").asText();
        if (!labels.containsKey(serviceId)) {
            return answer(1, null);
        }
        certs.put(serviceId, preset.path("defaultCerts"));
        labels.put(serviceId, String.valueOf(System.currentTimeMillis()));
        return answer(0, null);
    }

    @POST
    @Path("/v2/certs")
    public Map<String, Object> latestCerts(String body) throws IOException {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonNode asked : MAPPER.readTree(body)) {
            String serviceId = asked.path("serviceId").asText();
            String label = labels.get(serviceId);
            if (label != null && certs.containsKey(serviceId) && !label.equals(asked.path("lastLabel").asText())) {
                data.add(Map.of("serviceId", serviceId, "lastLabel", label, "certs", certs.get(serviceId)));
            }
        }
        return answer(0, data);
    }

    private static Map<String, Object> answer(int code, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("returnCode", code);
        answer.put("retCode", code);
        answer.put("error", new ArrayList<>());
        answer.put("data", data == null ? new ArrayList<>() : data);
        return answer;
    }
}
