package com.misara.mbbcbb.common.utils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the shared JSON helper that reads parameterised types: the first class is the raw
 * type, the ones after it its type arguments (List.class, Long.class reads a List of Long; Map.class,
 * String.class, Object.class a Map of String to Object). Unreadable input throws
 * IllegalArgumentException.
 */
public final class TypeReferenceUtil {
    private TypeReferenceUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<?> rawType, Class<?>... typeArgs) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return (T) JsonUtil.getMapper().readValue(json, type(rawType, typeArgs));
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable json for " + rawType.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromFile(File file, Class<?> rawType, Class<?>... typeArgs) {
        try {
            return (T) JsonUtil.getMapper().readValue(file, type(rawType, typeArgs));
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable json file " + file, e);
        }
    }

    private static JavaType type(Class<?> rawType, Class<?>... typeArgs) {
        TypeFactory factory = JsonUtil.getMapper().getTypeFactory();
        if (typeArgs == null || typeArgs.length == 0) {
            return factory.constructType(rawType);
        }
        return factory.constructParametricType(rawType, typeArgs);
    }
}
