package com.misara.cbb.ems.adapter.util;

import com.misara.cbb.ems.adapter.model.EmsInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside class EmsAdapterUtil: builds the gateway URL of an EMS and names the
 * request headers that are not passed on.
 */
public final class EmsAdapterUtil {
    private static final List<String> IGNORED_HEADERS = Arrays.asList("host", "content-length",
        "transfer-encoding", "connection");

    private EmsAdapterUtil() {
    }

    public static String getGateWayUrlL(EmsInfo emsInfo, String path) {
        String ip = emsInfo.getEmsIPList();
        if (ip != null && ip.contains(",")) {
            ip = ip.split(",")[0];
        }
        return "https://" + ip + ":" + emsInfo.getPort() + (path.startsWith("/") ? path : "/" + path);
    }

    public static boolean isIgnorHeader(String header) {
        return header == null || IGNORED_HEADERS.contains(header.toLowerCase());
    }
}
