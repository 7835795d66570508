package com.huawei.bsp.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the platform's JSON helpers, on Jackson.
 */
public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    /** The list that the JSON array holds, or null when the text is empty or not such an array. */
    public static <T> List<T> parseJsonToJavaList(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
        } catch (IOException e) {
            return null;
        }
    }

    /** The object that the JSON text holds, or null when the text is empty or not of that type. */
    public static <T> T parseJsonToJava(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The object as JSON text, for logs; its toString() when it cannot be written. Declares the
     * IllegalAccessException of the reflective formatter that its callers handle.
     */
    public static String formatObject(Object object) throws IllegalAccessException {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            return String.valueOf(object);
        }
    }

    public static String marshal(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }
}
