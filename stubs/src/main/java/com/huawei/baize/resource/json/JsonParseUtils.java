package com.huawei.baize.resource.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.baize.resource.exception.BaizeResourceException;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the resource library's JSON helper, through Jackson: properties the class does not
 * hold are skipped; text that is not valid JSON raises BaizeResourceException.
 */
public final class JsonParseUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonParseUtils() {
    }

    public static String toJsonString(Object object) throws BaizeResourceException {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new BaizeResourceException("cannot write JSON", e);
        }
    }

    public static <T> T parseObject(String json, Class<T> type) throws BaizeResourceException {
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new BaizeResourceException("cannot parse JSON", e);
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> type) throws BaizeResourceException {
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
        } catch (JsonProcessingException e) {
            throw new BaizeResourceException("cannot parse JSON array", e);
        }
    }

    public static Map<String, Object> parseMap(String json) throws BaizeResourceException {
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructMapType(Map.class, String.class, Object.class));
        } catch (JsonProcessingException e) {
            throw new BaizeResourceException("cannot parse JSON object", e);
        }
    }
}
