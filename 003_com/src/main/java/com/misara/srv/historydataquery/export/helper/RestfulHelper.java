/*
 * Sends a REST call whose HTTP method is given by type, and returns the response body only for
 * status 200. A null response or any other status is logged and thrown as a ServiceException,
 * which the catch logs again and turns into a null return, so callers must check for null.
 */
package com.misara.srv.historydataquery.export.helper;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.clientsdk.RestClientUtil;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * RestfulHelper.
 *
 */
public final class RestfulHelper {
    private static final Logger LOGGER = OssLogFactory.getLogger(RestfulHelper.class);

    private RestfulHelper() {
    }

    public static String sendRestful(String url, String type, RestfulParametes restfulParametes) {
        RestfulResponse rsp = null;
        try {
            rsp = RestClientUtil.invokeMethod(type, url, restfulParametes,
                    RestfulFactory.getRestInstance());
            if (rsp == null) {
                LOGGER.error("{}:{} response is null", type, url);
                throw new ServiceException("response is null");
            }
            // Any status other than 200 counts as failure, including other 2xx codes.
            if (200 != rsp.getStatus()) {
                LOGGER.error("{}:{} response is null", type, url);
                throw new ServiceException("{}:{} response ", type, url);
            }
            return rsp.getResponseContent();
        } catch (ServiceException e) {
            LOGGER.error("{}:{} send occur a error , {}", type, url, e.getMessage());
            return null;
        }
    }
}
