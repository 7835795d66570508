package com.misara.cbb.ems.adapter.util;

/**
 * Stand-in for the outside class EmsCommException: a failed exchange with an EMS.
 */
public class EmsCommException extends Exception {
    private static final long serialVersionUID = 1L;

    public EmsCommException(String message) {
        super(message);
    }

    public EmsCommException(String message, Throwable cause) {
        super(message, cause);
    }
}
