package com.huawei.baize.base.exception;

/**
 * Stand-in for the outside class BaizeRuntimeException: an unchecked platform failure.
 */
public class BaizeRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BaizeRuntimeException(String message) {
        super(message);
    }

    public BaizeRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
