package com.misara.cbb.common.exception;

/**
 * Stand-in for the common library's checked exception.
 */
public class MisaRaException extends Exception {
    private static final long serialVersionUID = 1L;

    public MisaRaException(String message) {
        super(message);
    }

    public MisaRaException(String message, Throwable cause) {
        super(message, cause);
    }
}
