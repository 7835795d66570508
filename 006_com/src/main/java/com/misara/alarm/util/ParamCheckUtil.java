/*
 * Static checks for request parameters: IPv4 addresses and lists of them, path or protocol names,
 * letter-number strings, ports, digit strings, and numeric or address ranges. Most checks treat
 * null as valid, and several also accept the empty string, so callers must reject missing values
 * themselves when a value is required.
 */
package com.misara.alarm.util;

import com.huawei.baize.web.base.ipaddress.AddressCheckUtils;
import com.huawei.baize.web.base.ipaddress.AddressConvertUtils;

import java.util.List;

/**
 * ParamCheckUtil
 *
 */
public final class ParamCheckUtil {
    private ParamCheckUtil() {
    }

    private static final int MAX_INCLUDE = 65535;

    /**
     * 检查一组ipv4地址合法性，接受空值
     */
    public static boolean checkIpv4ListValid(List<String> ipv4s) {
        // list为null视为合法，列表中的空串也视为合法
        return null == ipv4s || !ipv4s.stream().anyMatch((ipv4) -> !checkIpValidAllowEmpty(ipv4));
    }

    /**
     * 检查ipv4地址合法性，不接受空值
     */
    public static boolean checkIpv4AddressValid(String ipAddress) {
        return AddressCheckUtils.checkIpv4(ipAddress);
    }

    /**
     * 检查ipv4地址合法性，接受空值
     */
    public static boolean checkIpValidAllowEmpty(String ip) {
        return null == ip || "".equals(ip) || checkIpv4AddressValid(ip);
    }

    /**
     * 检查名字合法性，只允许英文字母，数字和分隔符 / . _ -
     */
    public static boolean checkPathOrProtocolValid(String name) {
        final String nameRegex = "^[A-Za-z0-9/._-]{0,100}$";
        // Spaces are stripped before matching, so "a b/c" is tested as "ab/c" and the
        // 100-character limit counts only non-space characters.
        return null == name || name.replaceAll(" ", "").matches(nameRegex);
    }

    /***
     * @param str is a string containing no more than 100 letters, numbers, '_', and Chinese characters
     * @return true when str match the pattern, otherwise false
     */
    public static boolean checkLetterNumberStringValid(String str) {
        final String letterNumberStringRegex = "^[\\u0030-\\u0039\\u0041-\\u005A\\u005F\\u0061-\\u007A"
                + "\\u4E00-\\u9FA5]{0,100}$";
        return null == str || str.matches(letterNumberStringRegex);
    }

    /**
     * 检查端口合法性，只允许字符串类型的非负数
     */
    public static boolean checkPortValid(String port) {
        // The digits-only, at-most-five-characters test runs first, and && stops before parseInt
        // on anything else. "70000" passes that test and then fails against 65535, while null and
        // "" pass both.
        return checkStringNumInRange(port, 0, 5) && checkStringNumBetween(port, 0, MAX_INCLUDE);
    }

    /**
     * 检查一个字符串是否是非负整数
     */
    public static boolean checkStringBePositiveNumber(String num) {
        String regex = "^[0-9]{0,10}$";
        return null == num || num.matches(regex);
    }

    /**
     * 检查一个字符串代表的数字是否在指定范围内
     */
    public static boolean checkStringNumBetween(String stringNum, int minInclude, int maxInclude) {
        if (null == stringNum || stringNum.isEmpty()) {
            return true;
        }
        // Throws NumberFormatException if the string is not a decimal integer within int range, so
        // callers must check its format first.
        int intNum = Integer.parseInt(stringNum);
        return intNum >= minInclude && intNum <= maxInclude;
    }

    /**
     * 检查ip地址是否在范围内
     */
    public static boolean checkIpRange(String iPAddr, String leftIp, String rightIp) {
        return AddressConvertUtils.ipv4ToLong(iPAddr) >= AddressConvertUtils.ipv4ToLong(leftIp)
                && AddressConvertUtils.ipv4ToLong(iPAddr) <= AddressConvertUtils.ipv4ToLong(rightIp);
    }

    /**
     * checkStringNumInRange
     */
    public static boolean checkStringNumInRange(String str, int min, int max) {
        StringBuffer regex = new StringBuffer();
        regex.append("^[0-9]{").append(min).append(',').append(max).append("}$");
        return str == null || str.matches(regex.toString());
    }
}
