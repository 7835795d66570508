/*
 * Checked exception raised by the JSON helpers. Its constructors are package-private, so only
 * classes in this package can create it.
 */
package com.misara.srv.nbi.dispatcher.model;

public class MisaRaException extends Exception {

	private static final long serialVersionUID = 9213203850284771504L;
	
	MisaRaException(String message) {
		super(message);
	}
	
	MisaRaException(String message, Exception exp) {
		super(message, exp);
	}
}
