package com.huawei.bsp.biz.rest;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * Stand-in for the platform's REST adapter: makes the calls through the Restful client it wraps.
 */
public class RestAdapter implements Restful {
    private final Restful restful;

    public RestAdapter(Restful restful) {
        this.restful = restful;
    }

    @Override
    public RestfulResponse get(String url, RestfulParametes parametes) throws ServiceException {
        return restful.get(url, parametes);
    }

    @Override
    public RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return restful.get(url, parametes, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException {
        return restful.post(url, parametes);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return restful.post(url, parametes, options);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes parametes) throws ServiceException {
        return restful.put(url, parametes);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return restful.put(url, parametes, options);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes parametes) throws ServiceException {
        return restful.delete(url, parametes);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return restful.delete(url, parametes, options);
    }

    @Override
    public RestfulResponse patch(String url, RestfulParametes parametes) throws ServiceException {
        return restful.patch(url, parametes);
    }

    @Override
    public RestfulResponse patch(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return restful.patch(url, parametes, options);
    }
}
