/*
 * Shared constants for the file upload/download service: file-name separators, time units, the
 * expiry age and cache names.
 */
package com.misara.srv.sysconfig.updownfile.common;

public class FileUDSrvConst {
    public static final int FILEEXISTEDHOUR = 1;
    public static final String FILENAME_SPLIT = "@";
    public static final String FILENAMEEXT_SPLIT = ".";
    /**
     * 40637950-34e8-4fb7-90c5-e9ccfcae99a3@H015_INV.xlsx
     */
    public static final String UUID_SPLIT = "-";
    public static final String EMPTY_STR = "";
    /**
     * One hour in milliseconds; TmpFileUtil multiplies it by FILEEXISTEDHOUR to get the expiry
     * age.
     */
    public static final long HOUR_TO_MS = 60 * 60 * 1000;
    public static final long CLEAR_PERIOD = 5;
    public static final long ZERO = 0;

    public static final String REDIS_CACHE_NAME = "utrafficredis";

    public static final String CACHEDKEY = "FILEUPDOWNSRV";
}
