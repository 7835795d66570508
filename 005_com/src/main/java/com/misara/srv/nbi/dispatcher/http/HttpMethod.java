/*
 * Maps HTTP method names to the four enum constants and back: getMethod(String) turns text into a
 * constant, and getValue or getMethod() turn a constant into its text.
 */
package com.misara.srv.nbi.dispatcher.http;

public enum HttpMethod {
    POST("POST"),PUT("PUT"),DELETE("DELETE"),GET("GET");

	String value;
	
	HttpMethod(String method) {
		value = method;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "post", "PATCH" or any other unmatched text yields
	 * GET. The argument must be non-null because equals is called on it.
	 */
	public static HttpMethod getMethod(String method) {
		HttpMethod eMethod = null;	
		if (method.equals(HttpMethod.POST.getValue())) 
			eMethod = HttpMethod.POST;
		else if (method.equals(HttpMethod.PUT.getValue())) 
			eMethod = HttpMethod.PUT;
		else if (method.equals(HttpMethod.DELETE.getValue())) 
			eMethod = HttpMethod.DELETE;
		else 
			eMethod = HttpMethod.GET;
		
	   return eMethod;
	}
	
	/**
	 * Returns the same text as getValue by switching on the constant. The switch names all four
	 * constants, so the initial "GET" is only the result for GET itself.
	 */
	public String getMethod() {
		String methodName = "GET";
		switch(this) {
		case POST: 
			methodName = "POST";
			break;
			
		case PUT: 
			methodName = "PUT";
			break;
			
		case DELETE: 
			methodName =  "DELETE";
			break;
			
		case GET: 
			methodName = "GET";
			break;
		}
		
	   return methodName;
	}
		
	public String getValue() {
		return value;
    }
}
