/*
 * Mutable holder of an integer result code plus response and message strings; the strings start
 * empty rather than null, and the result starts at zero.
 */
package com.misara.srv.sysconfig.license.util;

public class Response {
    int result;
	String response = new String();
	String message = new String();

	public int getResult() {
		return result;
	}

	public String getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
