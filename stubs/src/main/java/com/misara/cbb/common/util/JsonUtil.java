package com.misara.cbb.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shared library's JSON helper, done with Jackson. A text that cannot be read or
 * written as asked gives an IllegalArgumentException.
 */
public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("object cannot be written as JSON", e);
        }
    }

    public static byte[] toBytes(Object value) {
        try {
            return MAPPER.writeValueAsBytes(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("object cannot be written as JSON", e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return read(json, MAPPER.constructType(clazz));
    }

    public static <T> T fromJson(byte[] json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            throw new IllegalArgumentException("JSON cannot be read as " + clazz.getName(), e);
        }
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return read(json, MAPPER.getTypeFactory().constructType(type));
    }

    /**
     * Reads a generic type written as a pattern of class indexes, e.g. "{0}<{1}<{2},{3}>>" with
     * {List.class, Map.class, String.class, Object.class} for List<Map<String, Object>>.
     */
    public static <T> T fromJson(String json, String typePattern, Class<?>[] classes) {
        int[] pos = {0};
        return read(json, parseType(typePattern.replace(" ", ""), classes, pos));
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return read(json, MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
    }

    public static <T> List<T> parseJsonToJavaList(String json, Class<T> clazz) {
        return jsonToList(json, clazz);
    }

    public static <T> T fromFile(File file, Class<T> clazz) {
        try {
            return MAPPER.readValue(file, clazz);
        } catch (IOException e) {
            throw new IllegalArgumentException("file cannot be read as " + clazz.getName(), e);
        }
    }

    public static <T> T fromFile(File file, TypeReference<T> type) {
        try {
            return MAPPER.readValue(file, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("file cannot be read as JSON", e);
        }
    }

    private static <T> T read(String json, JavaType type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("JSON cannot be read as " + type, e);
        }
    }

    private static JavaType parseType(String pattern, Class<?>[] classes, int[] pos) {
        int close = pattern.indexOf('}', pos[0]);
        Class<?> raw = classes[Integer.parseInt(pattern.substring(pos[0] + 1, close))];
        pos[0] = close + 1;
        if (pos[0] >= pattern.length() || pattern.charAt(pos[0]) != '<') {
            return TypeFactory.defaultInstance().constructType(raw);
        }
        List<JavaType> params = new ArrayList<>();
        do {
            pos[0]++;
            params.add(parseType(pattern, classes, pos));
        } while (pattern.charAt(pos[0]) == ',');
        pos[0]++;
        return TypeFactory.defaultInstance().constructParametricType(raw, params.toArray(new JavaType[0]));
    }
}
