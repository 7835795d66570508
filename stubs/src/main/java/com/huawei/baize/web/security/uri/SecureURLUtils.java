package com.huawei.baize.web.security.uri;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the outside class SecureURLUtils: normalizes a URL, removing "." and ".." segments,
 * and refuses one that climbs above its root.
 */
public final class SecureURLUtils {
    private SecureURLUtils() {
    }

    public static String normalizeURL(String url) throws URISyntaxException {
        if (url == null) {
            return null;
        }
        String normalized = new URI(url).normalize().toString();
        if (normalized.contains("/../") || normalized.endsWith("/..")) {
            throw new URISyntaxException(url, "URL leaves its root");
        }
        return normalized;
    }
}
