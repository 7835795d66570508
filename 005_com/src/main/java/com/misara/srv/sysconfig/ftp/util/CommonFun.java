/*
 * Validates the user-supplied fields of an FTP entry: the name, the server address and the
 * directory paths. validateFTP checks them in a fixed order and returns false at the first
 * failure, after logging which field was rejected. The private helpers share a 35-character length
 * limit and a blocklist of punctuation. The path blocklist differs from the name blocklist only in
 * allowing "/".
 */
package com.misara.srv.sysconfig.ftp.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.FTP;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class CommonFun {
    private static final Logger LOGGER = OssLogFactory.getLogger(FTP.class);
    /**
     * A name containing any of these is rejected, for example "ftp_1" and "ftp.srv", while "ftp1"
     * passes.
     */
    private static final String[] INVALID_CHARS = { "@", "$", "#", ":", "!", "*",
            "%", "\"", "'",";", "&", ">", "<", ",", ".", "[", "{", "(", ")", "}", "]","-", "+", "=", "_", "*", " ", "?","/","\\"};
    /**
     * Same list without "/", so "data/in" is a valid path but "data/in_1", "../data" and
     * "C:\\data" are not.
     */
    private static final String[] INVALID_PATH_CHARS = { "@", "$", "#", ":", "!", "*",
            "%", "\"", "'",";", "&", ">", "<", ",", ".", "[", "{", "(", ")", "}", "]","-", "+", "=", "_", "*", " ", "?","\\"};
    private static final String IPV4_REG = "^(([1-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))((\\.(([0-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))){3})((/(\\d|[1-2]\\d|3[0-2]))?)$";
    private static final int MAX_LENGTH = 35;
    private CommonFun() {
    }

    public static boolean validateFTP(FTP ftp) {
        if(!validateParams(ftp.getFtpName())) {
            LOGGER.error("Invalid Input parameters in FtpName of FTPObject");
            return false;
        }
        if(!validIP(ftp.getFtpServerAddress())) {
            LOGGER.error("Invalid Input parameters in FtpServerAddress of FTPObject");
            return false;
        } else if(0 == ftp.getFtpAccountType() && !validatePathParams(ftp.getFtpHomeDir())) {
            LOGGER.error("Invalid Input parameters in FtpHomeDir of FTPObject");
            return false;
        } else if(!validatePathParams(ftp.getFtpWorkDir())) {
            LOGGER.error("Invalid Input parameters in FtpWorkDir of FTPObject");
            return false;
        } else {
            LOGGER.info("Validation of FTPObject success");
            return true;
        }
    }

    private static boolean validateParams(String param) {
        // Null and empty both fail here through StringUtils.isEmpty, so the blocklist loop never
        // sees null.
        if(StringUtils.isEmpty(param) || param.length() > MAX_LENGTH) {
            LOGGER.error(" Invalid parameter");
            return false;
        }
        for (String invalidChar : INVALID_CHARS) {
            if (param.toLowerCase(Locale.ENGLISH).contains(invalidChar)) {
                LOGGER.error("{} is a invalid parameter", param);
                return false;
            }
        }
        return true;
    }

    private static boolean validatePathParams(String param) {
        if(StringUtils.isEmpty(param) || param.length() > MAX_LENGTH) {
            LOGGER.error(" Invalid parameter");
            return false;
        }
        for (String invalidChar : INVALID_PATH_CHARS) {
            if (param.toLowerCase(Locale.ENGLISH).contains(invalidChar)) {
                LOGGER.error("{} is a invalid parameter", param);
                return false;
            }
        }
        return true;
    }

    private static boolean validIP(String ipAddress){
        if(StringUtils.isEmpty(ipAddress)){
            LOGGER.error("[FTP][Validation]IP should not be empty!");
            return false;
        }
        // matches requires the whole string to fit the pattern, so a hostname or surrounding
        // spaces are rejected.
        return ipAddress.matches(IPV4_REG);

    }

}
