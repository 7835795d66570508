package com.huawei.bsp.biz.rest;

import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;

/**
 * Stand-in for the platform's backend REST proxy: the REST client for calls between services,
 * which sends them to the host of the settings.
 */
public final class RestfulBackendProxy {
    private RestfulBackendProxy() {
    }

    public static Restful getRestful() {
        return RestfulFactory.getRestInstance();
    }
}
