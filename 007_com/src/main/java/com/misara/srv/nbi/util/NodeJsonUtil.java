package com.misara.srv.nbi.util;

import com.huawei.bsp.roa.host.Settings;

/**
 * Facts about the node the service runs on, from the program's settings.
 */
public final class NodeJsonUtil {
    private NodeJsonUtil() {
    }

    /** The address the northbound servers listen on (setting nbi.server.ip). */
    public static String getLocalIp() {
        // Without the setting this is loopback, so only local clients reach the servers.
        return Settings.get("nbi.server.ip", "127.0.0.1");
    }
}
