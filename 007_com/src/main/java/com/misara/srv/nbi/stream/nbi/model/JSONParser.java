package com.misara.srv.nbi.stream.nbi.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers around one shared Jackson ObjectMapper; the class cannot be instantiated.
 */
public final class JSONParser {

	/**
	 * A single mapper is shared by all callers; Jackson mappers are thread safe once configured.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Logger LOG = OssLogFactory.getLog(com.misara.srv.nbi.stream.nbi.model.JSONParser.class);
	
	private JSONParser() {
		
	}
	
	public static <T> T parseObject(String strJSON, Class<T> objectType) throws MisaRaException {
		try {
			// Null and empty input are rejected before Jackson sees them, and the parse error is
			// reported as a MisaRaException.
			if (null == strJSON || strJSON.isEmpty()) {
				throw new MisaRaException("Invalid Input String");
			}
			return MAPPER.readValue(strJSON, objectType);
		} catch (IOException e) {
			throw new MisaRaException("Invalid Input Json String");
		}
	}
	
	/**
	 * method to convert an object to a json string
	 * 
	 * @param obj
	 *            object to serialize
	 * @return json string
	 */
	public static String toJSONString(Object obj) throws MisaRaException {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (IOException e) {
			throw new MisaRaException("Invalid Input Obj");
		}
	}

	/**
	 * method to convert a list to a json string, "[]" for a null list
	 * 
	 * @param list
	 *            list of strings
	 * @return json string
	 */
	private static String list2JSON(List<String> list) {
		// "[]" is returned both for a null list and when serialization fails.
		String jsonResult = "[]";
		if (null == list) {
			return jsonResult;
		}
		try {
			jsonResult = toJSONString(list);
		} catch (MisaRaException e) {
			LOG.warn("to json string error");
		}
		return jsonResult;
	}

	/**
	 * Wraps one value in a list, so "a" becomes ["a"].
	 */
	public static String list2JSON(String value) {
		List<String> list = new ArrayList<String>();
		list.add(value);
		return list2JSON(list);
	}

	/**
	 * Returns null instead of throwing for null, empty or unparsable input.
	 */
	public static <T> T parseObjectClass(String json, Class<T> objectClass) {
		try {
			if (json == null || "".equals(json)) {
				return null;
			}
			return parseObject(json, objectClass);
		} catch (MisaRaException e) {
			LOG.warn("to json string error");
			return null;
		}
	}

	/**
	 * Returns an empty list for null, empty or unparsable input. Parsing with the raw List class
	 * gives whatever element types the JSON holds.
	 */
	public static List<String> parseList(String json) {
		List<String> returnList = new ArrayList<String>();
		try {
			if (json != null && !"".equals(json)) {
				returnList = JSONParser.parseObject(json, List.class);
			}
		} catch (MisaRaException e) {
			LOG.warn("to json string error");
		}
		return returnList;
	}
	/**
	 * This method will be used to parse JSON String to desired object,
	 * whose type is given by a type reference.
	 * 
	 * @param strJSON
	 * @param typeReference
	 * @return
	 * @throws MisaRaException
	 */
	static <T> T parseObjectList(String strJSON, TypeReference<T> typeReference) throws MisaRaException {
		try {
			if (null == strJSON) {
				throw new MisaRaException("Input String is null");
			}
			return MAPPER.readValue(strJSON, typeReference);
		} catch (IOException e) {
			throw new MisaRaException("Invalid Input Json String");
		}
	}
}
