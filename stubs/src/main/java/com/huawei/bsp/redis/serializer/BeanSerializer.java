package com.huawei.bsp.redis.serializer;

import com.alibaba.fastjson.JSON;

/*
 * Stand-in for the outside class of the same name: values kept in Redis as JSON text.
 */

public class BeanSerializer {
    public <T> T fromString(String text, Class<T> type) {
        return text == null ? null : JSON.parseObject(text, type);
    }

    public String stringLize(Object value) {
        return JSON.toJSONString(value);
    }
}
