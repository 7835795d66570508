package com.huawei.baize.resource.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.baize.resource.exception.BaizeResourceException;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the resource library's JSON mapper: reads a JSON object into a map, with Jackson.
 */
public final class JsonMapperUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonMapperUtils() {
    }

    public static Map<String, Object> toJsonObject(String json) throws BaizeResourceException {
        try {
            return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (IOException e) {
            throw new BaizeResourceException("not a JSON object", e);
        }
    }
}
