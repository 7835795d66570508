/*
 * Plain holder of a server IP string and a connection mode string, with getters and setters and no
 * checks on either.
 */
package com.misara.app.sysconfig.as.model;

/**
 * ServerDetail
 *
 *
 */
public class ServerDetail {
    private String serverIP;
    private String connectionMode;

    public String getServerIP() {
        return serverIP;
    }

    public String getConnectionMode() {
        return connectionMode;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setConnectionMode(String connectionMode) {
        this.connectionMode = connectionMode;
    }
}
