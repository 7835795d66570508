/*
 * Checked exception for service failures, carrying either a plain message or a message together
 * with the JSON mapping or I/O exception that caused it; the JsonParseException form keeps only
 * the cause, with no message of its own.
 */
package com.misara.srv.sysconfig.emsconfig.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Description - MisaRaException wraps around all service class source 
 * exceptions.
 *
 */
public class MisaRaException extends Exception {


	private static final long serialVersionUID = -5401901207416365881L;

	public MisaRaException(String message) {
        super(message);
    }

    public MisaRaException(JsonParseException e) {
        super(e);
    }

    public MisaRaException(String message, JsonMappingException e) {
        super(message, e);
    }

    public MisaRaException(String message, IOException e) {
        super(message, e);
    }
}
