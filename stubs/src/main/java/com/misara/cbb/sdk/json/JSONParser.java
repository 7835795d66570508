package com.misara.cbb.sdk.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.exception.MisaRaRuntimeException;

import java.io.IOException;

/**
 * Stand-in for the SDK's JSON parser, a Jackson ObjectMapper that ignores unknown properties; the
 * static helpers give a ServiceException for a value toJSONString cannot write, and parseObject a
 * ServiceException for a text it cannot read.
 */
public class JSONParser extends ObjectMapper {
    private static final long serialVersionUID = 1L;

    private static final JSONParser SHARED = create();

    /**
     * Jackson's ObjectMapper fails on unknown properties by default; this stub turns that off, so
     * fields the bean lacks are skipped.
     */
    public JSONParser() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JSONParser create() {
        return new JSONParser();
    }

    public ObjectMapper getMapper() {
        return this;
    }

    /** Reads the JSON text as the class; a text it cannot read gives a MisaRaRuntimeException. */
    @Override
    public <T> T readValue(String json, Class<T> clazz) {
        try {
            return super.readValue(json, clazz);
        } catch (IOException | IllegalArgumentException e) {
            throw new MisaRaRuntimeException("JSON cannot be read as " + clazz.getName(), e);
        }
    }

    /** Reads the JSON text as the type; a text it cannot read gives a MisaRaRuntimeException. */
    @Override
    public <T> T readValue(String json, TypeReference<T> type) {
        try {
            return super.readValue(json, type);
        } catch (IOException | IllegalArgumentException e) {
            throw new MisaRaRuntimeException("JSON cannot be read as " + type.getType(), e);
        }
    }

    /** The value as JSON text; a value it cannot write gives a MisaRaRuntimeException. */
    @Override
    public String writeValueAsString(Object value) {
        try {
            return super.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new MisaRaRuntimeException("object cannot be written as JSON", e);
        }
    }

    /** Callers catch the ServiceException of a text that cannot be read. */
    public static <T> T parseObject(String json, Class<T> clazz) throws ServiceException {
        try {
            return SHARED.readValue(json, clazz);
        } catch (MisaRaRuntimeException e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    public static Object parseObjectClass(String json, Class<?> clazz) throws ServiceException {
        return parseObject(json, clazz);
    }

    /** The value as JSON text; a value it cannot write gives the ServiceException its callers catch. */
    public static String toJSONString(Object value) throws ServiceException {
        try {
            return SHARED.writeValueAsString(value);
        } catch (MisaRaRuntimeException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
