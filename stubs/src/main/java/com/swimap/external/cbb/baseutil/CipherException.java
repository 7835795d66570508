package com.swimap.external.cbb.baseutil;

/**
 * Stand-in for the external cipher library's exception: encrypting or decrypting failed.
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
