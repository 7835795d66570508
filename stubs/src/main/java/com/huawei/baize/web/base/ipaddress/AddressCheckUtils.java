package com.huawei.baize.web.base.ipaddress;

import java.util.regex.Pattern;

/**
 * Stand-in for the web base library's address checks: IPv4 dotted-quad validation.
 */
public final class AddressCheckUtils {
    private static final Pattern IPV4 = Pattern.compile(
        "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private AddressCheckUtils() {
    }

    public static boolean checkIpv4(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
