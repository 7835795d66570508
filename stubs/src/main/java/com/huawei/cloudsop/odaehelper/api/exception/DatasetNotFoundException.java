package com.huawei.cloudsop.odaehelper.api.exception;

/**
 * Stand-in for the data set helper's error: the named data set does not exist.
 */
public class DatasetNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public DatasetNotFoundException(String message) {
        super(message);
    }

    public DatasetNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
