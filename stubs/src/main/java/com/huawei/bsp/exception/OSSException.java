package com.huawei.bsp.exception;

/**
 * Stand-in for the platform's checked OSS exception.
 */
public class OSSException extends Exception {
    private static final long serialVersionUID = 1L;

    public OSSException(String message) {
        super(message);
    }

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
