package com.misara.cbb.common.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;

import java.util.List;

/**
 * Stand-in for the shared library's REST answer helper: checks the HTTP status and reads the JSON
 * body of an answer.
 */
public class RestRspUtil {
    protected RestRspUtil() {
    }

    public static boolean isGoodRsp(RestfulResponse response) {
        return response != null && response.getStatus() >= 200 && response.getStatus() < 300;
    }

    public static <T> T getContent(RestfulResponse response, Class<T> clazz) throws ServiceException {
        check(response);
        try {
            return JsonUtil.fromJson(response.getResponseContent(), clazz);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("response content cannot be read", e);
        }
    }

    public static <T> List<T> getContentList(RestfulResponse response, Class<T> clazz) throws ServiceException {
        check(response);
        try {
            return JsonUtil.jsonToList(response.getResponseContent(), clazz);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("response content cannot be read", e);
        }
    }

    private static void check(RestfulResponse response) throws ServiceException {
        if (!isGoodRsp(response)) {
            throw new ServiceException("REST call failed with HTTP " + (response == null ? "none" : response.getStatus()),
                response == null ? ServiceException.DEFAULT_HTTP_CODE : response.getStatus());
        }
    }
}
