package com.misara.cbb.common.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * Stand-in for the shared library's REST proxy: sends the call through the platform REST client
 * (RestfulFactory), which sends it over HTTP to the host of the settings.
 */
public class RestfulProxy {
    protected RestfulProxy() {
    }

    public static RestfulResponse get(String url, RestfulParametes parametes) throws ServiceException {
        return RestfulFactory.getRestInstance().get(url, parametes);
    }

    public static RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return RestfulFactory.getRestInstance().get(url, parametes, options);
    }

    public static RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException {
        return RestfulFactory.getRestInstance().post(url, parametes);
    }

    public static RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return RestfulFactory.getRestInstance().post(url, parametes, options);
    }

    public static RestfulResponse put(String url, RestfulParametes parametes) throws ServiceException {
        return RestfulFactory.getRestInstance().put(url, parametes);
    }

    public static RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return RestfulFactory.getRestInstance().put(url, parametes, options);
    }

    public static RestfulResponse delete(String url, RestfulParametes parametes) throws ServiceException {
        return RestfulFactory.getRestInstance().delete(url, parametes);
    }

    public static RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return RestfulFactory.getRestInstance().delete(url, parametes, options);
    }
}
