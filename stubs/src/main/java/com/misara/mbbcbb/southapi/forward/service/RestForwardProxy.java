package com.misara.mbbcbb.southapi.forward.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;

/**
 * Stand-in for the shared forward proxy: GET, POST, PUT and DELETE calls forwarded to a controller
 * through RestForwardService.
 */
public final class RestForwardProxy {
    private RestForwardProxy() {
    }

    public static ForwardResponse get(String ctrlId, String url, ForwardRequest request) throws ServiceException {
        return RestForwardService.invoke(RestForwardDefine.RestMethod.GET, ctrlId, url, request);
    }

    public static ForwardResponse post(String ctrlId, String url, ForwardRequest request) throws ServiceException {
        return RestForwardService.invoke(RestForwardDefine.RestMethod.POST, ctrlId, url, request);
    }

    public static ForwardResponse put(String ctrlId, String url, ForwardRequest request) throws ServiceException {
        return RestForwardService.invoke(RestForwardDefine.RestMethod.PUT, ctrlId, url, request);
    }

    public static ForwardResponse delete(String ctrlId, String url, ForwardRequest request) throws ServiceException {
        return RestForwardService.invoke(RestForwardDefine.RestMethod.DELETE, ctrlId, url, request);
    }
}
