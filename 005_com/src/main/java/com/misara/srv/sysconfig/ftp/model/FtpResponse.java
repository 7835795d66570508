/*
 * Holds a single integer error code, which is 0 until it is set.
 */
package com.misara.srv.sysconfig.ftp.model;

/**
 * ftpResponse类
 *
 */
public class FtpResponse {
    private int errrorCode;

    public int getErrrorCode() {
        return errrorCode;
    }

    public void setErrrorCode(int errrorCode) {
        this.errrorCode = errrorCode;
    }
}
