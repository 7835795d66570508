package com.misara.cbb.sdk.idgen;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * Stand-in for the SDK's REST answer check: an answer that is missing or not HTTP 2xx is refused
 * with a ServiceException carrying its status.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    public static void checkResponse(String url, RestfulResponse response) throws ServiceException {
        if (response == null) {
            throw new ServiceException("no answer from " + url);
        }
        if (response.getStatus() < 200 || response.getStatus() >= 300) {
            throw new ServiceException("call of " + url + " failed with HTTP " + response.getStatus(),
                response.getStatus());
        }
    }
}
