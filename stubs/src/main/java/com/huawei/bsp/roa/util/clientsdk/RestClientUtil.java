package com.huawei.bsp.roa.util.clientsdk;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.Locale;

// Stand-in for the platform REST client helper: calls the given client with the HTTP method named
// by type (get, post, put, delete or patch, in any case).
public final class RestClientUtil {
    private RestClientUtil() {
    }

    public static RestfulResponse invokeMethod(String type, String url, RestfulParametes parametes, Restful restful)
        throws ServiceException {
        switch (type == null ? "" : type.toLowerCase(Locale.ENGLISH)) {
            case "get":
                return restful.get(url, parametes);
            case "post":
                return restful.post(url, parametes);
            case "put":
                return restful.put(url, parametes);
            case "delete":
                return restful.delete(url, parametes);
            case "patch":
                return restful.patch(url, parametes);
            default:
                throw new ServiceException("unknown http method " + type);
        }
    }
}
