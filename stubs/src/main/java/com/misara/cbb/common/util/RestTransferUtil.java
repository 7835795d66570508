package com.misara.cbb.common.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Stand-in for the shared library's REST transfer helper: a request object to its JSON text, and a
 * JSON answer to the class asked for.
 */
public final class RestTransferUtil {
    private RestTransferUtil() {
    }

    public static String tansferRequest(Object request) {
        return JsonUtil.toJson(request);
    }

    public static <T> T transferResponse(String content, Class<T> clazz) throws ServiceException {
        try {
            return JsonUtil.fromJson(content, clazz);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("answer cannot be read as " + clazz.getName());
        }
    }
}
