package com.huawei.baize.web.base.ipaddress;

/**
 * Stand-in for the web base library's address conversions: IPv4 dotted quad to its 32-bit value.
 */
public final class AddressConvertUtils {
    private AddressConvertUtils() {
    }

    public static long ipv4ToLong(String ip) {
        if (!AddressCheckUtils.checkIpv4(ip)) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Long.parseLong(part);
        }
        return value;
    }
}
