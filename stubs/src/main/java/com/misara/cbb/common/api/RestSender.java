package com.misara.cbb.common.api;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

/**
 * Stand-in for the shared library's REST sender: sends a call through RestfulProxy and reads the
 * JSON answer into the class asked for. A request bean is sent as JSON in the parameter "request".
 */
public final class RestSender {
    private static final int HTTP_OK_MIN = 200;

    private static final int HTTP_OK_MAX = 299;

    private RestSender() {
    }

    public static RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException {
        return check(RestfulProxy.post(url, parametes));
    }

    public static <T> T get(String url, RestfulParametes parametes, Class<T> clazz) throws ServiceException {
        RestfulResponse response = check(RestfulProxy.get(url, parametes));
        String content = response.getResponseContent();
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            return JsonUtil.fromJson(content, clazz);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("response of " + url + " cannot be read", e);
        }
    }

    public static <T> T get(String url, Object request, Class<T> clazz) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.put("request", JsonUtil.toJson(request));
        return get(url, parametes, clazz);
    }

    private static RestfulResponse check(RestfulResponse response) throws ServiceException {
        if (response.getStatus() < HTTP_OK_MIN || response.getStatus() > HTTP_OK_MAX) {
            throw new ServiceException("REST call failed with HTTP " + response.getStatus(), response.getStatus());
        }
        return response;
    }
}
