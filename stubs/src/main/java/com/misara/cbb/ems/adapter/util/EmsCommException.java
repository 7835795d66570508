package com.misara.cbb.ems.adapter.util;

/**
 * Stand-in for the outside class EmsCommException: a failed exchange with an EMS (unchecked, as
 * its callers catch it around calls that do not declare it).
 */
public class EmsCommException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public EmsCommException(String message) {
        super(message);
    }

    public EmsCommException(String message, Throwable cause) {
        super(message, cause);
    }
}
