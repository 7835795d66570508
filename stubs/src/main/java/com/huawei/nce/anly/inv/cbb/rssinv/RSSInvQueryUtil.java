package com.huawei.nce.anly.inv.cbb.rssinv;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the inventory library's resource query (the resource service is a server of its
 * own): asks the resource service over REST for the objects of a class that match a filter, with
 * the named fields. A failed query is logged and gives an empty list.
 */
public final class RSSInvQueryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RSSInvQueryUtil.class);

    private static final String URL = "/rest/rss/v1/objects/";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private RSSInvQueryUtil() {
    }

    public static List<Map<String, Object>> getResourceFromRSS(String className, List<String> fields,
        Map<String, Object> filter) {
        return getResourceFromRSS(className, fields, filter, 0);
    }

    /**
     * Objects of the class matching every filter entry; limit 0 means no limit.
     */
    public static List<Map<String, Object>> getResourceFromRSS(String className, List<String> fields,
        Map<String, Object> filter, int limit) {
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.put("fields", String.join(",", fields));
            parametes.put("filter", MAPPER.writeValueAsString(filter));
            if (limit > 0) {
                parametes.put("limit", String.valueOf(limit));
            }
            return read(RestfulFactory.getRestInstance().get(URL + className, parametes));
        } catch (ServiceException | IOException e) {
            LOGGER.error("query of {} from the resource service failed: {}", className, e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * The same query sent as a body, for filters too long for a URL, with extra query options.
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(String className, List<String> fields,
        Map<String, Object> filter, Map<Object, Object> options) {
        try {
            Map<String, Object> body = new HashMap<>();
            body.put("fields", fields);
            body.put("filter", filter);
            body.put("options", options);
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(MAPPER.writeValueAsString(body));
            return read(RestfulFactory.getRestInstance().post(URL + className + "/query", parametes));
        } catch (ServiceException | IOException e) {
            LOGGER.error("query of {} from the resource service failed: {}", className, e.getMessage());
            return Collections.emptyList();
        }
    }

    private static List<Map<String, Object>> read(RestfulResponse response) throws IOException {
        if (response.getStatus() / 100 != 2) {
            throw new IOException("status " + response.getStatus());
        }
        JsonNode node = MAPPER.readTree(response.getResponseContent());
        if (node.isObject()) {
            node = node.path("objects");
        }
        List<Map<String, Object>> result = MAPPER.convertValue(node, new TypeReference<List<Map<String, Object>>>() { });
        return result == null ? new ArrayList<>() : result;
    }
}
