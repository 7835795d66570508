package com.misara.cbb.common.exception;

/**
 * Stand-in for the shared library's unchecked exception.
 */
public class MisaRaRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MisaRaRuntimeException(String message) {
        super(message);
    }

    public MisaRaRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public MisaRaRuntimeException(Throwable cause) {
        super(cause);
    }
}
