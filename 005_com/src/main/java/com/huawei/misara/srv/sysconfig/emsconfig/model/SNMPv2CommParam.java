/*
 * Carries the SNMPv2 community strings and connection numbers for one resource, with a toString
 * that keeps the community values out of its output.
 */
package com.huawei.misara.srv.sysconfig.emsconfig.model;

import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class SNMPv2CommParam {
    private String readCommunity;
    private String writeCommunity;
    private int port;
    private int retryTimes;
    /**
     * port, retryTimes and timeOut stay 0 when never set, and no range is checked here.
     */
    private int timeOut;

    /**
     * Written out, so Lombok does not generate its own. Each community prints as six asterisks
     * when non-empty and as null when null or empty: readCommunity "abc" gives
     * readCommunity='******' and "" gives readCommunity='null'.
     */
    @Override
    public String toString() {
        return "SNMPv2CommParam{" +
                "readCommunity='" +
                Optional.ofNullable(readCommunity).filter(StringUtils::isNotEmpty).map(value -> "******").orElse("null") +
                '\'' +
                ", writeCommunity='" +
                Optional.ofNullable(writeCommunity).filter(StringUtils::isNotEmpty).map(value -> "******").orElse("null") +
                '\'' +
                ", port=" +
                port +
                ", retryTimes=" +
                retryTimes +
                ", timeOut=" +
                timeOut +
                '}';
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public int getPort() {
        return port;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
