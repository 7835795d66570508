/*
 * Plain holder of an IP address string and an SSL option string. The fields have package access,
 * so code in the same package can bypass the setters.
 */
package com.misara.app.sysconfig.as.model;

/**
 * AlarmLocalSrvInfo
 *
 */
public class AlarmLocalSrvInfo {
    String ipAddress;

    String sslOption;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSslOption() {
        return sslOption;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSslOption(String sslOption) {
        this.sslOption = sslOption;
    }
}
