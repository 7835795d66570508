package com.misara.srv.syncoindi.model;

import lombok.Data;

/**
 * Login data of the file server; the password is kept as bytes so it can be wiped.
 */
@Data
public class FtpParam {
    private String hostName;
    private String userName;
    /**
     * The setter keeps the caller's array, so wiping either one wipes both.
     */
    private byte[] password;
    private String userDir;
}
