package com.huawei.baize.web.https.bsp;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web library's response helper: reads the list in the body of a good (2xx)
 * response; a body that is an object yields the list under its "data" key.
 */
public final class RestRspUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private RestRspUtils() {
    }

    public static <T> List<T> getContentList(RestfulResponse response, Class<T> type) throws ServiceException {
        if (response == null || response.getStatus() / 100 != 2) {
            throw new ServiceException("bad response, status " + (response == null ? "none" : response.getStatus()));
        }
        List<T> result = new ArrayList<>();
        String content = response.getResponseContent();
        if (content == null || content.trim().isEmpty()) {
            return result;
        }
        try {
            JsonNode node = MAPPER.readTree(content);
            if (node.isObject()) {
                node = node.path("data");
            }
            for (JsonNode item : node) {
                result.add(MAPPER.treeToValue(item, type));
            }
        } catch (IOException e) {
            throw new ServiceException("response is not a list of " + type.getSimpleName(), e);
        }
        return result;
    }
}
