/*
 * Static helpers convert between JSON text and objects through one shared Jackson ObjectMapper.
 * parseObject reads text into an object and toJSONString writes an object as text. Both report
 * every Jackson failure as MisaRaException.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class JSONParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JSONParser() {}

	static {
        // Runs once, when the class loads. Turning default typing off means the mapper adds no
        // type ids to output and expects none in input unless a class asks for them.
        MAPPER.deactivateDefaultTyping();
    }
	
	public static <T> T parseObject(final String strJSON, Class<T> objectType) throws MisaRaException {
		try {
			// Null or empty input fails here with a fixed message before Jackson is called.
			// Malformed JSON instead fails inside readValue as an IOException and is rewrapped
			// below with Jackson's message.
			if ((null == strJSON) || strJSON.isEmpty()) {
		        throw new MisaRaException("Invalid Input Json String");
			} 
			return MAPPER.readValue(strJSON, objectType);
		} catch (IOException e) {
			throw new MisaRaException(e.getMessage(), e);
		}
    }
	
	/**
	 * Serialization failures are rewrapped as MisaRaException; otherwise the Jackson output is
	 * returned.
	 */
	public static String toJSONString(final Object obj) throws MisaRaException {
		String retJSONStr = null;
		try {
			retJSONStr = MAPPER.writeValueAsString(obj);
		} catch (IOException e) {
			throw new MisaRaException(e.getMessage(), e);
		}
		return retJSONStr;
    }
	
}
