package com.huawei.cloudsop.common.tokenhelper.util;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class URIPathUtil {
    public static String getUrl(String arg0, String[] arg1) {
        return null; // @todo-p004
    }
}
