/*
 * Validates EMS connection settings: access type, auth type, user name, password characters, IPv4
 * address, port and service id. One eagerly created instance fills two static lists in its private
 * constructor. Each validator either checks membership in those lists or matches the
 * NFKC-normalized input against a regex compiled on every call.
 */
package com.misara.app.sysconfig.ems;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 包内的通用方法
 */
public final class CommonFuction {
    private static final String U2000TYPE = "U2000";

    private static final String CERT_KEY = "cert";

    private static List<String> emsAccessTypeList = new ArrayList<>();

    private static List<String> authTypeList = new ArrayList<>();

    private static final int PORT_13170 = 13170;

    private static List<Integer> validPortList = Arrays.asList(PORT_13170);

    /**
     * This must stay below the two list fields: static fields initialize in textual order, so
     * moving it up would run the constructor while the lists are still null.
     */
    private static CommonFuction instance = new CommonFuction();

    private CommonFuction() {
        // 接入方式列表
        emsAccessTypeList.add(U2000TYPE);

        // 认证方式列表
        authTypeList.add(CERT_KEY);
    }

    public static CommonFuction getInstance() {
        return instance;
    }

    public String getCertStrKey() {
        return CERT_KEY;
    }

    public String getU2000TypeKey() {
        return U2000TYPE;
    }

    public boolean isValidNum(String num) {
        // The star also accepts an empty string, and NFKC turns full-width digits into ASCII
        // digits before matching.
        String numStrategy = "^[0-9]*$";
        Pattern pattern = Pattern.compile(numStrategy);
        Matcher matcher = pattern.matcher(Normalizer.normalize(num, Normalizer.Form.NFKC));
        return matcher.matches();
    }

    /* 校验参数是否为支持接入方式 */
    public boolean isValidEMSType(String emsType) {
        return emsAccessTypeList.contains(emsType);
    }

    /* 校验登录用户名是否合法 */
    public boolean isValidUser(String user) {
        // The second branch needs a letter followed by 3 to 20 word characters, so 4 to 21
        // characters in all, e.g. ab_cd.
        String userStrategy = "[0-9|A-Z|a-z]{3,20}|[a-z|A-Z]\\w{3,20}";
        Pattern pattern = Pattern.compile(userStrategy);
        Matcher matcher = pattern.matcher(Normalizer.normalize(user, Normalizer.Form.NFKC));
        return matcher.matches();
    }

    /* 校验验证方式是否合法 */
    public boolean isValidAuthType(String authType) {
        return authTypeList.contains(authType);
    }

    public boolean isValidPassWord(String input) {
        // Rejects CR, LF, both quote kinds, semicolon, caret, pipe, ampersand, angle and square
        // brackets, parentheses and backtick anywhere in the input; an empty string passes.
        String pswStrategy = "^[^\\r\\n\"';\\^\\|\\&><\\[\\]\\(\\)\\`]*$";
        Pattern pattern = Pattern.compile(pswStrategy);
        Matcher matcher = pattern.matcher(Normalizer.normalize(input, Normalizer.Form.NFKC));
        return matcher.matches();
    }

    public boolean isValidIPAdress(String input) {
        String ipStrategy = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\."
                + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        Pattern pattern = Pattern.compile(ipStrategy);
        Matcher matcher = pattern.matcher(Normalizer.normalize(input, Normalizer.Form.NFKC));
        return matcher.matches();
    }

    public boolean isValidPortNumber(int portNumber) {
        // Only 13170 is accepted.
        return validPortList.contains(portNumber);
    }

    public boolean isValidSrvId(int srvId) {
        String srvid = String.valueOf(srvId);
        // matches() must cover the whole string, so only 2 and 3 pass and 23 fails.
        String numStrategy = "^[2-3]";
        Pattern pattern = Pattern.compile(numStrategy);
        Matcher matcher = pattern.matcher(Normalizer.normalize(srvid, Normalizer.Form.NFKC));
        return matcher.matches();
    }
}
