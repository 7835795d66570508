/*
 * Forwards a REST call to a controller. It wraps the real target URL, the method and the JSON
 * payload in an InnerMsg envelope, then posts that envelope through RestForwardProxy to the
 * owner's "create_testcase_url" endpoint.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InnerMsg;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;

/**
 * 请求post工具类。<br>
 * 
 * 
 */
public final class RequestPostUtil {

    private RequestPostUtil() {
    }

    /**
     * 发送post请求。<br>
     * 
     * @param ownerId      ownerId
     * @param url          url
     * @param method       RestMethod
     * @param payload      String
     * @return ForwardResponse
     * @throws ServiceException ServiceException
     */
    public static ForwardResponse post(String ownerId, String url, RestForwardDefine.RestMethod method, String payload)
            throws ServiceException {
        // The url argument only goes inside the envelope; the address actually posted to is always
        // looked up by owner ID. The method travels as its enum constant name, and the format is
        // always JSON.
        InnerMsg innerMsg = new InnerMsg();
        innerMsg.setUrl(url);
        innerMsg.setMethod(method.name());
        innerMsg.setFormat(RestForwardDefine.ContentFormat.JSON.getValue());
        innerMsg.setPayload(payload);
        return RestForwardProxy.post(ownerId,
                DomainUrlUtils.getUrlByOwnerId(ownerId, "create_testcase_url"), new ForwardRequest(JsonUtil.toJson(innerMsg)));
    }
}
