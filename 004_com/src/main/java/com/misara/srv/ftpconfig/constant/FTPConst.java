/*
 * String results that the connection test hands back to its caller.
 */
package com.misara.srv.ftpconfig.constant;

/**
 * Constant class
 *
 */
public final class FTPConst {

    public static final String SUCCESS = "success";

    public static final String FAILED = "failed";

    private FTPConst() {
    }
}
