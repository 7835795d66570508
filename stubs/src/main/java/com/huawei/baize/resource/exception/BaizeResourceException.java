package com.huawei.baize.resource.exception;

/**
 * Stand-in for the resource library's exception: a JSON text that cannot be parsed or written.
 */
public class BaizeResourceException extends Exception {
    private static final long serialVersionUID = 1L;

    public BaizeResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
