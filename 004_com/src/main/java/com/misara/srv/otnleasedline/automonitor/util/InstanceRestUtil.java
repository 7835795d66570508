/*
 * Sends backend REST calls with a JSON content-type header and a 240000 ms timeout, choosing POST,
 * GET or DELETE from a method string. Any call that gives no response or a non-200 status raises
 * ServiceException. tranferResponse then parses a reply body into SuperControllerInstanceResponse
 * and insists on a session id, which InstancesRequestUtil uses to track its create and delete
 * tasks.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

/**
 * @name : InstanceRestUtil
 */
public final class InstanceRestUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InstanceRestUtil.class);

    private InstanceRestUtil() {

    }

    /**
     * 发送创建实例相关的Rest请求或删除的相关实例的Rest请求
     */
    public static RestfulResponse sendCreateOrDeleteRequest(RestfulParametes params, String method, String url) throws ServiceException {
        // Adds the header to the caller's own params object, so a reused params keeps it.
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(240000);
        LOGGER.warn("sendCreateOrDeleteRequest method:{}, url:{}, params:{}",
            method, url, JsonUtil.toJson(params));
        RestfulResponse response = null;
        // Only the exact lowercase strings "post", "get" and "delete" are matched. Any other value
        // leaves response null, which then raises the same ServiceException as a failed call.
        if ("post".equals(method)) {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, params, options);
        } else if ("get".equals(method)) {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, params, options);
        } else if ("delete".equals(method)) {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).delete(url, params, options);
        }

        // Only status 200 passes; unlike EthmepUtil, an empty body is allowed through here.
        if (response == null || response.getStatus() != 200) {
            LOGGER.error("[CommonError] Request failed, response is null or http status error");
            throw new ServiceException();
        }
        LOGGER.warn("sendCreateOrDeleteRequest response:{}", response.getResponseContent());
        return response;
    }

    /**
     * rest返回值转对象
     */
    public static SuperControllerInstanceResponse tranferResponse(RestfulResponse response) throws ServiceException {
        // A body that parses to null, or a reply without a sessionID, raises a ServiceException
        // with no message.
        SuperControllerInstanceResponse instanceResponse = JsonUtil.fromJson(response.getResponseContent(),
            SuperControllerInstanceResponse.class);
        if (instanceResponse == null || instanceResponse.getSessionID() == null) {
            LOGGER.error("instanceResponse is null or sessionID is null");
            throw new ServiceException();
        }
        return instanceResponse;
    }
}
