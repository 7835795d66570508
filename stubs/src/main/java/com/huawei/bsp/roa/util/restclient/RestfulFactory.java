package com.huawei.bsp.roa.util.restclient;

/**
 * Stand-in for the platform's REST client factory: hands out the HTTP client of the settings.
 */
public final class RestfulFactory {
    private static final Restful INSTANCE = new HttpRestful();

    private RestfulFactory() {
    }

    public static Restful getRestInstance() {
        return INSTANCE;
    }

    public static Restful getRestInstance(String protocol) {
        return INSTANCE;
    }
}
