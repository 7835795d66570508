package com.huawei.cloudsop.mq.exception;

/**
 * Stand-in for the outside class MqException: a failure of the message queue client.
 */
public class MqException extends Exception {
    private static final long serialVersionUID = 1L;

    public MqException(String message, Throwable cause) {
        super(message, cause);
    }
}
