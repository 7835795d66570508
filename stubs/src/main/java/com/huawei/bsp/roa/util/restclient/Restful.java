package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Stand-in for the platform's REST client interface: one method for each HTTP verb, taking a URL
 * ("/rest/..." on the configured host, or a full http(s) URL) and the call's parameters.
 */
public interface Restful {
    RestfulResponse get(String url, RestfulParametes parametes) throws ServiceException;

    RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse put(String url, RestfulParametes parametes) throws ServiceException;

    RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse delete(String url, RestfulParametes parametes) throws ServiceException;

    RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse patch(String url, RestfulParametes parametes) throws ServiceException;

    RestfulResponse patch(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;
}
