package com.huawei.bsp.redis.oper;

import java.util.List;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class MapOper<T> {
    public List<String> get(String arg0, Class<String> arg1, String[] arg2) {
        return null;
    }
    public Object put(String arg0, String arg1, String arg2) {
        return null;
    }
    public Object remove(String arg0, String[] arg1) {
        return null;
    }
}
