package com.huawei.bsp.config;

/**
 * Stand-in for the platform's configuration parameter: a name and its text value.
 */
public class Param {
    private final String name;

    private final String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
