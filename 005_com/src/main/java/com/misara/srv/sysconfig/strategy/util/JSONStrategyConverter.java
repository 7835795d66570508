/*
 * Wraps JsonParseUtils for strategy data: jsonString serialises any object, createStrategy parses
 * one Strategy, and getStrategyNames parses a JSON array of strings. Each method catches
 * BaizeResourceException and passes it to newuTrafficException, which logs the message and the
 * cause's text and returns a MisaRaException for the caller to throw.
 */
package com.misara.srv.sysconfig.strategy.util;

import com.huawei.baize.resource.exception.BaizeResourceException;
import com.huawei.baize.resource.json.JsonParseUtils;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;

import java.util.List;

/**
 * Converts strategies and strategy-name lists between objects and JSON, turning parser failures
 * into MisaRaException.
 */
public class JSONStrategyConverter {
	private static final Logger LOGGER = OssLogFactory.getLogger(JSONStrategyConverter.class);
	public String jsonString(Object obj) throws MisaRaException {
		
		try {
			return JsonParseUtils.toJsonString(obj);
		} catch (BaizeResourceException e) {
			// The message appends obj by string concatenation, so it contains that object's
			// toString output, or "null".
			throw newuTrafficException("JsonParseException in jsonString for the Object" + obj, e);
		}
	}
	
	public Strategy createStrategy(String jsonStrategy) throws MisaRaException {
		
		try {
			return JsonParseUtils.parseObject(jsonStrategy, Strategy.class);
		} catch (BaizeResourceException e) {
			throw newuTrafficException("JsonParseException in createStrategy for the jsonStrategy" + jsonStrategy, e);
		}
		
	}
	
	
	/**
	 * The returned exception carries only the message and not the cause, so only the cause's
	 * message text is kept, in the log.
	 */
	private MisaRaException newuTrafficException(String mesg, Throwable t){
		LOGGER.error("message:{}, exception:{}", mesg, t.getMessage());
		return new MisaRaException(mesg);
	}
	
	public List<String> getStrategyNames(String jsonnames) throws MisaRaException {
		
		try {
			return JsonParseUtils.parseArray(jsonnames, String.class);
		} catch (BaizeResourceException e) {
			throw newuTrafficException("JsonParseException in getStrategyNames for the jsonnames" + jsonnames, e);
		}
		
	}

	
}
