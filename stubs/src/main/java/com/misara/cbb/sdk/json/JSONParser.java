package com.misara.cbb.sdk.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.exception.MisaRaRuntimeException;

import java.io.IOException;

/**
 * Stand-in for the SDK's JSON parser, a Jackson ObjectMapper that ignores unknown properties; the
 * static helpers give a ServiceException for a text they cannot read, a MisaRaRuntimeException for
 * an object they cannot write.
 */
public class JSONParser extends ObjectMapper {
    private static final long serialVersionUID = 1L;

    private static final JSONParser SHARED = create();

    public JSONParser() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JSONParser create() {
        return new JSONParser();
    }

    public ObjectMapper getMapper() {
        return this;
    }

    /** Callers catch the ServiceException of a text that cannot be read. */
    public static <T> T parseObject(String json, Class<T> clazz) throws ServiceException {
        try {
            return SHARED.readValue(json, clazz);
        } catch (IOException | IllegalArgumentException e) {
            throw new ServiceException("JSON cannot be read as " + clazz.getName(), e);
        }
    }

    public static Object parseObjectClass(String json, Class<?> clazz) throws ServiceException {
        return parseObject(json, clazz);
    }

    public static String toJSONString(Object value) {
        try {
            return SHARED.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new MisaRaRuntimeException("object cannot be written as JSON", e);
        }
    }
}
