package com.huawei.bsp.redis.serializer;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class BeanSerializer {
    public Object fromString(String arg0, Class<String> arg1) {
        return null;
    }
    public Object stringLize(String arg0) {
        return null;
    }
}
