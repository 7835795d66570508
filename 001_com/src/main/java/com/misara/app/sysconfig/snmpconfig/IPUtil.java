/*
 * Both public methods turn text into address bytes through toBytes and then do unsigned BigInteger
 * arithmetic on them, so IPv4 and IPv6 share one code path and keep their byte length.
 */
package com.misara.app.sysconfig.snmpconfig;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Steps through an IP address range: the next address, and whether an address lies at or before
 * the end of the range.
 */
public final class IPUtil {
    private IPUtil() {
    }

    public static String ipPlusOne(String ip) throws ServiceException {
        byte[] address = toBytes(ip);
        byte[] next = new BigInteger(1, address).add(BigInteger.ONE).toByteArray();
        byte[] result = new byte[address.length];
        int copy = Math.min(next.length, result.length);
        System.arraycopy(next, next.length - copy, result, result.length - copy, copy);
        try {
            return InetAddress.getByAddress(result).getHostAddress();
        } catch (UnknownHostException e) {
            throw new ServiceException("invalid ip: " + ip);
        }
    }

    public static boolean notBiggerThan(String ip, String end) throws ServiceException {
        byte[] first = toBytes(ip);
        byte[] last = toBytes(end);
        return first.length == last.length && new BigInteger(1, first).compareTo(new BigInteger(1, last)) <= 0;
    }

    private static byte[] toBytes(String ip) throws ServiceException {
        // Rejects null and any text containing a character other than hex digits, colons and dots.
        // Every failure is rethrown as ServiceException.
        if (ip == null || !ip.matches("[0-9a-fA-F:.]+")) {
            throw new ServiceException("invalid ip: " + ip);
        }
        try {
            return InetAddress.getByName(ip).getAddress();
        } catch (UnknownHostException e) {
            throw new ServiceException("invalid ip: " + ip);
        }
    }
}
