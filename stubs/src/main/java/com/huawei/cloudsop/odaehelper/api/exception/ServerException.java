package com.huawei.cloudsop.odaehelper.api.exception;

/**
 * Stand-in for the data set helper's error: the data set service failed.
 */
public class ServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
