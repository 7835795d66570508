package com.misara.cbb.sdk.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.misara.cbb.common.exception.MisaRaRuntimeException;

import java.io.IOException;

/**
 * Stand-in for the SDK's JSON parser over a Jackson ObjectMapper that ignores unknown properties;
 * a text it cannot read or write gives a MisaRaRuntimeException.
 */
public class JSONParser {
    private static final JSONParser SHARED = create();

    private final ObjectMapper mapper = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JSONParser create() {
        return new JSONParser();
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    public <T> T readValue(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (IOException | IllegalArgumentException e) {
            throw new MisaRaRuntimeException("JSON cannot be read as " + clazz.getName(), e);
        }
    }

    public <T> T readValue(String json, TypeReference<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (IOException | IllegalArgumentException e) {
            throw new MisaRaRuntimeException("JSON cannot be read as " + type.getType(), e);
        }
    }

    public String writeValueAsString(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new MisaRaRuntimeException("object cannot be written as JSON", e);
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return SHARED.readValue(json, clazz);
    }

    public static Object parseObjectClass(String json, Class<?> clazz) {
        return parseObject(json, clazz);
    }

    public static String toJSONString(Object value) {
        return SHARED.writeValueAsString(value);
    }
}
