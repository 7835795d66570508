package com.huawei.bsp.encrypt.cbb;

/**
 * Stand-in for the platform's cipher error: a text could not be encrypted or decrypted.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = 1L;

    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
